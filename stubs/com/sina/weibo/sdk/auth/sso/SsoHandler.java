package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.ccvideo.stub.SignInStandIn;

/**
 * Stand-in for the Weibo SDK's single-sign-on handler: authorises through {@link SignInStandIn};
 * the result the Weibo app would send back to onActivityResult goes to {@link #authorizeCallBack}.
 */
public class SsoHandler {

    private SignInStandIn.Listener listener;

    public SsoHandler(Activity activity) {
    }

    public void authorize(SignInStandIn.Listener listener) {
        this.listener = listener;
        SignInStandIn.authorize(SignInStandIn.WEIBO, listener);
    }

    /** Hands an authorisation result delivered through onActivityResult to the listener. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        // The request code is ignored here, unlike the Weibo SDK's handler, which acts only on its
        // own authorisation request code.
        if (listener == null) {
            return;
        }
        if (resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null) {
            listener.onAuthorized(data.getExtras());
        } else if (resultCode == Activity.RESULT_CANCELED) {
            listener.onCancelled();
        }
    }
}
