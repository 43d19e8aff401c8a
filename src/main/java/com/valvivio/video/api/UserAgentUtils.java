/*
 * Builds the User-Agent string and parses app-link query parameters. It also routes request error
 * messages either to the log or to a toast.
 */
package com.valvivio.video.api;

import android.net.Uri;
import android.os.Build;

import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.utils.LogUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The User-Agent the app's requests carry.
 */
public class UserAgentUtils {

    /** The app's own agent: package and system version, followed by the system's agent. */
    public static String getUserAgent() {
        // The result has the form "<package>/Android <release> <system agent>"; when the system
        // agent is empty it ends in a space.
        return YZBApplication.getContext().getPackageName() + "/Android " + Build.VERSION.RELEASE
                + " " + getDefaultUserAgent();
    }

    public static String getDefaultUserAgent() {
        // The JVM's http.agent property; a null becomes "".
        String agent = System.getProperty("http.agent");
        return agent == null ? "" : agent;
    }

    /** The query parameters of a URL (app links such as oupai://video?vid=1), decoded. */
    public static Map<String, String> parseUrlParams(String url) {
        Map<String, String> params = new LinkedHashMap<>();
        // A URL with no '?' gives an empty map.
        int start = url.indexOf('?');
        if (start < 0) {
            return params;
        }
        // Pairs are split on '&' and keep their order of appearance. For a repeated key, the last
        // value wins.
        for (String pair : url.substring(start + 1).split("&")) {
            int eq = pair.indexOf('=');
            // Pairs with no '=' or an empty key are dropped. Only the value is decoded, and it
            // keeps everything after the first '=': "a=b=c" maps a to "b=c".
            if (eq > 0) {
                params.put(pair.substring(0, eq), Uri.decode(pair.substring(eq + 1)));
            }
        }
        return params;
    }

    /** Logs the message of a failed request whose outcome the screen does not wait for. */
    public static void handleError(String message) {
        LogUtils.error("UserAgentUtils", message);
    }

    /** Shows the message of a failed request to the user. */
    public static void showToast(String message) {
        com.valvivio.video.utils.ToastUtils.show(com.valvivio.video.app.YZBApplication.getContext(), message);
    }
}
