package com.galbeto.me_you.setimage;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.a.b_2;

import com.galbeto.me_you.R;

public class SetImageActivity_ViewBinding implements Unbinder {
  private SetImageActivity target;

  private View uploadBtnView;

  private View menuIconView;

  public SetImageActivity_ViewBinding(final SetImageActivity target, View source) {
    this.target = target;

    View view;
    target.scanner = b_2.a(source, R.id.scanner, "field 'scanner'", ImageView.class);
    target.img = b_2.a(source, R.id.img, "field 'img'", ImageView.class);
    view = b_2.a(source, R.id.uploadBtn, "method 'onViewClicked'");
    uploadBtnView = view;
    view.setOnClickListener(new butterknife.a.a_2() {
      @Override
      public void a(View clicked) {
        target.onViewClicked();
      }
    });
    view = b_2.a(source, R.id.menuIcon, "method 'menuIcon'");
    menuIconView = view;
    view.setOnClickListener(new butterknife.a.a_2() {
      @Override
      public void a(View clicked) {
        target.menuIcon();
      }
    });
  }
}
