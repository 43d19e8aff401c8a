package com.valvivio.video.utils;

import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.user.User;
import com.valvivio.video.mvp.event.EmptyEvent;
import com.valvivio.video.prefs.AppPreferences;

import org.greenrobot.eventbus.EventBus;

/**
 * Binds user data to the app: a logged-in user becomes the current user, and {@link #bind} tells
 * the screens waiting for the login to finish (an {@link EmptyEvent}).
 */
public class UserInfoBinder {

    /** Makes {@code user} the current user, {@code path} naming how the login was made. */
    public static void saveUser(User user, String path) {
        if (user == null) {
            return;
        }
        YZBApplication.setUser(user);
        AppPreferences prefs = AppPreferences.getInstance();
        prefs.putString("key_login_path", path);
        prefs.setLogout(false);
    }

    /** Saves the user and finishes the login. */
    public static void bind(User user, String path) {
        if (user == null) {
            return;
        }
        saveUser(user, path);
        EventBus.getDefault().post(new EmptyEvent());
    }
}
