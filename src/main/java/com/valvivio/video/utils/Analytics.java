package com.valvivio.video.utils;

import android.util.Log;

/**
 * Counts user events; the counts are only logged (no analytics service is carried).
 */
public class Analytics {

    public static void onEvent(String event) {
        Log.i("Analytics", event);
    }

    public static void log(String tag, String message) {
        Log.w("Analytics", tag + ": " + message);
    }
}
