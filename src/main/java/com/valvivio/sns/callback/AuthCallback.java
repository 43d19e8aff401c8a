/*
 * Only onComplete receives data; onError and onCancel carry nothing about why.
 */
package com.valvivio.sns.callback;

import android.os.Bundle;

/**
 * Result of a social sign-in. The bundle holds openid, unionid, accesstoken, refreshtoken,
 * expiresin (long), nickname, headimgurl and sex.
 */
public interface AuthCallback {

    void onComplete(Bundle output);

    void onError();

    void onCancel();
}
