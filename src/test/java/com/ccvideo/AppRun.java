/*
 * Shared helpers for the Robolectric tests: they start StubServer, log a user in through the app's
 * own ApiHelper call, launch whatever activity the manifest resolves for MAIN/LAUNCHER, and read
 * back or draw the shown screen. Network replies come back on other threads and post work to the
 * paused main looper, so waitFor alternates looper idling with short sleeps until a condition
 * holds. The StubServer, the AppPreferences singleton and the main looper are shared by every
 * caller, so what one step writes there the next step sees. launch calls server itself, so it can
 * be the first call a test makes.
 */
package com.ccvideo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ccvideo.stub.StubServer;
import com.lzy.okgo.b.f;
import com.lzy.okgo.model.Response;
import com.valvivio.video.api.ApiHelper;
import com.valvivio.video.bean.LoginEntity;
import com.valvivio.video.prefs.AppPreferences;
import com.valvivio.video.utils.DisplayUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/** Test helpers: the stand-in server, the launcher intent, waiting for replies, screen texts. */
public final class AppRun {

    private AppRun() {
    }

    /** Starts the stand-in backend (once) and points the app's base URLs at it. */
    public static StubServer server() {
        return StubServer.start();
    }

    /**
     * The stand-in user (made if absent: password "secret1", the phone token or none, nickname "Nick NAME"),
     * logged in through ApiHelper.loginWithParams; its session is kept as the app keeps it.
     */
    public static LoginEntity loggedIn(String name, String phone) {
        // A user already on the server is reused as it is, so repeated calls with the same name
        // never create duplicates and keep that user's first phone and nickname.
        if (server().state.user(name) == null) {
            server().createUser(name, phone, DisplayUtils.md5("secret1"), "Nick " + name);
        }
        // The reply arrives on another thread, so the body is passed out through an
        // AtomicReference that the waitFor condition below polls.
        AtomicReference<LoginEntity> login = new AtomicReference<>();
        ApiHelper.loginWithParams(null, Map.of("auth.authType", "NAME", "auth.token", name,
                "auth.password", DisplayUtils.md5("secret1")), new f<LoginEntity>() {
            @Override
            public void onSuccess(Response<LoginEntity> response) {
                login.set(response.body());
            }
        });
        // If the login never succeeds, onSuccess is never called and waitFor throws AssertionError
        // after its 15 second limit; the login.get() calls below rely on this wait having passed.
        waitFor(() -> login.get() != null);
        // Storing the returned session id in AppPreferences is what makes later app requests run
        // as this user.
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).setSessionId(login.get().getSessionId());
        return login.get();
    }

    /** Sends the manifest's MAIN/LAUNCHER intent, as the device's launcher does (stand-in running). */
    @SuppressWarnings("unchecked")
    public static ActivityController<Activity> launch() throws ClassNotFoundException {
        server();
        // Restricting the intent to the app's own package keeps queryIntentActivities from
        // returning launcher activities of other packages.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        // The first match is taken; if the manifest declares no launcher activity the list is
        // empty and get(0) throws IndexOutOfBoundsException.
        String name = found.get(0).activityInfo.name;
        main.setClassName(RuntimeEnvironment.getApplication(), name);
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
        // setup() drives the activity through create, start and resume; the double cast only
        // widens the generic type so every caller gets an ActivityController of Activity.
        ActivityController<Activity> controller = (ActivityController<Activity>) (ActivityController<?>) Robolectric.buildActivity(cls, main).setup();
        // Runs what onCreate and onResume posted to the main looper, so the first screen is
        // populated before the controller is returned.
        idle();
        return controller;
    }

    /**
     * Runs every task queued on the main looper that is due now; tasks posted for later, or
     * replies still on other threads, are left waiting.
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until {@code done} holds (replies arrive from other threads). */
    public static void waitFor(BooleanSupplier done) {
        // The limit is wall-clock time, 15 000 ms from the first call; at a 20 ms sleep per round
        // that is at most about 750 rounds.
        long end = System.currentTimeMillis() + 15_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Each round first runs the main-looper tasks that background replies have posted,
            // since the condition usually depends on them.
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // A final idle runs anything the last reply posted after the condition became true, so
        // callers see a settled screen; when the condition already holds at entry, this is the
        // only idle performed.
        idle();
    }

    /** The texts of the shown TextViews (buttons and inputs included), in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    /**
     * Walks the tree depth first, a parent before its children, so texts come out in layout order;
     * a view that is INVISIBLE or GONE is skipped together with its whole subtree, and TextViews
     * with empty text add nothing.
     */
    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** Draws the activity's window into target/NAME.png. */
    public static File screenshot(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        // A decor view that has not been laid out has width or height 0, which Bitmap.createBitmap
        // rejects, so each side is at least 1 pixel.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory; if no target directory exists there,
        // FileOutputStream throws FileNotFoundException.
        File file = new File("target", name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
