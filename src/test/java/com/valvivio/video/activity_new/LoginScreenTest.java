/*
 * Runs the launcher's login flow: the type selector with its agreement tip and social buttons,
 * switching to the phone and ID password forms and back, and a full forgotten-password reset
 * followed by a login with the new password. Fragments are read from the container only after
 * AppRun.idle lets pending transactions commit. The reset test builds ForgetPasswordActivity from
 * the intent the login screen started, types through the PasswordRun helpers and reads the SMS
 * code StubServer recorded for the phone.
 */
package com.valvivio.video.activity_new;

import static com.valvivio.video.activity_new.activity.password.PasswordRun.click;
import static com.valvivio.video.activity_new.activity.password.PasswordRun.type;
import static org.junit.Assert.assertEquals;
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
import com.valvivio.flavor.activity.HomeTabActivity;
import com.valvivio.flavor.activity.LoginActivity;
import com.valvivio.video.activity_new.activity.password.ForgetPasswordActivity;
import com.valvivio.video.fragment.login.LoginByIDPassword;
import com.valvivio.video.fragment.login.LoginByPhonePassword;
import com.valvivio.video.fragment.login.LoginTypeSelectorFragment;
import com.valvivio.video.utils.DisplayUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginScreenTest {

    /**
     * The fragment currently in the login container, or null if none has been committed.
     */
    private static Fragment shown(Activity activity) {
        return ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void launcherShowsTheLoginTypeSelector() throws Exception {
        Activity activity = AppRun.launch().get();
        assertTrue(activity instanceof LoginActivity);
        assertTrue(shown(activity) instanceof LoginTypeSelectorFragment);
        String tip = ((TextView) activity.findViewById(R.id.tv_bottomTip)).getText().toString();
        // The tip must end with the agreement text, the and string and the privacy notice, joined
        // with nothing between them.
        assertTrue(tip.endsWith(activity.getString(R.string.msg_login_user_agreement)
                + activity.getString(R.string.and) + activity.getString(R.string.private_notice)));
        // QQ and Weixin buttons are visible, while Weibo is hidden.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_loginQQ).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_loginWeixin).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.iv_loginWeibo).getVisibility());
    }

    @Test
    public void eachLoginFormOpensAndTheArrowGoesBack() throws Exception {
        Activity activity = AppRun.launch().get();
        // One back arrow serves every form: visible on a form, invisible on the selector.
        View back = activity.findViewById(R.id.iv_pop_stack);

        activity.findViewById(R.id.btn_login_type_phone).performClick();
        AppRun.idle();
        assertTrue(shown(activity) instanceof LoginByPhonePassword);
        assertEquals(View.VISIBLE, back.getVisibility());
        back.performClick();
        AppRun.idle();
        assertTrue(shown(activity) instanceof LoginTypeSelectorFragment);
        assertEquals(View.INVISIBLE, back.getVisibility());

        activity.findViewById(R.id.btn_login_type_id).performClick();
        AppRun.idle();
        assertTrue(shown(activity) instanceof LoginByIDPassword);
        back.performClick();
        AppRun.idle();
        assertTrue(shown(activity) instanceof LoginTypeSelectorFragment);
    }

    @Test
    public void forgottenPasswordIsResetForATypedPhoneAndLogsIn() throws Exception {
        // The phone is 139 plus eight zero-padded digits from the clock, so nanoTime 123456789012
        // gives 13956789012 and each run usually gets a new number. The server keys it with an 86_
        // prefix.
        String phone = String.format("139%08d", System.nanoTime() % 100_000_000);
        AppRun.server().createUser("forgot" + phone, "86_" + phone, DisplayUtils.md5("secret1"), "Nick");
        Activity login = AppRun.launch().get();
        login.findViewById(R.id.tv_forgetPassword).performClick();
        Intent forget = shadowOf(login).getNextStartedActivity();
        Activity activity = Robolectric.buildActivity(ForgetPasswordActivity.class, forget).setup().get();
        type(activity, R.id.phone_contacts_tv, phone);
        View timeButton = activity.findViewById(R.id.new_time_btn);
        click(activity, R.id.new_time_btn);
        // The code button becomes disabled once the code request has gone out, and only then is
        // the SMS code read.
        AppRun.waitFor(() -> !timeButton.isEnabled());
        type(activity, R.id.verification_et, StubServer.get().lastSmsCode("86_" + phone));
        type(activity, R.id.et_input_new, "newpass1");
        type(activity, R.id.et_input_agagin, "newpass1");
        click(activity, R.id.confirm_btn);
        // The screen finishes once the reset succeeds, and only then does the earlier login screen
        // try the new password.
        AppRun.waitFor(activity::isFinishing);

        login.findViewById(R.id.btn_login_type_phone).performClick();
        AppRun.idle();
        type(login, R.id.et_phone, phone);
        type(login, R.id.et_password, "newpass1");
        login.findViewById(R.id.btn_login).performClick();
        // Login is asynchronous, so the test polls with peek, which leaves the intent queued,
        // before getNextStartedActivity takes it.
        AppRun.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(HomeTabActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }
}
