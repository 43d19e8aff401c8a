/*
 * Keeps one eagerly made instance; clear forgets the logged-in user by setting the application's
 * user to null.
 */
package com.valvivio.video.utils;

import com.valvivio.video.app.YZBApplication;

/**
 * Drops what the app holds of a logged-out user.
 */
public class LogoutManager {

    private static final LogoutManager INSTANCE = new LogoutManager();

    public static LogoutManager getInstance() {
        return INSTANCE;
    }

    /** Forgets the current user. */
    public void clear() {
        YZBApplication.setUser(null);
    }
}
