/*
 * Connects SetProfileActivity's annotated view fields and its two click handlers, ageSelect and
 * onViewClicked, to views in a given root view. unbind clears the fields and listeners and breaks
 * the link to the activity, and may be called only once.
 */
package com.galbeto.me_you.setprofile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galbeto.me_you.R;

public class SetProfileActivity_ViewBinding implements Unbinder {
  private SetProfileActivity target;

  private View ageView;

  private View createProfileView;

  @UiThread
  public SetProfileActivity_ViewBinding(final SetProfileActivity target, View source) {
    this.target = target;

    View view;
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", EditText.class);
    // The age view serves both as a field and as a click target, so it is looked up once and then
    // cast to TextView separately.
    view = Utils.findRequiredView(source, R.id.age, "field 'age' and method 'ageSelect'");
    target.age = Utils.castView(view, R.id.age, "field 'age'", TextView.class);
    ageView = view;
    // The debouncing listener ignores rapid repeat taps, so a double tap opens only one date
    // picker.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ageSelect();
      }
    });
    target.male = Utils.findRequiredViewAsType(source, R.id.male, "field 'male'", RadioButton.class);
    target.female = Utils.findRequiredViewAsType(source, R.id.female, "field 'female'", RadioButton.class);
    target.man = Utils.findRequiredViewAsType(source, R.id.man, "field 'man'", RadioButton.class);
    target.women = Utils.findRequiredViewAsType(source, R.id.women, "field 'women'", RadioButton.class);
    target.both = Utils.findRequiredViewAsType(source, R.id.both, "field 'both'", RadioButton.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.create_profile, "method 'onViewClicked'");
    createProfileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SetProfileActivity target = this.target;
    // A second unbind throws because target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.age = null;
    target.male = null;
    target.female = null;
    target.man = null;
    target.women = null;
    target.both = null;
    target.toolbar = null;

    // Both listeners are removed so neither view keeps a reference to the destroyed activity.
    ageView.setOnClickListener(null);
    ageView = null;
    createProfileView.setOnClickListener(null);
    createProfileView = null;
  }
}
