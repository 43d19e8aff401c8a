/*
 * Checks an anchor's guard list. A guard buys guardianship of the anchor with a deadline two days
 * ahead, the anchor logs in, and the fragment is opened in author mode. The row is expected to
 * show a cut-down nickname and a two-day deadline. Tapping follow makes the anchor follow the
 * guard, and tapping set-manager makes the guard a manager both on the server and in the local
 * manager list. `user` and `logIn` are shared with other tests.
 */
package com.valvivio.video.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ccvideo.AppRun;
import com.ccvideo.R;
import com.ccvideo.stub.ListsApi;
import com.valvivio.video.utils.DisplayUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** An anchor's guard list: the guards load, a guard is followed and made a room manager. */
@RunWith(RobolectricTestRunner.class)
public class AnchorGuardFragmentTest {

    /**
     * The name is the prefix plus the last six digits of `nanoTime`, the password is stored as an
     * MD5 hash, and the nickname is "Nick " followed by the name.
     */
    public static String user(String prefix) {
        String name = prefix + System.nanoTime() % 1_000_000;
        AppRun.server().createUser(name, null, DisplayUtils.md5("secret1"), "Nick " + name);
        return name;
    }

    public static void logIn(String name) {
        AppRun.loggedIn(name, null);
    }

    @Test
    public void listsTheGuardsFollowsOneAndMakesItAManager() {
        String anchor = user("anchor");
        String guard = user("guard");
        // The deadline is two days of milliseconds from now, which the row shows as 2 in
        // `guard_deadline_str`.
        ListsApi.buyGuard(AppRun.server().state.user(guard), anchor, 3, 5, System.currentTimeMillis() + 2 * 86_400_000L);
        logIn(anchor);

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AnchorGuardFragment fragment = new AnchorGuardFragment();
        Bundle args = new Bundle();
        args.putString("extra_anchor_name", anchor);
        // Opens the fragment in author mode, which the checks below rely on for the follow and
        // manager buttons.
        args.putBoolean("extra_key_is_author", true);
        fragment.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        // the pull-down animation that autoRefresh plays before it asks for the first page
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        RecyclerView list = fragment.getView().findViewById(R.id.recycler_view);
        // Waits until the single guard is both in the adapter and laid out as a child, so
        // `getChildAt(0)` is its row.
        AppRun.waitFor(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
        View row = list.getChildAt(0);
        // manager mode cuts a nickname to its first 4 characters
        assertTrue(AppRun.texts(row).contains("Nick..."));
        assertTrue(AppRun.texts(row).contains(host.getString(R.string.guard_deadline_str, 2L)));

        row.findViewById(R.id.iv_focus).performClick();
        // Waits for both the server's follow list and the button's selected state, since the UI
        // updates after the reply arrives.
        AppRun.waitFor(() -> ListsApi.follows(anchor).contains(guard) && row.findViewById(R.id.iv_focus).isSelected());
        assertEquals(host.getString(R.string.msg_follow_success), ShadowToast.getTextOfLatestToast());

        row.findViewById(R.id.iv_setManager).performClick();
        AppRun.waitFor(() -> ListsApi.managers(anchor).contains(guard)
                && host.getString(R.string.set_manager_success).equals(ShadowToast.getTextOfLatestToast()));
        // The new manager is also recorded locally through `DisplayUtils.managers`.
        assertTrue(DisplayUtils.managers(host).contains(guard));
    }
}
