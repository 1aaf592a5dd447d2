/*
 * Connects UpdateAddressActivity's fields to the views of its inflated layout and routes clicks on
 * the create_profile view to onViewClicked. The constructor does all the wiring, and unbind undoes
 * it once, clearing the fields and the click listener.
 */
package com.galbeto.me_you.edit;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galbeto.me_you.R;

public class UpdateAddressActivity_ViewBinding implements Unbinder {
  private UpdateAddressActivity target;

  private View createProfileView;

  public UpdateAddressActivity_ViewBinding(final UpdateAddressActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails at once if the id is missing from the layout or has another view type,
    // naming the field in the error.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.city = Utils.findRequiredViewAsType(source, R.id.city, "field 'city'", EditText.class);
    target.country = Utils.findRequiredViewAsType(source, R.id.country, "field 'country'", EditText.class);
    target.cityLayout = Utils.findRequiredViewAsType(source, R.id.cityLayout, "field 'cityLayout'", LinearLayout.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", EditText.class);
    view = Utils.findRequiredView(source, R.id.create_profile, "method 'onViewClicked'");
    createProfileView = view;
    // The debouncing listener ignores a click that comes right after another, so rapid taps do not
    // start two saves.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    UpdateAddressActivity target = this.target;
    // A second unbind throws, because target was cleared on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.city = null;
    target.country = null;
    target.cityLayout = null;
    target.address = null;

    // Removes the listener before dropping the reference, so the view no longer holds the activity
    // through it.
    createProfileView.setOnClickListener(null);
    createProfileView = null;
  }
}
