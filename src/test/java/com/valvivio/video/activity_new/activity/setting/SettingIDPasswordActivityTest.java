/*
 * Checks the ID-password screen that follows a social login, and skipping it. startFromLogin
 * builds a bare host activity and lets SettingIDPasswordActivity.startFromLogin fire its intent.
 * It then builds the screen from that recorded intent, so each test starts the screen as the login
 * flow does. The tests type into both password fields, confirm or skip, and wait on AppRun until
 * the screen finishes or a toast appears. They then check the result with PasswordRun.logsIn or
 * through the application's current user.
 */
package com.valvivio.video.activity_new.activity.setting;

import static com.valvivio.video.activity_new.activity.password.PasswordRun.click;
import static com.valvivio.video.activity_new.activity.password.PasswordRun.loggedInUser;
import static com.valvivio.video.activity_new.activity.password.PasswordRun.logsIn;
import static com.valvivio.video.activity_new.activity.password.PasswordRun.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.ccvideo.AppRun;
import com.ccvideo.R;
import com.valvivio.video.app.YZBApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The account-ID password after a social login, or skipping it. */
@RunWith(RobolectricTestRunner.class)
public class SettingIDPasswordActivityTest {

    /**
     * The host only supplies the intent: its shadow records the started intent instead of
     * launching anything, so the screen gets exactly the extras startFromLogin put on it.
     */
    private static Activity startFromLogin(String name) {
        Activity login = Robolectric.buildActivity(Activity.class).setup().get();
        SettingIDPasswordActivity.startFromLogin(login, name);
        Intent intent = shadowOf(login).getNextStartedActivity();
        return Robolectric.buildActivity(SettingIDPasswordActivity.class, intent).setup().get();
    }

    @Test
    public void idPasswordSetAfterLoginLogsIn() {
        String name = loggedInUser(false, null);
        // Precondition: the password must not work yet, or the final logsIn check would prove
        // nothing.
        assertFalse(logsIn(name, "idpass12"));
        Activity activity = startFromLogin(name);
        type(activity, R.id.et_input, "idpass12");
        type(activity, R.id.et_input_again, "idpass12");
        click(activity, R.id.confirm_btn);
        // Confirming is asynchronous, and the screen finishing is its sign that the server
        // accepted the password.
        AppRun.waitFor(activity::isFinishing);
        assertTrue(logsIn(name, "idpass12"));
    }

    @Test
    public void aRefusedIdPasswordClosesTheLoadingDialog() {
        String name = loggedInUser(false, null);
        // Two passes on the same user: the first sets the password and the second is refused
        // because one is already set. The wait accepts either ending, so one loop body serves both
        // passes.
        for (int i = 0; i < 2; i++) {
            Activity activity = startFromLogin(name);
            type(activity, R.id.et_input, "idpass12");
            type(activity, R.id.et_input_again, "idpass12");
            click(activity, R.id.confirm_btn);
            AppRun.waitFor(() -> activity.isFinishing() || "the ID password is set already".equals(ShadowToast.getTextOfLatestToast()));
        }
        // Drain pending main-looper work so that any dismissal posted on the refused path has run
        // before the latest dialog is checked.
        AppRun.idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void skipLoadsTheUserWithoutAPassword() {
        String name = loggedInUser(false, null);
        // Clearing the current user means the last assertion only passes if skipping loads the
        // user itself rather than finding the one the login left.
        YZBApplication.setUser(null);
        Activity activity = startFromLogin(name);
        click(activity, R.id.tv_title_fun);
        AppRun.waitFor(activity::isFinishing);
        assertEquals(name, YZBApplication.getCurrentUser().getName());
    }
}
