/*
 * Same flow as WeixinAuthHelper but for AuthListener: SignInStandIn.authorize with the WEIXIN
 * target, where authorised maps to onComplete, not installed to onFailure and cancelled to
 * onCancel. release clears the stored listener.
 */
package com.valvivio.sns.weixin;

import android.content.Context;
import android.os.Bundle;

import com.ccvideo.stub.SignInStandIn;
import com.valvivio.sns.listener.AuthListener;

/**
 * Authorises with Weixin to bind the account and hands the auth bundle to an {@link AuthListener};
 * a failure when Weixin is not installed.
 */
public class WeixinLogin {

    private AuthListener listener;

    /**
     * The context is not used.
     */
    public WeixinLogin(Context context) {
    }

    public void login(AuthListener listener) {
        // Replaces any earlier listener; answers still pending go to this one.
        this.listener = listener;
        SignInStandIn.authorize(SignInStandIn.WEIXIN, new SignInStandIn.Listener() {
            @Override
            public void onAuthorized(Bundle auth) {
                // After release the field is null and the answer is ignored.
                if (WeixinLogin.this.listener != null) {
                    WeixinLogin.this.listener.onComplete(auth);
                }
            }

            @Override
            public void onNotInstalled() {
                if (WeixinLogin.this.listener != null) {
                    WeixinLogin.this.listener.onFailure();
                }
            }

            @Override
            public void onCancelled() {
                if (WeixinLogin.this.listener != null) {
                    WeixinLogin.this.listener.onCancel();
                }
            }
        });
    }

    public void release() {
        listener = null;
    }
}
