/*
 * Binds LoginActivity's email and password fields and gives five views a debouncing click listener
 * that each forwards to onViewClicked. Construction looks up every id in the source view and fails
 * if a required view is absent. unbind reverses the work, clearing the fields and listeners, and a
 * second call throws.
 */
package com.galbeto.me_you.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galbeto.me_you.R;

public class LoginActivity_ViewBinding implements Unbinder {
    /**
     * Nulled by unbind; a null target is how a repeat unbind is detected.
     */
    private LoginActivity target;

    /**
     * The clicked views are held only so unbind can detach their listeners.
     */
    private View fbButtonView;

    private View googleButtonView;

    private View signInView;

    private View forgotView;

    private View registerView;

    @UiThread
    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        this.target = target;

        View view;
        // Each Utils.findRequired* call is given a description of the view, naming the field or
        // method it belongs to.
        target.email = Utils.findRequiredViewAsType(source, R.id.email, "field 'email'", EditText.class);
        target.password = Utils.findRequiredViewAsType(source, R.id.password, "field 'password'", EditText.class);
        view = Utils.findRequiredView(source, R.id.fbButton, "method 'onViewClicked'");
        fbButtonView = view;
        // The debouncing listener lets only one such click through per pass of the main loop, so a
        // fast double tap does not start two sign-ins.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.gogelButton, "method 'onViewClicked'");
        googleButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.signIn, "method 'onViewClicked'");
        signInView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.forgot, "method 'onViewClicked'");
        forgotView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.register, "method 'onViewClicked'");
        registerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is copied to a local and the field is cleared first, so a second unbind hits
        // the exception instead of touching cleared views.
        LoginActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.email = null;
        target.password = null;

        // Detaching the listeners stops the views from keeping the activity reachable through the
        // anonymous click handlers.
        fbButtonView.setOnClickListener(null);
        fbButtonView = null;
        googleButtonView.setOnClickListener(null);
        googleButtonView = null;
        signInView.setOnClickListener(null);
        signInView = null;
        forgotView.setOnClickListener(null);
        forgotView = null;
        registerView.setOnClickListener(null);
        registerView = null;
    }
}
