package com.galbeto.me_you.register;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.a.b_2;

import com.galbeto.me_you.R;

public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  private View signInView;

  private View backBtnView;

  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    target.email = b_2.a(source, R.id.email, "field 'email'", EditText.class);
    target.password = b_2.a(source, R.id.password, "field 'password'", EditText.class);
    target.confirmPassword = b_2.a(source, R.id.confirm_password, "field 'confirmPassword'", EditText.class);
    view = b_2.a(source, R.id.signIn, "method 'onViewClicked'");
    signInView = view;
    view.setOnClickListener(new butterknife.a.a_2() {
      @Override
      public void a(View clicked) {
        target.onViewClicked();
      }
    });
    view = b_2.a(source, R.id.backBtn, "method 'backBtn'");
    backBtnView = view;
    view.setOnClickListener(new butterknife.a.a_2() {
      @Override
      public void a(View clicked) {
        target.backBtn();
      }
    });
  }
}
