/*
 * Reads the debuggable bit of the application's flags: a build with FLAG_DEBUGGABLE clear counts
 * as official, and any debuggable build does not.
 */
package com.valvivio.video.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * Build facts that change which server lists are asked for.
 */
public class NetworkUtils {

    /** A release (not debuggable) build. */
    public static boolean isOfficialBuild(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0;
    }
}
