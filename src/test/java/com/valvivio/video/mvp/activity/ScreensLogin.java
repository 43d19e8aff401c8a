/*
 * Creates uniquely named test-server users that have no phone and the same password, and logs one
 * in through AppRun.loggedIn.
 */
package com.valvivio.video.mvp.activity;

import com.ccvideo.AppRun;
import com.valvivio.video.utils.DisplayUtils;

/** Test helper: a new stand-in user, logged in through ApiHelper, its session kept. */
final class ScreensLogin {
    private static int users;

    static String newUser(String prefix) {
        // For example, prefix "guild", nanoTime remainder 123456 and counter 1 give
        // "guild1234561". The counter keeps two calls in this JVM apart even when the remainder
        // repeats.
        String name = prefix + System.nanoTime() % 1_000_000 + (++users);
        AppRun.server().createUser(name, null, DisplayUtils.md5("secret1"), "Nick " + name);
        return name;
    }

    static String loggedIn(String prefix) {
        return AppRun.loggedIn(newUser(prefix), null).getName();
    }
}
