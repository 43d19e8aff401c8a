/*
 * Hands the request to SignInStandIn.authorize with the WEIXIN target and turns its three outcomes
 * into AuthCallback calls: authorised to onComplete, not installed to onError, cancelled to
 * onCancel. The callback is held in a field so release can detach it.
 */
package com.valvivio.sns.weixin;

import android.content.Context;
import android.os.Bundle;

import com.ccvideo.stub.SignInStandIn;
import com.valvivio.sns.callback.AuthCallback;

/**
 * Signs in with Weixin and hands the account's auth bundle to an {@link AuthCallback}; an error when
 * Weixin is not installed.
 */
public class WeixinAuthHelper {

    private AuthCallback callback;

    /**
     * The context is not used.
     */
    public WeixinAuthHelper(Context context) {
    }

    public void login(final AuthCallback callback) {
        // A later login replaces this field, so answers to an earlier request reach the newest
        // callback.
        this.callback = callback;
        SignInStandIn.authorize(SignInStandIn.WEIXIN, new SignInStandIn.Listener() {
            @Override
            public void onAuthorized(Bundle auth) {
                // Read when the answer arrives, so once release has run the answer is dropped.
                if (WeixinAuthHelper.this.callback != null) {
                    WeixinAuthHelper.this.callback.onComplete(auth);
                }
            }

            @Override
            public void onNotInstalled() {
                if (WeixinAuthHelper.this.callback != null) {
                    WeixinAuthHelper.this.callback.onError();
                }
            }

            @Override
            public void onCancelled() {
                if (WeixinAuthHelper.this.callback != null) {
                    WeixinAuthHelper.this.callback.onCancel();
                }
            }
        });
    }

    public void release() {
        callback = null;
    }
}
