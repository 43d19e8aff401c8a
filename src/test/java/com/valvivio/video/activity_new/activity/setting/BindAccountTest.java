/*
 * Drives the account-binding screens against StubServer: the overview of bound phone, QQ and union
 * accounts, phone binding and changing with SMS codes, forced binding, and linking, switching to
 * and deleting union accounts. Each test logs in fresh users through login, opens screens with
 * open, and checks both the views and the server state afterwards. QQ sign-in answers are queued
 * with SignInStandIn.answerNext before the click that consumes them. Child screens are built from
 * the intent the parent launched, and their results are handed back with receiveResult. Unique
 * names and phones come from one shared counter seeded from nanoTime.
 */
package com.valvivio.video.activity_new.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.ccvideo.AppRun;
import com.ccvideo.R;
import com.ccvideo.stub.SignInStandIn;
import com.ccvideo.stub.StubServer;
import com.lzy.okgo.b.f;
import com.lzy.okgo.model.Response;
import com.valvivio.flavor.activity.HomeTabActivity;
import com.valvivio.flavor.activity.LoginActivity;
import com.valvivio.video.api.ApiHelper;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.userinfo.UserFullEntity;
import com.valvivio.video.prefs.AppPreferences;
import com.valvivio.video.utils.DisplayUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

/** Account binding from its screens against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class BindAccountTest {

    /**
     * Seeded from nanoTime so names and phones differ between runs that share one server, and
     * shared by names and phones so no two values in a run repeat.
     */
    private static final AtomicLong SEQ = new AtomicLong(System.nanoTime() % 100_000_000L);

    private static String newPhone() {
        // Builds an 11-digit local number: a counter value of 42 gives "13000000042"; callers add
        // "86_" where the server key needs it.
        return "13" + String.format("%09d", SEQ.incrementAndGet() % 1_000_000_000L);
    }

    /** A new stand-in user (password "secret1", phone "86_…" or none), logged in as the login leaves it. */
    private static String login(String phone) {
        // The user is logged in through AppRun.loggedIn and then installed as the current user
        // from a full-user fetch, the same way the app's login leaves it.
        String name = AppRun.loggedIn("bind" + SEQ.incrementAndGet(), phone).getName();
        AtomicReference<UserFullEntity> user = new AtomicReference<>();
        ApiHelper.getFullUser(null, name, new f<UserFullEntity>() {
            @Override
            public void onSuccess(Response<UserFullEntity> response) {
                user.set(response.body());
            }
        });
        AppRun.waitFor(() -> user.get() != null);
        YZBApplication.setUser(user.get().getUser());
        return name;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Unlike PasswordRun.click, this does not re-arm ButterKnife's click guard; it only idles
     * afterwards.
     */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        AppRun.idle();
    }

    /**
     * A null intent is accepted, and idling after setup lets the screen's startup requests and
     * posts run before the caller asserts.
     */
    private static Activity open(Class<? extends Activity> cls, Intent intent) {
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        AppRun.idle();
        return activity;
    }

    private static RecyclerView unionList(Activity activity) {
        return activity.findViewById(com.easylive.secretchat.R.id.recycler_view);
    }

    /**
     * Waits for both the adapter count and the laid-out children, because rows are then read by
     * child index.
     */
    private static void waitForRows(Activity activity, int count) {
        AppRun.waitFor(() -> unionList(activity).getAdapter().getItemCount() == count
                && unionList(activity).getChildCount() == count);
    }

    /** Links {@code other} into the session user's union accounts through ApiHelper, as BindIdentifyActivity does. */
    private static void link(String other) {
        // Holds the callback itself only as a non-null marker that the success reply arrived.
        AtomicReference<Object> done = new AtomicReference<>();
        ApiHelper.postBindAccount(Map.of("auth.authType", "NAME", "auth.token", other,
                "auth.password", DisplayUtils.md5("secret1")), new f<Object>() {
            @Override
            public void onSuccess(Response<Object> response) {
                done.set(this);
            }
        });
        AppRun.waitFor(() -> done.get() != null);
    }

    /**
     * The Bundle the next QQ sign-in hands the screen; every token derives from the openId, so
     * each user's credentials differ.
     */
    private static Bundle snsAuth(String openId) {
        Bundle auth = new Bundle();
        auth.putString("openid", openId);
        auth.putString("accesstoken", "at-" + openId);
        auth.putString("refreshtoken", "rt-" + openId);
        auth.putLong("expiresin", 7200);
        return auth;
    }

    /** Sends a code from BindNewPhoneActivity to the typed phone, types the stand-in's code and submits. */
    private static void proveAndSubmit(Activity activity, String phone) throws InterruptedException {
        type(activity, R.id.edit_phones, phone);
        Thread.sleep(1001); // the screen takes one code request a second, over all its instances
        // The server records codes under the "86_" form of the number while the screen is given
        // the bare local number.
        sendCode(activity, "86_" + phone);
        click(activity, R.id.submit_btn);
    }

    /** Taps "get code" and types the code that the stand-in sent once the reply's toast shows. */
    private static void sendCode(Activity activity, String phone) {
        // Counting toasts first lets the wait see the reply's new toast even when an identical
        // text was shown earlier; the code is read only after that reply.
        int toasts = ShadowToast.shownToastCount();
        click(activity, R.id.new_time_btn);
        AppRun.waitFor(() -> ShadowToast.shownToastCount() > toasts);
        type(activity, R.id.verification_et, StubServer.get().lastSmsCode(phone));
    }

    @Test
    public void showsTheBoundPhoneAndTheUnionAccounts() {
        String phone = newPhone();
        String name = login("86_" + phone);
        Activity activity = open(BindAccountActivity.class, null);
        // The bound phone is shown in its stored "86_" form, whereas the verify screen below
        // receives the bare number.
        assertEquals("Bound 86_" + phone, text(activity, R.id.bind_phone_number_tv));
        assertEquals("Change phone", text(activity, R.id.bind_phone_tv));
        assertEquals("Bind", text(activity, R.id.bind_qq_tv));
        assertEquals(View.GONE, activity.findViewById(R.id.rl_view_weibo).getVisibility());
        // Two rows: the user's own account and the row that adds an ID account.
        waitForRows(activity, 2);
        assertTrue(AppRun.texts(unionList(activity)).containsAll(java.util.List.of(name, "Nick " + name,
                "Link an ID account")));

        click(activity, R.id.bind_phone_tv);
        Intent verify = shadowOf(activity).getNextStartedActivity();
        assertEquals(VerifyPhoneActivity.class.getName(), verify.getComponent().getClassName());
        assertEquals(phone, verify.getStringExtra("extra_phone_number"));
    }

    @Test
    public void bindsQqThenUnbindsIt() {
        String name = login("86_" + newPhone());
        Activity activity = open(BindAccountActivity.class, null);
        // answerNext queues one answer that the next QQ sign-in consumes.
        SignInStandIn.answerNext(SignInStandIn.QQ, snsAuth("qq-" + name));
        click(activity, R.id.bind_qq_tv);
        AppRun.waitFor(() -> "Unbind".equals(text(activity, R.id.bind_qq_tv)));
        // The server keys the binding by the "qq" auth type and the openid.
        assertEquals(name, StubServer.get().state.userByAuth("qq", "qq-" + name).name);
        assertEquals("Account bound", ShadowToast.getTextOfLatestToast());

        // Tapping the button while bound unbinds; this user also has a phone, so unbinding is
        // allowed.
        click(activity, R.id.bind_qq_tv);
        AppRun.waitFor(() -> "Bind".equals(text(activity, R.id.bind_qq_tv)));
        assertNull(StubServer.get().state.userByAuth("qq", "qq-" + name));
        assertEquals("Unbound", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void qqNotInstalledOrHeldByAnotherUserIsRefused() {
        // The first user has no phone and takes the QQ openid that the second user tries later.
        String other = login(null);
        Activity first = open(BindAccountActivity.class, null);
        SignInStandIn.answerNext(SignInStandIn.QQ, snsAuth("qq-" + other));
        click(first, R.id.bind_qq_tv);
        AppRun.waitFor(() -> StubServer.get().state.userByAuth("qq", "qq-" + other) != null);

        login("86_" + newPhone());
        Activity activity = open(BindAccountActivity.class, null);
        // No answer is queued, so the sign-in fails and the refusal toast is present right after
        // click returns.
        click(activity, R.id.bind_qq_tv);
        assertEquals("QQ authorization failed", ShadowToast.getTextOfLatestToast());

        SignInStandIn.answerNext(SignInStandIn.QQ, snsAuth("qq-" + other));
        click(activity, R.id.bind_qq_tv);
        // The openid belongs to the first user, so the server refuses and the button keeps its
        // "Bind" label.
        AppRun.waitFor(() -> "This account is bound to another user".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Bind", text(activity, R.id.bind_qq_tv));
    }

    @Test
    public void theLastWayToLogInOffersNoUnbind() {
        String name = login(null);
        Activity activity = open(BindAccountActivity.class, null);
        SignInStandIn.answerNext(SignInStandIn.QQ, snsAuth("qq-" + name));
        click(activity, R.id.bind_qq_tv);
        // With no phone bound, the QQ binding becomes the last way to log in, so the screen hides
        // its button instead of offering Unbind.
        AppRun.waitFor(() -> activity.findViewById(R.id.bind_qq_tv).getVisibility() == View.GONE);

        // Reopening loads the state from the server again, proving the hidden button does not
        // depend on the first screen's local state.
        Activity reopened = open(BindAccountActivity.class, null);
        assertEquals(View.GONE, reopened.findViewById(R.id.bind_qq_tv).getVisibility());
        assertEquals("Bind", text(reopened, R.id.bind_phone_tv));
    }

    @Test
    public void bindsAPhoneWithAnSmsCode() throws InterruptedException {
        String name = login(null);
        String phone = newPhone();
        // Without the change extra the screen opens in bind mode, titled "Bind phone".
        Activity activity = open(BindNewPhoneActivity.class, null);
        assertEquals("Bind phone", text(activity, com.easylive.secretchat.R.id.tv_common_title));
        type(activity, R.id.password_et, "newpass1");
        proveAndSubmit(activity, phone);
        AppRun.waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(name, StubServer.get().state.userByPhone("86_" + phone).name);
        // Binding also stores the new number, in its "86_" form, as the login phone preference.
        assertEquals("86_" + phone, AppPreferences.getInstance().getString("login_phone_number"));
    }

    @Test
    public void aPhoneOfAnotherUserIsRefused() throws InterruptedException {
        String phone = newPhone();
        String owner = login("86_" + phone);
        // The second login makes a user without a phone the session user while the first keeps the
        // number.
        login(null);
        Activity activity = open(BindNewPhoneActivity.class, null);
        type(activity, R.id.password_et, "newpass1");
        proveAndSubmit(activity, phone);
        AppRun.waitFor(() -> "This account is bound to another user".equals(ShadowToast.getTextOfLatestToast()));
        // On refusal the screen stays open and the number remains with its owner.
        assertFalse(activity.isFinishing());
        assertEquals(owner, StubServer.get().state.userByPhone("86_" + phone).name);
    }

    @Test
    public void changesTheBoundPhoneAfterVerifyingIt() throws InterruptedException {
        String old = newPhone();
        String name = login("86_" + old);
        Activity verify = open(VerifyPhoneActivity.class,
                new Intent().putExtra("extra_phone_number", old));
        sendCode(verify, "86_" + old);
        click(verify, R.id.submit_btn);
        AppRun.waitFor(verify::isFinishing);
        // After verifying the old number, the verify screen starts the bind screen in change mode;
        // that intent is passed straight into open.
        Intent change = shadowOf(verify).getNextStartedActivity();
        assertTrue(change.getBooleanExtra("extra_is_change_bind_phone", false));

        String phone = newPhone();
        Activity activity = open(BindNewPhoneActivity.class, change);
        assertEquals("Change phone", text(activity, com.easylive.secretchat.R.id.tv_common_title));
        proveAndSubmit(activity, phone);
        AppRun.waitFor(activity::isFinishing);
        assertEquals(name, StubServer.get().state.userByPhone("86_" + phone).name);
        // Changing moves the number: the old one no longer resolves to any user.
        assertNull(StubServer.get().state.userByPhone("86_" + old));
        assertEquals("Phone changed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leavingAForcedBindingLogsOut() {
        login(null);
        // With EXTRA_IS_FORCE the user may not leave unbound: back clears the current user and
        // session, sets key_logout and starts LoginActivity.
        Activity activity = open(BindNewPhoneActivity.class, new Intent().putExtra("EXTRA_IS_FORCE", true));
        activity.onBackPressed();
        AppRun.idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertNull(YZBApplication.getCurrentUser());
        assertEquals("", AppPreferences.getInstance().getSessionId());
        assertTrue(AppPreferences.getInstance().getBoolean("key_logout", false));
    }

    @Test
    public void linksAnIdAccountFromTheAddRow() {
        // The order matters: the last login becomes the session user, and the first user is the
        // account linked to it.
        String other = login(null);
        login(null);
        Activity activity = open(BindAccountActivity.class, null);
        waitForRows(activity, 2);
        // Child 1 is the add row, below the session user's own row.
        unionList(activity).getChildAt(1).performClick();
        Intent add = shadowOf(activity).getNextStartedActivity();
        assertEquals(BindIdentifyActivity.class.getName(), add.getComponent().getClassName());

        Activity identify = open(BindIdentifyActivity.class, add);
        type(identify, R.id.et_input_id, other);
        type(identify, R.id.et_input_password, "wrong12");
        click(identify, R.id.confirm_btn);
        // A wrong password is refused by the server, so the screen stays open for another attempt.
        AppRun.waitFor(() -> "wrong account or password".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(identify.isFinishing());

        type(identify, R.id.et_input_password, "secret1");
        click(identify, R.id.confirm_btn);
        AppRun.waitFor(identify::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(identify).getResultCode());

        // Handing RESULT_OK back makes the overview reload, adding the linked account as a third
        // row.
        shadowOf(activity).receiveResult(add, Activity.RESULT_OK, null);
        waitForRows(activity, 3);
        assertTrue(AppRun.texts(unionList(activity)).contains(other));
    }

    @Test
    public void switchesToAndDeletesUnionAccounts() {
        // The last login is the session user; linking the other two gives four rows: three
        // accounts and the add row.
        String second = login(null);
        String third = login(null);
        String name = login(null);
        link(second);
        link(third);
        Activity activity = open(BindAccountActivity.class, null);
        waitForRows(activity, 4);

        // The button toggles edit mode, relabelled "Done", and the rows rebind with delete icons,
        // hence the second wait.
        click(activity, R.id.tv_report);
        assertEquals("Done", text(activity, R.id.tv_report));
        waitForRows(activity, 4);
        // Row 2 holds the third user; the delete icon opens a confirmation dialog, and only its
        // positive button unlinks the account on the server.
        unionList(activity).getChildAt(2).findViewById(com.easylive.secretchat.R.id.iv_delete).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForRows(activity, 3);
        assertFalse(StubServer.get().state.sameUnion(name, third));

        // Leaving edit mode makes a row tap switch accounts: row 1 is the second user, who then
        // becomes both the current user and the owner of the session id.
        click(activity, R.id.tv_report);
        unionList(activity).getChildAt(1).performClick();
        AppRun.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(second, YZBApplication.getCurrentUser().getName());
        assertEquals(second, StubServer.get().state.sessionUser(AppPreferences.getInstance().getSessionId()));
        Activity home = open(HomeTabActivity.class, shadowOf(activity).getNextStartedActivity());
        // The home screen built from the launched intent greets the switched-to user by nickname.
        assertTrue(AppRun.texts(home.getWindow().getDecorView()).contains("Welcome, Nick " + second));
    }
}
