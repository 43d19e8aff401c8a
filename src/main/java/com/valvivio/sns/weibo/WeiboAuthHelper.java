/*
 * Creates a single-sign-on handler on each construction and keeps it in a static field, so the
 * login screen can reach it without holding this object; login calls authorize on that handler and
 * turns its three outcomes into AuthCallback calls. release only drops the callback and leaves the
 * static handler in place.
 */
package com.valvivio.sns.weibo;

import android.app.Activity;
import android.os.Bundle;

import com.ccvideo.stub.SignInStandIn;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.valvivio.sns.callback.AuthCallback;

/**
 * Signs in with Weibo through its single-sign-on handler, whose result the login screen routes
 * back through {@link #getAuthHandler()}; an error when Weibo is not installed.
 */
public class WeiboAuthHelper {

    /**
     * Shared by all instances: each constructor overwrites it, so getAuthHandler returns the
     * handler of the most recently built helper, and null before any.
     */
    private static SsoHandler sAuthHandler;
    private AuthCallback callback;

    public WeiboAuthHelper(Activity activity) {
        sAuthHandler = new SsoHandler(activity);
    }

    public static SsoHandler getAuthHandler() {
        return sAuthHandler;
    }

    public void login(AuthCallback callback) {
        this.callback = callback;
        // Uses the static handler, which belongs to the newest instance, not necessarily to this
        // one.
        sAuthHandler.authorize(new SignInStandIn.Listener() {
            @Override
            public void onAuthorized(Bundle auth) {
                // Null after release, and then the answer is dropped.
                if (WeiboAuthHelper.this.callback != null) {
                    WeiboAuthHelper.this.callback.onComplete(auth);
                }
            }

            @Override
            public void onNotInstalled() {
                if (WeiboAuthHelper.this.callback != null) {
                    WeiboAuthHelper.this.callback.onError();
                }
            }

            @Override
            public void onCancelled() {
                if (WeiboAuthHelper.this.callback != null) {
                    WeiboAuthHelper.this.callback.onCancel();
                }
            }
        });
    }

    public void release() {
        callback = null;
    }
}
