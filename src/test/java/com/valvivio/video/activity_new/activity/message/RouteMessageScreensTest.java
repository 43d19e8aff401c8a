/*
 * Drives the invite, message and guardian screens under Robolectric against the stub backend,
 * which RoutesApi, ListsApi and the AnchorGuardFragmentTest helpers seed and query. Each test
 * creates users and server data first, logs one in, builds the activity from an explicit intent,
 * and then polls with AppRun.waitFor until the asynchronous reply has reached the views. The
 * invite and message screens are read by child position under the content view, so their
 * assertions depend on the order the layout adds views in. The guardian test installs an
 * application user and clears it again at its end so that later tests start without one.
 */
package com.valvivio.video.activity_new.activity.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ccvideo.AppRun;
import com.ccvideo.R;
import com.ccvideo.stub.ListsApi;
import com.ccvideo.stub.RoutesApi;
import com.google.gson.Gson;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.user.User;
import com.valvivio.video.fragment.AnchorGuardFragmentTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The routes user/invite, user/message and user/guardian. */
@RunWith(RobolectricTestRunner.class)
public class RouteMessageScreensTest {
    /**
     * Application context used to format expected strings and to read the system clipboard that
     * the invite screen writes to.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Returns the first child of the content frame, the view passed to setContentView; the tests
     * then index its children directly, so a reordered layout changes which view each index means.
     */
    private static ViewGroup root(android.app.Activity activity) {
        return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void invite_showsAndCopiesTheOwnCodeAndAFriendRedeemsItOnce() {
        String inviter = AnchorGuardFragmentTest.user("inviter");
        AnchorGuardFragmentTest.logIn(inviter);
        ViewGroup mine = root(Robolectric.buildActivity(InviteFriendsActivity.class, new Intent(app, InviteFriendsActivity.class)).setup().get());
        // The copy button only becomes enabled once the user's own code has loaded, so waiting on
        // it also guarantees child 0 already holds the code text.
        AppRun.waitFor(() -> mine.getChildAt(1).isEnabled());
        String shown = ((TextView) mine.getChildAt(0)).getText().toString();
        mine.getChildAt(1).performClick();
        // The code is taken from the clipboard rather than from the server, so the next assertion
        // proves that the shown text and the copied value are the same code.
        String code = ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
        assertEquals(app.getString(R.string.invite_code, code), shown);
        assertEquals(app.getString(R.string.invite_copied), ShadowToast.getTextOfLatestToast());

        String friend = AnchorGuardFragmentTest.user("friend");
        // Logging in as the friend switches the session, and a fresh activity is built so that it
        // loads as the friend rather than reusing the inviter's screen.
        AnchorGuardFragmentTest.logIn(friend);
        ViewGroup theirs = root(Robolectric.buildActivity(InviteFriendsActivity.class, new Intent(app, InviteFriendsActivity.class)).setup().get());
        ((EditText) theirs.getChildAt(2)).setText(code);
        theirs.getChildAt(3).performClick();
        // Redemption is confirmed on the server state first, because the click only starts an
        // asynchronous request.
        AppRun.waitFor(() -> inviter.equals(RoutesApi.invitedBy(friend)));
        AppRun.waitFor(() -> app.getString(R.string.invite_redeemed).equals(ShadowToast.getTextOfLatestToast()));
        // A second redeem by the same friend is refused by the server, and the screen shows the
        // server's message text verbatim as a toast.
        theirs.getChildAt(3).performClick();
        AppRun.waitFor(() -> "an invite code was already redeemed".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void messages_listsTheGroupsWithUnreadCountsAndOpensOne() {
        String me = AnchorGuardFragmentTest.user("reader");
        // Both messages come from the same sender id, so the screen folds them into one group
        // whose unread count is 2.
        RoutesApi.sendMessage(me, "sys", "System", "Welcome");
        RoutesApi.sendMessage(me, "sys", "System", "Your notice is live");
        AnchorGuardFragmentTest.logIn(me);
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class, new Intent(app, MessageActivity.class)).setup().get();
        ViewGroup list = (ViewGroup) root(activity).getChildAt(0);
        AppRun.waitFor(() -> list.getChildCount() == 1);
        assertEquals(app.getString(R.string.message_group_row, "System", 2), ((TextView) list.getChildAt(0)).getText().toString());

        // Opening the group replaces the list contents with its messages, newest first, so "Your
        // notice is live" (sent second) is at index 0 and the screen title becomes the group name.
        list.getChildAt(0).performClick();
        AppRun.waitFor(() -> list.getChildCount() == 2 && ((TextView) list.getChildAt(0)).getText().toString().endsWith("Your notice is live"));
        assertTrue(((TextView) list.getChildAt(1)).getText().toString().endsWith("Welcome"));
        assertEquals("System", activity.getTitle().toString());
    }

    @Test
    public void guardian_hostsTheGuardListOfTheOwnRoom() {
        String anchor = AnchorGuardFragmentTest.user("ownroom");
        String guard = AnchorGuardFragmentTest.user("itsguard");
        // The expiry is the current time plus 86,400,000 ms, one day, so the guard is still active
        // while the test runs.
        ListsApi.buyGuard(AppRun.server().state.user(guard), anchor, 3, 5, System.currentTimeMillis() + 86_400_000L);
        AnchorGuardFragmentTest.logIn(anchor);
        // A User holding only the anchor's name is enough for the screen to treat the list as
        // belonging to the logged-in user's own room.
        YZBApplication.setUser(new Gson().fromJson("{\"name\":\"" + anchor + "\"}", User.class));

        UserGuardActivity activity = Robolectric.buildActivity(UserGuardActivity.class, new Intent(app, UserGuardActivity.class)).setup().get();
        // Advancing the main looper clock by two seconds runs the posts the screen delays before
        // it loads its list.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        AppRun.waitFor(() -> list.getChildCount() == 1);
        // the own room's list is in manager mode: the guard can be made a manager
        list.getChildAt(0).findViewById(R.id.iv_setManager).performClick();
        AppRun.waitFor(() -> ListsApi.managers(anchor).contains(guard));
        // Clears the installed user so the next test does not inherit the anchor.
        YZBApplication.setUser(null);
    }
}
