package com.galbeto.me_you.main;

import android.view.View;
import android.widget.ViewAnimator;

import butterknife.Unbinder;

import com.galbeto.me_you.R;
import com.mindorks.placeholderview.SwipePlaceHolderView;

/**
 * Binds the two views and the two click handlers of MainActivity. Every lookup uses R.id values
 * from the layout, so renaming an id there breaks this binding.
 */
public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View menuIconView;

  private View findMatchButtonView;

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // Each view is looked up and cast to the field's type. The description string names the field
    // or method for the error that is raised if the view is missing.
    target.viewAnimator = butterknife.a.b_2.a(source, R.id.viewAnimator, "field 'viewAnimator'", ViewAnimator.class);
    target.swipeView = butterknife.a.b_2.a(source, R.id.swipeView, "field 'swipeView'", SwipePlaceHolderView.class);
    // The clicked views are kept in fields so their listeners can be detached later.
    view = butterknife.a.b_2.a(source, R.id.menuIcon, "method 'onViewClicked'");
    menuIconView = view;
    view.setOnClickListener(new butterknife.a.a_2() {
      @Override
      public void a(View clickedView) {
        target.onViewClicked();
      }
    });
    view = butterknife.a.b_2.a(source, R.id.findMatchButton, "method 'findMatchButton'");
    findMatchButtonView = view;
    view.setOnClickListener(new butterknife.a.a_2() {
      @Override
      public void a(View clickedView) {
        target.findMatchButton();
      }
    });
  }

  
}
