/*
 * Passes each message straight to android.util.Log with the caller's tag. The aliases share
 * levels: log, d, debug and print all log at debug; info and i at info; error and e at error; v at
 * verbose.
 */
package com.valvivio.video.utils;

import android.util.Log;

/**
 * Logging with the app's tags.
 */
public class LogUtils {

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }

    public static void v(String tag, String message) {
        Log.v(tag, message);
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void print(String tag, String message) {
        Log.d(tag, message);
    }
}
