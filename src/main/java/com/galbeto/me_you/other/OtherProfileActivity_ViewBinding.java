/*
 * Connects OtherProfileActivity to its layout. The constructor finds each annotated view by id in
 * the source view and assigns it to the activity's field, failing if one is missing or of another
 * type. It also sends fab clicks to onViewClicked. unbind nulls those fields and detaches the
 * click listener, and a second unbind throws.
 */
package com.galbeto.me_you.other;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galbeto.me_you.R;

public class OtherProfileActivity_ViewBinding implements Unbinder {
  private OtherProfileActivity target;

  /**
   * Kept only so that unbind can remove the click listener set on it.
   */
  private View fabView;

  public OtherProfileActivity_ViewBinding(final OtherProfileActivity target, View source) {
    this.target = target;

    View view;
    target.profileImage = Utils.findRequiredViewAsType(source, R.id.profileImage, "field 'profileImage'", ImageView.class);
    target.displayName = Utils.findRequiredViewAsType(source, R.id.displayName, "field 'displayName'", TextView.class);
    target.onlineOffile = Utils.findRequiredViewAsType(source, R.id.onlineOffile, "field 'onlineOffile'", ImageView.class);
    target.ageTxt = Utils.findRequiredViewAsType(source, R.id.ageTxt, "field 'ageTxt'", TextView.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", TextView.class);
    target.interrestedTxt = Utils.findRequiredViewAsType(source, R.id.interrestedTxt, "field 'interrestedTxt'", TextView.class);
    target.addressLayout = Utils.findRequiredViewAsType(source, R.id.addressLayout, "field 'addressLayout'", LinearLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.collapsingToolbar = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'collapsingToolbar'", CollapsingToolbarLayout.class);
    target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
    // The fab has no field in the activity; only its click is bound, so no type cast is needed.
    view = Utils.findRequiredView(source, R.id.fab, "method 'onViewClicked'");
    fabView = view;
    // Butter Knife's debouncing listener ignores taps that arrive before the previous one has been
    // handled, so a double tap opens one chat.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  /**
   * target is nulled before the fields are cleared, so any later call fails at the check rather
   * than clearing twice.
   */
  @Override
  public void unbind() {
    OtherProfileActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.profileImage = null;
    target.displayName = null;
    target.onlineOffile = null;
    target.ageTxt = null;
    target.address = null;
    target.interrestedTxt = null;
    target.addressLayout = null;
    target.toolbar = null;
    target.collapsingToolbar = null;
    target.appbar = null;
    target.list = null;

    fabView.setOnClickListener(null);
    fabView = null;
  }
}
