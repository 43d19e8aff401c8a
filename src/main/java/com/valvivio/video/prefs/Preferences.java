package com.valvivio.video.prefs;

/**
 * The app's settings under their older name: the same store as {@link AppPreferences}, so a key
 * written through one is read through the other.
 */
public final class Preferences {

    /** The gift list JSON (a list of GiftAllBean.GiftsBean). */
    public static final String GIFT_LIST = "key_gift_list";

    private Preferences() {
    }

    public static AppPreferences getInstance() {
        return AppPreferences.getInstance();
    }
}
