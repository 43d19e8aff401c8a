package com.valvivio.video.utils;

import android.content.Context;
import android.provider.Settings;

import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.prefs.AppPreferences;

import java.util.Locale;
import java.util.UUID;

/**
 * The device token sent with requests: made once and kept in the settings until cleared at login.
 */
public class DeviceTokenHelper {

    private static final String KEY_DEVICE_TOKEN = "key_device_token";
    private static String sToken;

    /** Makes sure the token exists before a base URL is used. */
    public static synchronized void prepare() {
        if (sToken == null) {
            AppPreferences prefs = AppPreferences.getInstance(YZBApplication.getInstance());
            sToken = prefs.getString(KEY_DEVICE_TOKEN);
            if (sToken.isEmpty()) {
                sToken = UUID.randomUUID().toString().replace("-", "");
                prefs.putString(KEY_DEVICE_TOKEN, sToken);
            }
        }
    }

    public static String getDeviceToken(Context context) {
        prepare();
        return sToken;
    }

    public static synchronized void clear() {
        sToken = null;
        AppPreferences.getInstance(YZBApplication.getInstance()).remove(KEY_DEVICE_TOKEN);
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /** The phone's IMEI: not readable by apps on current systems, so "" as there. */
    public static String getImei(Context context) {
        return "";
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
