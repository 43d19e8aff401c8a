/*
 * Tests a social login whose account is not yet bound. SignInStandIn.answerNext queues the account
 * that the iv_loginWeixin button's sign-in returns. The first login opens
 * BindingTelFromLoginActivity. There an SMS code from StubServer proves the phone and binds it,
 * after which the same openid goes straight to HomeTabActivity. With a wrong code the screen stays
 * open, shows the verify-failed toast, and the next login still asks for binding.
 */
package com.valvivio.video.mvp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.ccvideo.AppRun;
import com.ccvideo.R;
import com.ccvideo.stub.SignInStandIn;
import com.ccvideo.stub.StubServer;
import com.valvivio.flavor.activity.HomeTabActivity;
import com.valvivio.video.utils.DisplayUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A WeChat login not yet bound: the phone is proven by SMS, which binds it; then it logs in directly. */
@RunWith(RobolectricTestRunner.class)
public class SocialLoginTest {

    /**
     * These are the keys of the bundle that the queued sign-in answer hands back to the login
     * screen.
     */
    private static Bundle weixinAccount(String openId) {
        Bundle auth = new Bundle();
        auth.putString("openid", openId);
        auth.putString("accesstoken", "token-" + openId);
        auth.putString("refreshtoken", "refresh-" + openId);
        return auth;
    }

    private static Intent loginWithWeixin(Activity login, String openId) {
        // The answer is queued before the click so that the sign-in started by the button
        // completes with this account.
        SignInStandIn.answerNext(SignInStandIn.WEIXIN, weixinAccount(openId));
        login.findViewById(R.id.iv_loginWeixin).performClick();
        Intent[] started = new Intent[1];
        AppRun.waitFor(() -> (started[0] = shadowOf(login).getNextStartedActivity()) != null);
        return started[0];
    }

    @Test
    public void unboundLoginBindsThePhoneThenLogsInDirectly() throws Exception {
        // The phone belongs to an existing user, and binding attaches the social account to that
        // user.
        AppRun.server().createUser("social1", "86_13600000001", DisplayUtils.md5("secret1"), "Sam");
        Activity login = AppRun.launch().get();
        Intent bind = loginWithWeixin(login, "wx-open-1");
        assertEquals(BindingTelFromLoginActivity.class.getName(), bind.getComponent().getClassName());

        // Built from the started intent so the binding screen receives its extras.
        BindingTelFromLoginActivity activity = Robolectric.buildActivity(BindingTelFromLoginActivity.class, bind).setup().get();
        ((EditText) activity.findViewById(R.id.phoneedt)).setText("13600000001");
        activity.findViewById(R.id.new_time_btn).performClick();
        AppRun.waitFor(() -> StubServer.get().lastSmsCode("86_13600000001") != null);
        // The code button is disabled once a code has been sent, so the test waits for that too
        // before typing.
        AppRun.waitFor(() -> !activity.findViewById(R.id.new_time_btn).isEnabled());
        ((EditText) activity.findViewById(R.id.verification_et)).setText(StubServer.get().lastSmsCode("86_13600000001"));
        activity.findViewById(R.id.confirm_btn).performClick();
        // The screen finishes only when binding succeeds.
        AppRun.waitFor(activity::isFinishing);

        // The same openid is now bound, so login skips binding and goes home.
        Intent home = loginWithWeixin(AppRun.launch().get(), "wx-open-1");
        assertEquals(HomeTabActivity.class.getName(), home.getComponent().getClassName());
    }

    @Test
    public void aWrongCodeBindsNothing() throws Exception {
        Activity login = AppRun.launch().get();
        Intent bind = loginWithWeixin(login, "wx-open-2");
        BindingTelFromLoginActivity activity = Robolectric.buildActivity(BindingTelFromLoginActivity.class, bind).setup().get();
        ((EditText) activity.findViewById(R.id.phoneedt)).setText("13600000002");
        activity.findViewById(R.id.new_time_btn).performClick();
        AppRun.waitFor(() -> StubServer.get().lastSmsCode("86_13600000002") != null);
        AppRun.waitFor(() -> !activity.findViewById(R.id.new_time_btn).isEnabled());
        ((EditText) activity.findViewById(R.id.verification_et)).setText("000000".equals(
                StubServer.get().lastSmsCode("86_13600000002")) ? "111111" : "000000");
        activity.findViewById(R.id.confirm_btn).performClick();
        AppRun.waitFor(() -> activity.getString(R.string.msg_verify_failed)
                .equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertTrue(!activity.isFinishing());
        // Nothing was bound, so the same openid is sent to binding again.
        assertEquals(BindingTelFromLoginActivity.class.getName(),
                loginWithWeixin(AppRun.launch().get(), "wx-open-2").getComponent().getClassName());
    }
}
