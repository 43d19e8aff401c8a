/*
 * Checks two dialogs on a post against the local server. The delete dialog removes the logged-in
 * user's own post and confirms with a toast. The reply dialog refuses an empty reply with a hint
 * toast and stays open; a real reply is stored on the post, closes the dialog and calls its
 * listener. Users come from `AnchorGuardFragmentTest` helpers, so each run gets fresh names.
 */
package com.valvivio.video.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.ccvideo.AppRun;
import com.ccvideo.R;
import com.ccvideo.stub.ListsApi;
import com.valvivio.video.fragment.AnchorGuardFragmentTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** A post's dialogs: delete one's own post, reply to a post (an empty reply is refused). */
@RunWith(RobolectricTestRunner.class)
public class TrendDialogsTest {

    @Test
    public void deletesOwnPost() {
        // The poster logs in and then owns the post, which is what lets the delete go through.
        String me = AnchorGuardFragmentTest.user("poster");
        AnchorGuardFragmentTest.logIn(me);
        int tid = ListsApi.postTrend(me, "hello");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DeleteTrendDialog dialog = new DeleteTrendDialog(activity);
        dialog.showForTrend(tid);
        dialog.findViewById(R.id.tv_delete).performClick();
        // The delete is a network call, so the test waits for the dialog to close before reading
        // server state.
        AppRun.waitFor(() -> !dialog.isShowing());
        // The server no longer knows the post afterwards.
        assertNull(ListsApi.trend(tid));
        assertEquals(activity.getString(R.string.delete_trends_sucess), ShadowToast.getTextOfLatestToast());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void repliesToAPostAndRefusesAnEmptyReply() {
        String me = AnchorGuardFragmentTest.user("replier");
        AnchorGuardFragmentTest.logIn(me);
        // The post belongs to another user, so the reply is made to someone else's post.
        int tid = ListsApi.postTrend(AnchorGuardFragmentTest.user("author"), "a post");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PublicReplyDialog dialog = new PublicReplyDialog(activity);
        boolean[] told = new boolean[1];
        dialog.setListener(() -> told[0] = true);
        dialog.showReply(tid, 0, null);
        // With the reply box empty, the commit tap only shows the hint toast and the dialog stays
        // open.
        dialog.findViewById(R.id.commit_reply).performClick();
        assertEquals(activity.getString(R.string.hint_reply), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        ((EditText) dialog.findViewById(R.id.et_reply_comment)).setText("Nice one");
        dialog.findViewById(R.id.commit_reply).performClick();
        AppRun.waitFor(() -> !dialog.isShowing());
        assertTrue(told[0]);
        // The server keeps the post's replies as a list of maps, and the new reply is the first
        // one in it.
        List<Map<String, Object>> replies = (List<Map<String, Object>>) ListsApi.trend(tid).get("replies");
        assertEquals("Nice one", replies.get(0).get("content"));
    }
}
