/*
 * Fills in BaseLoginActivity's screen with this flavour's layout and its two hooks: register swaps
 * in the phone-and-password fragment inside this screen, while a forgotten password opens a
 * separate activity.
 */
package com.valvivio.flavor.activity;

import android.content.Intent;

import com.ccvideo.R;
import com.valvivio.video.activity_new.BaseLoginActivity;
import com.valvivio.video.activity_new.activity.password.ForgetPasswordActivity;
import com.valvivio.video.fragment.login.LoginByPhonePassword;

/**
 * The launcher: the login screen of this flavour. There is no register screen in the app; a new
 * account starts from the phone-number login (the server makes the account on first login), so
 * "register" opens that form.
 */
public class LoginActivity extends BaseLoginActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void openRegister() {
        // A new fragment is created on each call and shown through the base class.
        showFragment(LoginByPhonePassword.create());
    }

    @Override
    public void openForgetPassword() {
        startActivity(new Intent(this, ForgetPasswordActivity.class));
    }
}
