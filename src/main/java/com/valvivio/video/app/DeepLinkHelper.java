/*
 * Detects whether an intent was opened from a link and turns that link into a scheme-free
 * "host/path?query" string for the screens to match.
 */
package com.valvivio.video.app;

import android.content.Intent;
import android.net.Uri;

/**
 * Links that opened a screen: the intent's data, or the raw URL the router hands on. A link is
 * read as its path and query ("live/liveroom?name=..."), whatever its scheme.
 */
public class DeepLinkHelper {
    /** The extra under which the router hands on the URL it opened. */
    public static final String KEY_RAW_URL = "com.github.mzule.activityrouter.router.KeyRawUrl";
    /**
     * Path prefixes in the same scheme-free form that getDeepLink returns.
     */
    public static final String LIVE_ROOM_PREFIX = "live/liveroom";
    public static final String VIDEO_PREFIX = "live/watch";

    public static boolean isDeepLink(Intent intent) {
        // Either the intent's data URI or the router's raw-URL extra counts as a link.
        return intent != null && (intent.getData() != null || intent.getStringExtra(KEY_RAW_URL) != null);
    }

    public static String getDeepLink(Intent intent) {
        if (!isDeepLink(intent)) {
            return "";
        }
        // The intent's data wins over the router extra when both are present.
        Uri uri = intent.getData() != null ? intent.getData() : Uri.parse(intent.getStringExtra(KEY_RAW_URL));
        String link = (uri.getHost() == null ? "" : uri.getHost()) + (uri.getPath() == null ? "" : uri.getPath());
        return uri.getQuery() == null ? link : link + "?" + uri.getQuery();
    }
}
