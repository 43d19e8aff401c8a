/*
 * Holds no token itself: each getInstance builds a new object over AppPreferences, so every read
 * sees the stored session id and clear() affects all callers.
 */
package com.brivatix.network.client;

import android.content.Context;

import com.valvivio.video.prefs.AppPreferences;

/**
 * The HTTP clients' shared login state: the token requests are signed with (the session id) and
 * its clearing on logout.
 */
public class HttpClientManager {

    private final AppPreferences prefs;

    private HttpClientManager(Context context) {
        prefs = AppPreferences.getInstance(context);
    }

    public static HttpClientManager getInstance(Context context) {
        return new HttpClientManager(context);
    }

    public String getSignToken() {
        return prefs.getSessionId();
    }

    /** Forgets the session: later requests go out unauthenticated. */
    public void clear() {
        // An empty string marks logout, and BaseInterceptor sends no sessionid for it.
        prefs.setSessionId("");
    }
}
