/*
 * Follows the password menu opened from settings and the ID-password change and reset screens,
 * using PasswordRun to create a logged-in user on StubServer, type, click, and finally check which
 * password actually logs in. No navigation runs for real: started waits for the intent an activity
 * asked to launch and checks its target, and the test builds the next activity from that same
 * intent so its extras arrive as the app set them. In the last test the bind screen's result is
 * handed back to the reset screen by hand, which makes it reload and swap its fragment.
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

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ccvideo.AppRun;
import com.ccvideo.R;
import com.ccvideo.stub.StubServer;
import com.valvivio.flavor.activity.SetPasswordActivity;
import com.valvivio.video.activity.SettingActivity;
import com.valvivio.video.activity_new.activity.setting.BindNewPhoneActivity;
import com.valvivio.video.activity_new.activity.setting.SettingIDPasswordActivity;
import com.valvivio.video.activity_new.fragment.FragmentNotUnionIDWithPhone;
import com.valvivio.video.activity_new.fragment.FragmentUnionIDWithPhone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The password menu from settings, the ID password change, the ID password reset (binding a phone first). */
@RunWith(RobolectricTestRunner.class)
public class PasswordMenuTest {

    /**
     * Waits because some screens start the next one only after a server reply; peek leaves the
     * intent queued, while get removes it, so successive calls on one activity check successive
     * launches in order.
     */
    private static Intent started(Activity activity, Class<?> expected) {
        AppRun.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * The reset screen puts one of two fragments into R.id.container depending on whether the user
     * has a bound phone; the tests assert which one is there.
     */
    private static Fragment shown(Activity activity) {
        return ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void menuFromSettingsSetsTheFirstPhonePassword() {
        // A user with a phone but no password makes the menu's phone item open SetPasswordActivity
        // marked as coming from settings.
        String name = loggedInUser(true, null);
        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(settings, R.id.tv_psd_manage);
        Intent menuIntent = started(settings, ManagePasswordSelectorActivity.class);
        Activity menu = Robolectric.buildActivity(ManagePasswordSelectorActivity.class, menuIntent).setup().get();
        click(menu, R.id.tv_item_phone);
        Intent set = started(menu, SetPasswordActivity.class);
        assertTrue(set.getBooleanExtra("IS_FROM_SETTING", false));

        Activity activity = Robolectric.buildActivity(SetPasswordActivity.class, set).setup().get();
        // Opened from settings, the skip action is hidden; PasswordScreensTest shows it visible
        // when the same screen opens without the extra.
        assertEquals(View.GONE, activity.findViewById(R.id.tv_title_fun).getVisibility());
        type(activity, R.id.et_input, "phonepw1");
        type(activity, R.id.et_input_agagin, "phonepw1");
        click(activity, R.id.confirm_btn);
        AppRun.waitFor(activity::isFinishing);
        // The new password is proven with a real login call rather than by reading server state.
        assertTrue(logsIn(name, "phonepw1"));
    }

    @Test
    public void menuOpensTheChangeScreensOnceAPasswordIsSet() {
        // Once a password exists, the phone item opens the change screen instead of the
        // first-password screen.
        String name = loggedInUser(true, "secret1");
        Activity menu = Robolectric.buildActivity(ManagePasswordSelectorActivity.class).setup().get();
        click(menu, R.id.tv_item_phone);
        started(menu, ManagePasswordActivity.class);
        // started removed the previous intent, so this check sees only the launch caused by the ID
        // item, which carries the user name as an extra.
        click(menu, R.id.tv_item_id);
        assertEquals(name, started(menu, SettingIDPasswordActivity.class).getStringExtra("key_user_name"));
    }

    @Test
    public void idPasswordChangesWithTheOldOne() {
        String name = loggedInUser(false, "secret1");
        Activity activity = Robolectric.buildActivity(ModifyIDPasswordActivity.class).setup().get();
        type(activity, R.id.et_input_new, "newpass1");
        type(activity, R.id.et_input_agagin, "newpass1");
        click(activity, R.id.confirm_btn);
        // An empty old password is refused locally, so the toast is already present when click
        // returns from idling.
        assertEquals(activity.getString(R.string.msg_old_password_empty), ShadowToast.getTextOfLatestToast());

        type(activity, R.id.et_input_old, "secret1");
        click(activity, R.id.confirm_btn);
        AppRun.waitFor(activity::isFinishing);
        assertEquals(activity.getString(R.string.msg_update_password_success), ShadowToast.getTextOfLatestToast());
        assertTrue(logsIn(name, "newpass1"));
        assertFalse(logsIn(name, "secret1"));
        // The finished activity still dispatches the click, and its forgot-password link leads to
        // the reset screen.
        click(activity, R.id.tv_forgetPassword);
        started(activity, UnionIDWithPasswordActivity.class);
    }

    @Test
    public void idPasswordIsResetThroughTheBoundPhone() {
        String name = loggedInUser(true, "secret1");
        String phone = phoneOf(name);
        Activity activity = Robolectric.buildActivity(UnionIDWithPasswordActivity.class).setup().get();
        assertTrue(shown(activity) instanceof FragmentUnionIDWithPhone);
        assertEquals(phone, ((TextView) activity.findViewById(R.id.tv_phone)).getText().toString());
        View timeButton = activity.findViewById(R.id.new_time_btn);
        click(activity, R.id.new_time_btn);
        // The button disables itself when its countdown starts, which happens only after the code
        // request succeeds.
        AppRun.waitFor(() -> !timeButton.isEnabled());

        // The code is read from what StubServer recorded for this phone, so it is correct only
        // after the request above completed.
        type(activity, R.id.verification_et, StubServer.get().lastSmsCode(phone));
        type(activity, R.id.password_et, "newpass1");
        type(activity, R.id.et_input_agagin, "newpass1");
        click(activity, R.id.submit_btn);
        // A successful reset returns to SettingActivity rather than just finishing.
        started(activity, SettingActivity.class);
        assertEquals(activity.getString(R.string.msg_reset_password_success), ShadowToast.getTextOfLatestToast());
        assertTrue(logsIn(name, "newpass1"));
        assertFalse(logsIn(name, "secret1"));
    }

    @Test
    public void withoutAPhoneTheResetBindsOneFirst() throws InterruptedException {
        // Without a bound phone the reset screen shows the fragment that asks to bind one first;
        // phoneOf still yields a number to bind.
        String name = loggedInUser(false, "secret1");
        String phone = phoneOf(name);
        Activity activity = Robolectric.buildActivity(UnionIDWithPasswordActivity.class).setup().get();
        assertTrue(shown(activity) instanceof FragmentNotUnionIDWithPhone);
        click(activity, R.id.confirm_btn);
        Intent bind = started(activity, BindNewPhoneActivity.class);

        Activity binding = Robolectric.buildActivity(BindNewPhoneActivity.class, bind).setup().get();
        // phoneOf returns the number with its "86_" prefix, which is three characters; the bind
        // screen takes only the local digits.
        type(binding, R.id.edit_phones, phone.substring(3));
        type(binding, R.id.password_et, "secret1");
        Thread.sleep(1001); // the bind screen takes one code request a second
        click(binding, R.id.new_time_btn);
        // OkGo's dispatcher is read so the wait below can also require no calls in flight.
        okhttp3.Dispatcher calls = com.lzy.okgo.OkGo.getInstance().getOkHttpClient().dispatcher();
        // the code's id comes with the answer, which may land after the server printed the code
        AppRun.waitFor(() -> StubServer.get().lastSmsCode(phone) != null && calls.runningCallsCount() == 0);
        type(binding, R.id.verification_et, StubServer.get().lastSmsCode(phone));
        click(binding, R.id.submit_btn);
        AppRun.waitFor(binding::isFinishing);

        // Delivers the bind screen's result code to the reset screen as if it had returned, then
        // idles so the screen reloads the user and shows the phone fragment.
        shadowOf(activity).receiveResult(bind, shadowOf(binding).getResultCode(), null);
        AppRun.idle();
        assertTrue(shown(activity) instanceof FragmentUnionIDWithPhone);
        assertEquals(phone, ((TextView) activity.findViewById(R.id.tv_phone)).getText().toString());
    }
}
