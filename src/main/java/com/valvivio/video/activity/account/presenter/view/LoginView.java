/*
 * Callbacks the login presenter invokes on its screen: show the password form, toggle loading and
 * signal that loading is complete.
 */
package com.valvivio.video.activity.account.presenter.view;

/**
 * What the login presenter asks of the login screen.
 */
public interface LoginView {

    void showPhonePasswordLogin();

    void hideLoadingView();

    void showLoadingView();

    void onLoadComplete();
}
