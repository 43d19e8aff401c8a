/*
 * Keeps one static timestamp shared by every caller, so a tap anywhere counts against the last tap
 * anywhere.
 */
package com.bytedance.utils;

/** Tells a repeated tap from a new one: true when the last tap was less than a second ago. */
public class ClickUtils {
    private static long lastClickTime;

    public static boolean isFastClick() {
        long now = System.currentTimeMillis();
        // The first call compares against 0, so it reports not fast.
        boolean fast = now - lastClickTime < 1000;
        lastClickTime = now;
        return fast;
    }
}
