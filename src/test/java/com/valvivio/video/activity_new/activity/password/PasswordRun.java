/*
 * Helpers shared by the password tests. loggedInUser creates a user on StubServer, opens a session
 * for it, then fetches the full user through ApiHelper and installs it with YZBApplication.setUser
 * so the screens see a logged-in account; logsIn performs a real name login and reports whether it
 * succeeded. Both block on AppRun.waitFor until an ApiHelper callback fills an AtomicReference,
 * because replies arrive asynchronously. type and click act on views by id, and click idles
 * afterwards so posted work has run before the caller asserts.
 */
package com.valvivio.video.activity_new.activity.password;

import android.app.Activity;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;

import com.ccvideo.AppRun;
import com.ccvideo.stub.StubServer;
import com.lzy.okgo.b.f;
import com.lzy.okgo.model.Response;
import com.valvivio.video.api.ApiHelper;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.LoginEntity;
import com.valvivio.video.bean.userinfo.UserFullEntity;
import com.valvivio.video.prefs.AppPreferences;
import com.valvivio.video.utils.DisplayUtils;

import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/** Password-screen test helpers: a logged-in stand-in user, and whether a password logs in. */
public final class PasswordRun {

    /**
     * Counts calls in this JVM so that names made within one run never repeat, even when nanoTime
     * remainders coincide.
     */
    private static int users;

    private PasswordRun() {
    }

    /** A new logged-in user (phone "86_1370000NNNN" unless {@code withPhone} is false); returns its name. */
    public static String loggedInUser(boolean withPhone, String password) {
        // For example, the third call at a nanoTime ending in 12345 gives "pw3_12345".
        String name = "pw" + (++users) + "_" + System.nanoTime() % 100000;
        String phone = withPhone ? phoneOf(name) : null;
        StubServer server = AppRun.server();
        // The password is stored as DisplayUtils.md5 of the plain text, the same form logsIn
        // sends, so a login with the plain password matches it.
        server.createUser(name, phone, password == null ? null : DisplayUtils.md5(password), "Nick " + name);
        if (password == null) { // no password, no login: the stand-in opens the session that a sign-in would
            AppPreferences.getInstance().setSessionId(server.state.openSession(name));
        } else {
            AppRun.loggedIn(name, phone);
        }
        AtomicReference<UserFullEntity> user = new AtomicReference<>();
        ApiHelper.getFullUser(null, name, new f<UserFullEntity>() {
            @Override
            public void onSuccess(Response<UserFullEntity> response) {
                user.set(response.body());
            }
        });
        AppRun.waitFor(() -> user.get() != null);
        // The installed user is what the screens read as the current account; the session id alone
        // does not populate it.
        YZBApplication.setUser(user.get().getUser());
        return name;
    }

    /**
     * Derives the phone from the name alone, so tests recompute it instead of storing it: a
     * hashCode of 123 gives "86_13700000123", always "86_137" followed by eight digits.
     */
    public static String phoneOf(String name) {
        return String.format("86_137%08d", Math.abs(name.hashCode()) % 100_000_000);
    }

    /** Whether the account logs in with the password through ApiHelper.loginWithParams. */
    public static boolean logsIn(String name, String password) {
        // The parameters mirror a name login with an md5 password, matching how loggedInUser
        // stored it.
        Map<String, String> params = new HashMap<>();
        params.put("auth.authType", "NAME");
        params.put("auth.token", name);
        params.put("auth.password", DisplayUtils.md5(password));
        // Stays null until one of the callbacks runs; success maps to true and a server error to
        // false.
        AtomicReference<Boolean> ok = new AtomicReference<>();
        ApiHelper.loginWithParams(null, params, new f<LoginEntity>() {
            @Override
            public void onSuccess(Response<LoginEntity> response) {
                ok.set(true);
            }

            @Override
            public void onLotusError(int code, String message) {
                ok.set(false);
            }
        });
        AppRun.waitFor(() -> ok.get() != null);
        return ok.get();
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Idling after the click runs the screen's posted work, including any callback whose reply has
     * already arrived.
     */
    public static void click(Activity activity, int id) {
        // ButterKnife's one-click guard is re-armed by a post that an earlier test's looper may have dropped.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        activity.findViewById(id).performClick();
        AppRun.idle();
    }
}
