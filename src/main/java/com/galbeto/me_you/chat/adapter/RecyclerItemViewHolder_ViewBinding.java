/*
 * ButterKnife binding that finds title and sub in a source view for RecyclerItemViewHolder and
 * clears them in unbind().
 */
package com.galbeto.me_you.chat.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galbeto.me_you.R;

public class RecyclerItemViewHolder_ViewBinding implements Unbinder {
  private RecyclerItemViewHolder target;

  public RecyclerItemViewHolder_ViewBinding(RecyclerItemViewHolder target, View source) {
    this.target = target;

    // Throws if the source lacks either id or holds a view of another class there.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.sub = Utils.findRequiredViewAsType(source, R.id.sub, "field 'sub'", TextView.class);
  }

  @Override
  public void unbind() {
    RecyclerItemViewHolder target = this.target;
    // Repeated calls fail here, because target is nulled on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.sub = null;
  }
}
