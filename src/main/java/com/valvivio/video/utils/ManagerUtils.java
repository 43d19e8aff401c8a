/*
 * Records which user manages which anchor's room as "user/anchor" pairs in one comma-joined
 * preference, and checks runtime permissions against the application context.
 */
package com.valvivio.video.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.prefs.AppPreferences;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

/** Who manages which room (as the room's permission messages said), and the app's runtime permissions. */
public class ManagerUtils {
    /**
     * Each stored pair is the user and the anchor joined by a slash, such as "u1/a9".
     */
    private static final String KEY_ROOM_MANAGERS = "key_room_manager_pairs";

    /** Records whether {@code user} manages the room of {@code anchor}. */
    public static void setManager(Context context, String user, String anchor, boolean manager) {
        Set<String> pairs = pairs(AppPreferences.getInstance(context));
        // Adding a pair already present, or removing an absent one, rewrites the same string.
        if (manager) {
            pairs.add(user + "/" + anchor);
        } else {
            pairs.remove(user + "/" + anchor);
        }
        AppPreferences.getInstance(context).putString(KEY_ROOM_MANAGERS, TextUtils.join(",", pairs));
    }

    public static boolean isManager(String user, String anchor) {
        // Reads through the no-argument AppPreferences instance, so it needs no Context.
        return pairs(AppPreferences.getInstance()).contains(user + "/" + anchor);
    }

    private static Set<String> pairs(AppPreferences prefs) {
        String saved = prefs.getString(KEY_ROOM_MANAGERS);
        Set<String> pairs = new LinkedHashSet<>();
        // split drops trailing empty pieces, and repeated pairs collapse into one set entry.
        if (!TextUtils.isEmpty(saved)) pairs.addAll(Arrays.asList(saved.split(",")));
        return pairs;
    }

    /** Whether the app holds the runtime {@code permission} ({@code reason} says what it is for). */
    public static boolean hasPermission(String permission, String reason) {
        // Only the permission decides the answer; reason does not change it.
        return ContextCompat.checkSelfPermission(YZBApplication.getContext(), permission) == PackageManager.PERMISSION_GRANTED;
    }
}
