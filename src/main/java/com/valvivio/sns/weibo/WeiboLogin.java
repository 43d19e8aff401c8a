/*
 * Creates a single-sign-on handler on each construction and keeps it in a static field for the
 * screen to reach; login calls authorize on it and maps authorised to onComplete, not installed to
 * onFailure and cancelled to onCancel. release clears only the listener; the static handler stays.
 */
package com.valvivio.sns.weibo;

import android.app.Activity;
import android.os.Bundle;

import com.ccvideo.stub.SignInStandIn;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.valvivio.sns.listener.AuthListener;

/**
 * Authorises with Weibo to bind the account, through its single-sign-on handler, whose result the
 * screen routes back through {@link #getSsoHandler()}; a failure when Weibo is not installed.
 */
public class WeiboLogin {

    /**
     * Every constructor overwrites this, so getSsoHandler returns the most recently built
     * instance's handler, or null before any.
     */
    private static SsoHandler sSsoHandler;
    private AuthListener listener;

    public WeiboLogin(Activity activity) {
        sSsoHandler = new SsoHandler(activity);
    }

    public static SsoHandler getSsoHandler() {
        return sSsoHandler;
    }

    public void login(AuthListener listener) {
        this.listener = listener;
        // Goes through the static handler, which may belong to a newer WeiboLogin than this one.
        sSsoHandler.authorize(new SignInStandIn.Listener() {
            @Override
            public void onAuthorized(Bundle auth) {
                // A null field after release means the answer is dropped.
                if (WeiboLogin.this.listener != null) {
                    WeiboLogin.this.listener.onComplete(auth);
                }
            }

            @Override
            public void onNotInstalled() {
                if (WeiboLogin.this.listener != null) {
                    WeiboLogin.this.listener.onFailure();
                }
            }

            @Override
            public void onCancelled() {
                if (WeiboLogin.this.listener != null) {
                    WeiboLogin.this.listener.onCancel();
                }
            }
        });
    }

    public void release() {
        listener = null;
    }
}
