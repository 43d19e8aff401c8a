package com.valvivio.video.api;

import android.os.Build;

import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.utils.LogUtils;

/**
 * The User-Agent the app's requests carry.
 */
public class UserAgentUtils {

    /** The app's own agent: package and system version, followed by the system's agent. */
    public static String getUserAgent() {
        return YZBApplication.getContext().getPackageName() + "/Android " + Build.VERSION.RELEASE
                + " " + getDefaultUserAgent();
    }

    public static String getDefaultUserAgent() {
        String agent = System.getProperty("http.agent");
        return agent == null ? "" : agent;
    }

    /** Logs the message of a failed request whose outcome the screen does not wait for. */
    public static void handleError(String message) {
        LogUtils.error("UserAgentUtils", message);
    }
}
