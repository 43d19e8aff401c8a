/*
 * Builds a Position from the network's last known fix, else from the "cache_location" preference;
 * with neither, both fields stay at their default 0.
 */
package com.valvivio.video.utils;

import android.location.Location;
import android.text.TextUtils;

import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.prefs.AppPreferences;

/**
 * The device position: the last known one, else the cached one, else 0,0.
 */
public class LocationProvider {

    public static class Position {
        public double latitude;
        public double longitude;
    }

    public static Position getPosition() {
        Position position = new Position();
        Location location = DisplayUtils.getLastLocation(YZBApplication.getInstance());
        if (location != null) {
            position.latitude = location.getLatitude();
            position.longitude = location.getLongitude();
        } else {
            // The cached value is "latitude,longitude", such as "31.2,121.5"; it is read only when
            // no live fix is known.
            String cached = AppPreferences.getInstance(YZBApplication.getInstance()).getString("cache_location");
            if (!TextUtils.isEmpty(cached)) {
                String[] parts = cached.split(",");
                // Text that is not a number makes parseDouble throw NumberFormatException, which
                // reaches the caller.
                position.latitude = Double.parseDouble(parts[0]);
                position.longitude = Double.parseDouble(parts[1]);
            }
        }
        return position;
    }
}
