/*
 * Hands the request to SignInStandIn.authorize with the QQ target and turns its three outcomes
 * into AuthCallback calls: authorised to onComplete, not installed to onError, cancelled to
 * onCancel. The callback lives in a field so release can detach it.
 */
package com.valvivio.sns.qq;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.ccvideo.stub.SignInStandIn;
import com.valvivio.sns.callback.AuthCallback;

/**
 * Signs in with QQ and hands the account's auth bundle to an {@link AuthCallback}; an error when
 * QQ is not installed.
 */
public class QQAuthHelper {

    private AuthCallback callback;

    /**
     * The context is not used.
     */
    public QQAuthHelper(Context context) {
    }

    public void login(Activity activity, final AuthCallback callback) {
        // A second login replaces this field, so answers to an earlier request reach the newest
        // callback.
        this.callback = callback;
        SignInStandIn.authorize(SignInStandIn.QQ, new SignInStandIn.Listener() {
            @Override
            public void onAuthorized(Bundle auth) {
                // Read from the field when the answer comes, so after release the answer is
                // dropped.
                if (QQAuthHelper.this.callback != null) {
                    QQAuthHelper.this.callback.onComplete(auth);
                }
            }

            @Override
            public void onNotInstalled() {
                if (QQAuthHelper.this.callback != null) {
                    QQAuthHelper.this.callback.onError();
                }
            }

            @Override
            public void onCancelled() {
                if (QQAuthHelper.this.callback != null) {
                    QQAuthHelper.this.callback.onCancel();
                }
            }
        });
    }

    public void release() {
        callback = null;
    }
}
