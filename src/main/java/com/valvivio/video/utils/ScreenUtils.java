/*
 * Each helper reads the current display metrics, so widths and heights follow the present
 * orientation.
 */
package com.valvivio.video.utils;

import android.content.Context;

/** Screen measures. */
public class ScreenUtils {

    public static int dp2px(Context context, int dp) {
        // Example: 10 dp at density 2.75 is 27.5, which rounds to 28 pixels.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** A side dialog in landscape takes the screen's height as its width. */
    public static float getLandscapeDialogWidth(Context context) {
        // The same value as getScreenHeight.
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
