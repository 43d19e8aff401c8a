package com.valvivio.video.push;

import android.content.Context;

import com.valvivio.video.prefs.AppPreferences;

/**
 * The push registration ids sent with requests. No push service is carried in this build, so the
 * ids are those stored at registration, empty until one happens.
 */
public class PushManager {

    private final AppPreferences prefs;

    private PushManager(Context context) {
        prefs = AppPreferences.getInstance(context);
    }

    public static PushManager getInstance(Context context) {
        return new PushManager(context);
    }

    public String getPushId() {
        return prefs.getString("key_push_id");
    }

    public String getAppId() {
        return prefs.getString("key_push_app_id");
    }

    public String getChannelId() {
        return prefs.getString("key_push_channel_id");
    }
}
