/*
 * Holds two process-wide static flags for gift awards. isEnabled reports available, and
 * setShowAward sets showAward.
 */
package com.valvivio.video.view;

/**
 * Whether gift awards (coins back for a lucky gift) are on, and whether the award view is to be
 * shown. Shortest form: nothing sets available, so the gift-award prompts that read it stay off.
 */
public class GiftAwardConfig {

    /**
     * Static fields, so every screen reads and writes the same values for the life of the process.
     */
    public static boolean showAward;
    public static boolean available;

    public static boolean isEnabled() {
        return available;
    }

    public static void setShowAward(boolean show) {
        showAward = show;
    }
}
