package com.galbeto.me_you.setimage;

import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galbeto.me_you.R;

public class SetImageActivity_ViewBinding implements Unbinder {
  private SetImageActivity target;

  private View uploadBtnView;

  private View menuIconView;

  public SetImageActivity_ViewBinding(final SetImageActivity target, View source) {
    this.target = target;

    View view;
    target.scanner = Utils.findRequiredViewAsType(source, R.id.scanner, "field 'scanner'", ImageView.class);
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.uploadBtn, "method 'onViewClicked'");
    uploadBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.menuIcon, "method 'menuIcon'");
    menuIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.menuIcon();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SetImageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scanner = null;
    target.img = null;

    uploadBtnView.setOnClickListener(null);
    uploadBtnView = null;
    menuIconView.setOnClickListener(null);
    menuIconView = null;
  }
}
