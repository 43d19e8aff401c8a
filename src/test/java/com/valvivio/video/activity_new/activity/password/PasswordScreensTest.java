/*
 * Exercises the first-password, change-password and forgot-password screens against StubServer
 * through the PasswordRun helpers. Each test creates a fresh logged-in user, drives the screen by
 * typing into fields by id and clicking, and then proves the outcome with real logins: the new
 * password must work and, where one existed, the old one must not. Local input checks are asserted
 * straight after the click, while server-side refusals are awaited through the toast they produce.
 */
package com.valvivio.video.activity_new.activity.password;

import static com.valvivio.video.activity_new.activity.password.PasswordRun.click;
import static com.valvivio.video.activity_new.activity.password.PasswordRun.loggedInUser;
import static com.valvivio.video.activity_new.activity.password.PasswordRun.logsIn;
import static com.valvivio.video.activity_new.activity.password.PasswordRun.phoneOf;
import static com.valvivio.video.activity_new.activity.password.PasswordRun.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ccvideo.AppRun;
import com.ccvideo.R;
import com.ccvideo.stub.StubServer;
import com.valvivio.flavor.activity.SetPasswordActivity;
import com.valvivio.video.prefs.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The first login password, its change with the old one, its reset by SMS code. */
@RunWith(RobolectricTestRunner.class)
public class PasswordScreensTest {

    @Test
    public void firstPasswordIsSetAfterAMismatchIsRefused() {
        // A user without a password opens SetPasswordActivity in its first-password form, where
        // the skip action is visible.
        String name = loggedInUser(true, null);
        Activity activity = Robolectric.buildActivity(SetPasswordActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_title_fun).getVisibility());
        type(activity, R.id.et_input, "newpass1");
        type(activity, R.id.et_input_agagin, "newpass2");
        click(activity, R.id.confirm_btn);
        // A mismatch between the two fields is refused before any request is sent.
        assertEquals(activity.getString(R.string.msg_inconsistent_password), ShadowToast.getTextOfLatestToast());

        type(activity, R.id.et_input_agagin, "newpass1");
        click(activity, R.id.confirm_btn);
        AppRun.waitFor(activity::isFinishing);
        // Success records the user_set_password preference in addition to setting the password on
        // the server.
        assertTrue(AppPreferences.getInstance().getBoolean("user_set_password", false));
        assertTrue(logsIn(name, "newpass1"));
    }

    @Test
    public void skippingTheFirstPasswordClearsTheReminder() {
        loggedInUser(true, null);
        Activity activity = Robolectric.buildActivity(SetPasswordActivity.class).setup().get();
        // The skip action finishes at once and writes false to the reminder flag; since the read
        // defaults to true, false proves the flag was written.
        click(activity, R.id.tv_title_fun);
        assertTrue(activity.isFinishing());
        assertFalse(AppPreferences.getInstance().getBoolean("user_show_set_password", true));
    }

    @Test
    public void passwordChangesWithTheOldOneOnly() {
        String name = loggedInUser(true, "secret1");
        Activity activity = Robolectric.buildActivity(ManagePasswordActivity.class).setup().get();
        type(activity, R.id.et_input_old, "wrong12");
        type(activity, R.id.et_input_new, "newpass1");
        type(activity, R.id.et_input_agagin, "newpass1");
        click(activity, R.id.confirm_btn);
        String wrong = activity.getString(R.string.msg_password_old_wrong);
        // A wrong old password is refused by the server, so the toast arrives asynchronously and
        // the screen stays open.
        AppRun.waitFor(() -> wrong.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());

        // Only the old-password field is retyped; the new and confirm fields keep the values typed
        // before.
        type(activity, R.id.et_input_old, "secret1");
        click(activity, R.id.confirm_btn);
        AppRun.waitFor(activity::isFinishing);
        assertTrue(logsIn(name, "newpass1"));
        assertFalse(logsIn(name, "secret1"));
    }

    @Test
    public void forgottenPasswordIsResetWithTheSmsCode() {
        String name = loggedInUser(true, "secret1");
        String phone = phoneOf(name);
        Activity activity = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        // The screen starts on the +86 country code, which matches the "86_" prefix phoneOf uses.
        assertEquals("+86", ((TextView) activity.findViewById(R.id.country_code)).getText().toString());
        View timeButton = activity.findViewById(R.id.new_time_btn);
        click(activity, R.id.new_time_btn);
        AppRun.waitFor(() -> !timeButton.isEnabled());
        // The toast masks the number: from "86_13700001234", substring(10) is "1234", so it ends
        // with "137****1234".
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("137****" + phone.substring(10)));

        type(activity, R.id.verification_et, StubServer.get().lastSmsCode(phone));
        type(activity, R.id.et_input_new, "newpass1");
        type(activity, R.id.et_input_agagin, "newpass1");
        click(activity, R.id.confirm_btn);
        AppRun.waitFor(activity::isFinishing);
        // The screen reports RESULT_OK to its caller once the reset succeeds.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(logsIn(name, "newpass1"));
        assertFalse(logsIn(name, "secret1"));
    }
}
