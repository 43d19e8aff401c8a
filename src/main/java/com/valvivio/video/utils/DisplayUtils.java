package com.valvivio.video.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.util.Base64;
import android.widget.TextView;

import com.valvivio.video.prefs.AppPreferences;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Screen units, password digests and the stored-account token codec, country code and location.
 */
public class DisplayUtils {

    /** Lower-case hex MD5 of the text, the form the server stores passwords in. */
    public static String md5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String getMD5(String text) {
        return md5(text);
    }

    public static String hash(String text) {
        return md5(text);
    }

    public static String encrypt(String text) {
        return md5(text);
    }

    /** Reversible encoding of a remembered password; {@link #decodeToken} reads it back. */
    public static String convertMD5(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String decodeToken(String token) {
        return new String(Base64.decode(token, Base64.NO_WRAP), StandardCharsets.UTF_8);
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Shows the stored country code ("+86" unless one was chosen). */
    public static void setCountryCode(Context context, String countryCode, TextView textView) {
        if (countryCode == null) {
            countryCode = AppPreferences.getInstance(context).getString("countryCode", "+86");
        }
        textView.setText(countryCode);
    }

    public static Location getLastLocation(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            return manager == null ? null : manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        } catch (SecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    /** Asks for one fresh network location; {@link #getLastLocation} returns it once it comes. */
    public static void requestLocationUpdate(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            if (manager != null) {
                manager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, location -> {
                }, null);
            }
        } catch (SecurityException | IllegalArgumentException e) {
            // no permission or no provider: the cached location stays in use
        }
    }
}
