/*
 * Exercises the cash-out overview and the pages it opens against the AppRun server: the
 * certification page, bank-card binding, payout confirmation and records. user() registers a fresh
 * account, optionally certifies it, and stores its session id so the app's later requests run as
 * that user. overview() opens the screen and waits until it shows one of its two panels or starts
 * another activity; with no bank card it goes straight to the card page. Pages it starts are built
 * by hand from the recorded intents, and their results are fed back. The order is therefore: open,
 * read the intent, build the next page, report the result.
 */
package com.valvivio.video.activity_new.activity.tripartite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ccvideo.AppRun;
import com.ccvideo.R;
import butterknife.internal.DebouncingOnClickListener;

import com.valvivio.video.activity.WebViewActivity;
import com.valvivio.video.bean.third_cash_out.BindBankInfoEntity;
import com.valvivio.video.prefs.AppPreferences;
import com.valvivio.video.utils.DisplayUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.time.Duration;

/** The cash-out overview against the stand-in: its three states, the bank card and the refused payout. */
@RunWith(RobolectricTestRunner.class)
public class MyTotalCashOutActivityTest {
    /**
     * Counter that gives each user() call a new name (cash1, cash2, …), so no test reuses an
     * account another test created.
     */
    private static int users;

    /** A logged-in stand-in user, certified under the real name when one is given. */
    private static String user(String realName) {
        String name = "cash" + (++users);
        AppRun.server().createUser(name, null, DisplayUtils.md5("secret1"), name);
        if (realName != null) AppRun.server().certify(name, realName);
        // The session must be stored before any screen opens, because the screen's first requests
        // read it from AppPreferences.
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).setSessionId(AppRun.server().state.openSession(name));
        return name;
    }

    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        // Drains queued main-looper work so work posted during setup has run before the caller
        // inspects the activity.
        AppRun.idle();
        return activity;
    }

    private static MyTotalCashOutActivity overview() {
        MyTotalCashOutActivity activity = open(MyTotalCashOutActivity.class, null);
        // Any of three outcomes ends the wait: the certified panel, the uncertified panel, or a
        // started page such as the card binding.
        AppRun.waitFor(() -> activity.findViewById(R.id.certification_layout).getVisibility() == View.VISIBLE
                || activity.findViewById(R.id.no_certification_layout).getVisibility() == View.VISIBLE
                || shadowOf(activity).peekNextStartedActivity() != null);
        return activity;
    }

    /** Clicks with ButterKnife's click guard open (its re-enabling post dies with an earlier test's looper). */
    static void click(Activity activity, int id) {
        // Forcing the static flag true before every click means each performClick reaches its
        // handler even when a previous guard never re-enabled.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        activity.findViewById(id).performClick();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void withoutCertificationShowsThePanelThatOpensTheCertificationPage() {
        user(null);
        MyTotalCashOutActivity activity = overview();
        // With no real name, the certified panel stays hidden and certifBtn leads to a
        // WebViewActivity with special type 14.
        assertEquals(View.GONE, activity.findViewById(R.id.certification_layout).getVisibility());
        click(activity, R.id.certifBtn);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(14, started.getIntExtra("extra_special_type", 0));
        // no certification URL is stored: the page screen closes itself
        assertTrue(open(WebViewActivity.class, started).isFinishing());
    }

    @Test
    public void withoutBankCardOpensTheCardPageWhichBindsOneThenShowsTheAmountsAndTheReason() {
        user("Li Lei");
        MyTotalCashOutActivity activity = overview();
        // A certified user without a card is sent to SaveBlankActivity for a result, with the
        // certified name passed as the account name.
        Intent cardPage = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(SaveBlankActivity.class.getName(), cardPage.getComponent().getClassName());
        assertEquals("Li Lei", cardPage.getStringExtra("third_account_name"));
        // Started intents are recorded on the application shadow, so the card-page intent is
        // cleared here; otherwise later getNextStartedActivity calls would return it again.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        SaveBlankActivity save = open(SaveBlankActivity.class, cardPage);
        ((EditText) save.findViewById(R.id.et_card_number)).setText("12");
        // A two-digit card number is refused with a toast, and the page stays open for the
        // corrected input.
        click(save, R.id.btn_confirm);
        AppRun.waitFor(() -> "invalid card number".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) save.findViewById(R.id.et_card_number)).setText("6222020200112233445");
        ((EditText) save.findViewById(R.id.et_bank_name)).setText("ICBC");
        click(save, R.id.btn_confirm);
        AppRun.waitFor(save::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(save).getResultCode());
        // Feeding RESULT_OK back makes the overview finish, so a new overview is opened below to
        // see the bound state.
        shadowOf(activity).receiveResult(cardPage, Activity.RESULT_OK, null);
        assertTrue(activity.isFinishing());

        MyTotalCashOutActivity again = overview();
        assertEquals("0.00", text(again, R.id.crash_tv));
        // Animator durations are scaled to 1 so timed animations take their set lengths; the
        // six-second idleFor below relies on that timing.
        ReflectionHelpers.callStaticMethod(ValueAnimator.class, "setDurationScale", ClassParameter.from(float.class, 1f));
        click(again, R.id.rise_cash_btn);
        assertEquals(View.VISIBLE, again.findViewById(R.id.toast_tv).getVisibility());
        assertEquals("No balance to cash out", text(again, R.id.toast_tv));
        // With a zero balance the hint is the only reaction: no confirmation page is started.
        assertEquals(null, shadowOf(again).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(View.GONE, again.findViewById(R.id.toast_tv).getVisibility());
    }

    @Test
    public void withBalanceConfirmsACashOutThatThePaymentServiceRefusesAndReloadsOnTheBroadcast() {
        String name = user("Han Meimei");
        // The balance is held in hundredths: 12345 is shown as "123.45", while the confirm page
        // gets the raw 12345 as available_amount.
        AppRun.server().addBalance(name, 12345);
        MyTotalCashOutActivity binding = overview();
        Intent cardPage = shadowOf(binding).getNextStartedActivityForResult().intent;
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        SaveBlankActivity save = open(SaveBlankActivity.class, cardPage);
        ((EditText) save.findViewById(R.id.et_card_number)).setText("6222020200112233445");
        click(save, R.id.btn_confirm);
        AppRun.waitFor(save::isFinishing);

        MyTotalCashOutActivity activity = overview();
        assertEquals("123.45", text(activity, R.id.crash_tv));
        assertTrue(text(activity, R.id.today_rise_crash_tv).contains("123.45"));
        click(activity, com.easylive.secretchat.R.id.tv_title_fun);
        Intent records = shadowOf(activity).getNextStartedActivity();
        assertEquals(ThirdPayRecordActivity.class.getName(), records.getComponent().getClassName());
        assertEquals("third_cash_out_record", records.getStringExtra("extra_activity_type"));

        click(activity, R.id.rise_cash_btn);
        Intent confirm = shadowOf(activity).getNextStartedActivity();
        assertEquals(12345L, confirm.getLongExtra("available_amount", 0));
        assertEquals("Han Meimei", ((BindBankInfoEntity) confirm.getSerializableExtra("bank_info")).getAccountName());
        ComfirmBlankActivity confirmPage = open(ComfirmBlankActivity.class, confirm);
        assertTrue(text(confirmPage, R.id.tv_amount).contains("123.45"));
        click(confirmPage, R.id.btn_confirm);
        // The payout is refused with a toast, and the confirm page stays open rather than
        // finishing.
        AppRun.waitFor(() -> "Payment service not connected".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!confirmPage.isFinishing());

        AppRun.server().addBalance(name, 100);
        // The "cash_out_sucess" action, spelled as the screen listens for it, makes the overview
        // reload: 12345 + 100 = 12445, shown as "124.45".
        activity.sendBroadcast(new Intent("cash_out_sucess").setPackage(activity.getPackageName()));
        AppRun.waitFor(() -> "124.45".equals(text(activity, R.id.crash_tv)));
    }
}
