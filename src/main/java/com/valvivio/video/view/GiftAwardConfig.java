package com.valvivio.video.view;

/**
 * Whether gift awards (coins back for a lucky gift) are on, and whether the award view is to be
 * shown. Shortest form until issue 10 (gift awards).
 */
public class GiftAwardConfig {

    public static boolean showAward;
    public static boolean available;

    public static boolean isEnabled() {
        return available;
    }

    public static void setShowAward(boolean show) {
        showAward = show;
    }
}
