package com.ccvideo.stub;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the WeChat, QQ and Weibo sign-in SDKs (sign-in services are not rebuilt here).
 * No provider app is installed on this device, so an authorisation answers "not installed",
 * unless a test's own call has queued the provider's answer for the next authorisation:
 * {@link #answerNext} (the provider's auth bundle) or {@link #cancelNext} (the user cancels).
 * Answers come on the main thread, as the SDKs' callbacks do.
 */
public final class SignInStandIn {

    public static final String WEIXIN = "weixin";
    public static final String QQ = "qq";
    public static final String WEIBO = "weibo";

    public interface Listener {
        void onAuthorized(Bundle auth);

        void onNotInstalled();

        void onCancelled();
    }

    private static final Bundle CANCEL = new Bundle();
    private static final Map<String, Bundle> NEXT = new HashMap<>();

    private SignInStandIn() {
    }

    public static synchronized void answerNext(String provider, Bundle auth) {
        NEXT.put(provider, auth);
    }

    public static synchronized void cancelNext(String provider) {
        NEXT.put(provider, CANCEL);
    }

    public static void authorize(String provider, Listener listener) {
        final Bundle answer;
        synchronized (SignInStandIn.class) {
            answer = NEXT.remove(provider);
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (answer == null) {
                listener.onNotInstalled();
            } else if (answer == CANCEL) {
                listener.onCancelled();
            } else {
                listener.onAuthorized(answer);
            }
        });
    }
}
