package com.brivatix.guide;

import android.content.Context;

import com.valvivio.video.prefs.AppPreferences;

/** Whether the room's screen-capture guide is still to be shown (until it has been seen once). */
public class GuideSettings {
    private static final String KEY_SHOW_GUIDE = "key_show_capture_guide";
    private final AppPreferences preferences;

    private GuideSettings(Context context) {
        preferences = AppPreferences.getInstance(context);
    }

    public static GuideSettings getInstance(Context context) {
        return new GuideSettings(context);
    }

    public boolean shouldShowGuide() {
        return preferences.getBoolean(KEY_SHOW_GUIDE, true);
    }

    public void setShouldShowGuide(boolean show) {
        preferences.putBoolean(KEY_SHOW_GUIDE, show);
    }
}
