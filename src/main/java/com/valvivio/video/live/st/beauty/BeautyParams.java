/*
 * Returns the three strengths in the order grind, whiten, ruddy. Any value never saved reads as 0.
 */
package com.valvivio.video.live.st.beauty;

import com.valvivio.video.prefs.AppPreferences;

/** The saved grind, whiten and ruddy strengths of the KSY beauty, in percent. */
public class BeautyParams {
    public static int[] loadBeautyValues(AppPreferences prefs) {
        return new int[]{prefs.getInt("key_beauty_grind_value", 0), prefs.getInt("key_beauty_whiten_value", 0),
                prefs.getInt("key_beauty_ruddy_value", 0)};
    }
}
