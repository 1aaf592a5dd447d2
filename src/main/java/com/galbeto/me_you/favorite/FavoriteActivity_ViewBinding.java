/*
 * Assigns FavoriteActivity's toolbar and list from the inflated views; no click handlers are
 * bound. unbind clears both fields once, and a second call throws.
 */
package com.galbeto.me_you.favorite;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galbeto.me_you.R;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

public class FavoriteActivity_ViewBinding implements Unbinder {
  private FavoriteActivity target;

  public FavoriteActivity_ViewBinding(FavoriteActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // Fails at once if the list id is missing from the layout or is not a SuperRecyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'recyclerView'", SuperRecyclerView.class);
  }

  @Override
  public void unbind() {
    FavoriteActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.recyclerView = null;
  }
}
