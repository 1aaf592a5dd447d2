/*
 * Binds MainActivity's view fields and click handlers, looking each id up under the given root
 * view. The findRequired calls throw if an id is missing from the layout. Clicks on menuIcon and
 * findMatchButton pass through debouncing listeners to onViewClicked and findMatchButton. unbind
 * clears the fields and listeners and may run only once.
 */
package com.galbeto.me_you.main;

import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.ViewAnimator;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galbeto.me_you.R;
import com.mindorks.placeholderview.SwipePlaceHolderView;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View menuIconView;

  private View findMatchButtonView;

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    target.viewAnimator = Utils.findRequiredViewAsType(source, R.id.viewAnimator, "field 'viewAnimator'", ViewAnimator.class);
    target.swipeView = Utils.findRequiredViewAsType(source, R.id.swipeView, "field 'swipeView'", SwipePlaceHolderView.class);
    view = Utils.findRequiredView(source, R.id.menuIcon, "method 'onViewClicked'");
    menuIconView = view;
    // A debouncing listener ignores further clicks that arrive while one is already being handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.findMatchButton, "method 'findMatchButton'");
    findMatchButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.findMatchButton();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // target is nulled on the first unbind, so a second call throws here instead of clearing
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewAnimator = null;
    target.swipeView = null;

    menuIconView.setOnClickListener(null);
    menuIconView = null;
    findMatchButtonView.setOnClickListener(null);
    findMatchButtonView = null;
  }
}
