/*
 * Carries the same bundle as AuthCallback, but failure arrives through onFailure, without detail,
 * and cancelling through onCancel.
 */
package com.valvivio.sns.listener;

import android.os.Bundle;

/**
 * Result of a social authorisation made to bind the account. The bundle holds openid, unionid,
 * accesstoken, refreshtoken, expiresin (long), nickname, headimgurl and sex.
 */
public interface AuthListener {

    void onComplete(Bundle bundle);

    void onFailure();

    void onCancel();
}
