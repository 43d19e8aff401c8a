/*
 * Same flow as QQAuthHelper but for AuthListener: SignInStandIn.authorize with the QQ target,
 * where authorised maps to onComplete, not installed to onFailure and cancelled to onCancel. The
 * listener sits in a field that release clears.
 */
package com.valvivio.sns.qq;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.ccvideo.stub.SignInStandIn;
import com.valvivio.sns.listener.AuthListener;

/**
 * Authorises with QQ to bind the account and hands the auth bundle to an {@link AuthListener}; a
 * failure when QQ is not installed.
 */
public class QQLogin {

    private AuthListener listener;

    /**
     * The context is not used.
     */
    public QQLogin(Context context) {
    }

    public void login(Activity activity, AuthListener listener) {
        // Replaces any earlier listener; answers still pending go to the newest one.
        this.listener = listener;
        SignInStandIn.authorize(SignInStandIn.QQ, new SignInStandIn.Listener() {
            @Override
            public void onAuthorized(Bundle auth) {
                // After release the field is null and the answer is ignored.
                if (QQLogin.this.listener != null) {
                    QQLogin.this.listener.onComplete(auth);
                }
            }

            @Override
            public void onNotInstalled() {
                if (QQLogin.this.listener != null) {
                    QQLogin.this.listener.onFailure();
                }
            }

            @Override
            public void onCancelled() {
                if (QQLogin.this.listener != null) {
                    QQLogin.this.listener.onCancel();
                }
            }
        });
    }

    public void release() {
        listener = null;
    }
}
