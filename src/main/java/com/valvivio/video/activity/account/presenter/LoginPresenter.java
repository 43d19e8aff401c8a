/*
 * Keeps the context and view, reports load complete on start and sends every quick-login request
 * to the phone-and-password form. destroy drops both references.
 */
package com.valvivio.video.activity.account.presenter;

import android.content.Context;

import com.valvivio.video.activity.account.presenter.view.LoginView;

/**
 * Drives the login screen's quick login. Quick (one-tap, carrier) login is a sign-in service this
 * build does not carry, so a quick-login request falls back to the phone-and-password form, where
 * the remembered number is typed again.
 */
public class LoginPresenter {

    private Context context;
    private LoginView view;

    public LoginPresenter(Context context, LoginView view) {
        this.context = context;
        this.view = view;
    }

    /**
     * Does nothing after destroy, because the view is then null.
     */
    public void start() {
        if (view != null) {
            view.onLoadComplete();
        }
    }

    /** Quick login for the remembered phone number {@code phone} (may be empty). */
    public void showTip(String phone) {
        // The phone argument is not used; every call ends in the password form.
        if (view != null) {
            view.showPhonePasswordLogin();
        }
    }

    public void destroy() {
        // Once this runs, the presenter no longer holds the screen and later calls do nothing.
        view = null;
        context = null;
    }
}
