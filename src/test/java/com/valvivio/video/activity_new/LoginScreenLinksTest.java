/*
 * Launches the launcher screen with AppRun.launch and exercises what it offers before login: the
 * push tip dialog, the agreement and privacy links in the bottom tip, the register and
 * forgotten-password links, and the iv_loginWeixin button. The tip's choice is stored in the jpush
 * preferences, so whether it shows on a later launch depends on what an earlier launch chose.
 */
package com.valvivio.video.activity_new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.ccvideo.AppRun;
import com.ccvideo.R;
import com.valvivio.video.activity.TextActivity;
import com.valvivio.video.activity_new.activity.password.ForgetPasswordActivity;
import com.valvivio.video.dialog.PrivacyProtocolDialog;
import com.valvivio.video.fragment.login.LoginByPhonePassword;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The login screen's links, its push tip and the social logins (no provider app installed). */
@RunWith(RobolectricTestRunner.class)
public class LoginScreenLinksTest {

    @Test
    public void pushTipShowsOnceAndItsButtonsWork() throws Exception {
        Activity activity = AppRun.launch().get();
        // On a first launch the newest dialog is the push tip.
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        // Cancelling stores stopped=true in the jpush preferences, and that flag keeps the tip
        // away on the next launch.
        tip.findViewById(R.id.dialog_cancel_tv).performClick();
        assertTrue(activity.getSharedPreferences("jpush", Context.MODE_PRIVATE).getBoolean("stopped", false));

        // Clearing the recorded dialogs makes the null check below mean that the second launch
        // showed no dialog at all.
        ShadowDialog.reset();
        Activity again = AppRun.launch().get();
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void pushTipContinueOpensTheNotificationSettings() throws Exception {
        Activity activity = AppRun.launch().get();
        // Continue sends the user to the system's per-app notification settings.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_continue_tv).performClick();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void agreementAndPrivacyLinksOpenTheirTexts() throws Exception {
        Activity activity = AppRun.launch().get();
        TextView tip = activity.findViewById(R.id.tv_bottomTip);
        // The bottom tip must carry exactly two clickable spans, and both are clicked in order.
        ClickableSpan[] links = ((Spanned) tip.getText()).getSpans(0, tip.getText().length(), ClickableSpan.class);
        assertEquals(2, links.length);
        for (ClickableSpan link : links) {
            link.onClick(tip);
        }
        // One span starts TextActivity with extra_type 0, and the other shows
        // PrivacyProtocolDialog, whose content must mention Privacy Notice.
        Intent agreement = shadowOf(activity).getNextStartedActivity();
        assertEquals(TextActivity.class.getName(), agreement.getComponent().getClassName());
        assertEquals(0, agreement.getIntExtra("extra_type", -1));
        assertTrue(ShadowDialog.getLatestDialog() instanceof PrivacyProtocolDialog);
        TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.private_content);
        assertTrue(content.getText().toString().contains("Privacy Notice"));
    }

    @Test
    public void registerAndForgotPasswordLinks() throws Exception {
        Activity activity = AppRun.launch().get();
        activity.findViewById(R.id.tv_forgetPassword).performClick();
        assertEquals(ForgetPasswordActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.tv_register).performClick();
        // Register swaps the container to the phone-and-password form, and idle lets that fragment
        // transaction run first.
        AppRun.idle();
        assertTrue(((androidx.fragment.app.FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentById(R.id.container) instanceof LoginByPhonePassword);
    }

    @Test
    public void socialLoginWithoutTheAppSaysAuthorizationFailed() throws Exception {
        Activity activity = AppRun.launch().get();
        activity.findViewById(R.id.iv_loginWeixin).performClick();
        // No provider app is installed, so the click ends in the auth-failed toast filled with the
        // weixin string.
        AppRun.idle();
        assertEquals(activity.getString(R.string.msg_sns_auth_failed, activity.getString(R.string.weixin)),
                ShadowToast.getTextOfLatestToast());
    }
}
