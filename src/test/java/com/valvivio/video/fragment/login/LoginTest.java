/*
 * Drives the launcher's login screen end to end against the test server. Each test creates a user
 * with a unique name through newUser, launches the app and picks the phone or ID form. It then
 * types into the form's fields and presses login. The tests check for the started HomeTabActivity,
 * the remembered-account popup, the server's error toast, or the local empty-password toast.
 * nextStarted polls until an activity start is recorded, because login finishes asynchronously.
 */
package com.valvivio.video.fragment.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ccvideo.AppRun;
import com.ccvideo.R;
import com.valvivio.flavor.activity.HomeTabActivity;
import com.valvivio.video.dialog.InitProgressDialog;
import com.valvivio.video.utils.DisplayUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Logging in from the launcher's login screen against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Counts users across the tests in this class, so each call gives a new name: login1, login2
     * and so on.
     */
    private static int users;

    private static String newUser(String phone) {
        String name = "login" + (++users);
        // The server stores the md5 of "secret1", and the tests then type "secret1" into the
        // password field.
        AppRun.server().createUser(name, "86_" + phone, DisplayUtils.md5("secret1"), "Nick " + name);
        return name;
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Waits until the login screen starts an activity, and returns its intent. */
    private static Intent nextStarted(Activity activity) {
        // A one-element array lets the polling lambda hand its result out of the lambda.
        Intent[] started = new Intent[1];
        // getNextStartedActivity consumes the recorded start, so the intent is kept on the poll
        // that first returns it.
        AppRun.waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    @Test
    public void phoneAndPasswordOpenTheHomeScreen() throws Exception {
        newUser("13700000001");
        Activity activity = AppRun.launch().get();
        // The login type must be chosen first, and idle lets that form attach before its fields
        // are looked up.
        activity.findViewById(R.id.btn_login_type_phone).performClick();
        AppRun.idle();
        type(activity, R.id.et_phone, "13700000001");
        type(activity, R.id.et_password, "secret1");
        activity.findViewById(R.id.btn_login).performClick();
        AppRun.idle();
        Fragment form = ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.container);
        // While the request runs, the form shows InitProgressDialog as a child fragment tagged
        // with its class name.
        assertNotNull(form.getChildFragmentManager().findFragmentByTag(InitProgressDialog.class.getName()));
        assertEquals(HomeTabActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void idLoginIsRememberedAndOfferedAgain() throws Exception {
        String name = newUser("13700000002");
        Activity activity = AppRun.launch().get();
        activity.findViewById(R.id.btn_login_type_id).performClick();
        AppRun.idle();
        type(activity, R.id.et_id, name);
        type(activity, R.id.et_password, "secret1");
        activity.findViewById(R.id.btn_login).performClick();
        assertEquals(HomeTabActivity.class.getName(), nextStarted(activity).getComponent().getClassName());

        // A second launch of the login screen should offer the account that just logged in by ID.
        Activity again = AppRun.launch().get();
        again.findViewById(R.id.btn_login_type_id).performClick();
        AppRun.idle();
        // The arrow opens a PopupWindow that lists the remembered accounts.
        again.findViewById(R.id.iv_union_account_arrow).performClick();
        AppRun.idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        RecyclerView list = popup.getContentView().findViewById(R.id.recycler_view);
        // A popup's content is never laid out under Robolectric. Measuring and laying out by hand
        // makes the RecyclerView create its rows, so getChildAt(0) is not null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        // Picking the remembered row fills in both the ID and the saved password, as the next two
        // assertions check.
        list.getChildAt(0).performClick();
        AppRun.idle();
        assertEquals(name, ((EditText) again.findViewById(R.id.et_id)).getText().toString());
        assertEquals("secret1", ((EditText) again.findViewById(R.id.et_password)).getText().toString());
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() throws Exception {
        newUser("13700000003");
        Activity activity = AppRun.launch().get();
        activity.findViewById(R.id.btn_login_type_phone).performClick();
        AppRun.idle();
        type(activity, R.id.et_phone, "13700000003");
        type(activity, R.id.et_password, "wrong1");
        // Clearing the toasts first stops a toast from an earlier action from satisfying the wait
        // below.
        ShadowToast.reset();
        activity.findViewById(R.id.btn_login).performClick();
        AppRun.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("wrong account or password", ShadowToast.getTextOfLatestToast());
        // A failed login must not leave the login screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void anEmptyPasswordIsRefusedBeforeSending() throws Exception {
        Activity activity = AppRun.launch().get();
        activity.findViewById(R.id.btn_login_type_phone).performClick();
        AppRun.idle();
        type(activity, R.id.et_phone, "13700000004");
        activity.findViewById(R.id.btn_login).performClick();
        AppRun.idle();
        assertEquals(activity.getString(R.string.msg_password_empty), ShadowToast.getTextOfLatestToast());
    }
}
