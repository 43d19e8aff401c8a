/*
 * Tests the pages a room shows once its live ends or its replay completes, for a viewer and for
 * the anchor. The ended helper opens a room, waits for playback, ends the live on the server and
 * hands the activity the status change, then waits for the end tip. anchorEnded first logs in as
 * the room's anchor and makes that user current, which makes the same room show the anchor's page
 * with its keep, delete and sell choices. Rooms, players and the current user are shared static
 * state, so logOut tears them down after every test.
 */
package com.valvivio.video.activity;

import static com.valvivio.video.activity.PlayerActivityTest.liveRoom;
import static com.valvivio.video.activity.PlayerActivityTest.open;
import static com.valvivio.video.activity.PlayerActivityTest.playing;
import static com.valvivio.video.activity.PlayerActivityTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ccvideo.AppRun;
import com.ccvideo.R;
import com.ccvideo.stub.EndApi;
import com.ccvideo.stub.ListsApi;
import com.ccvideo.stub.RoomApi;
import com.google.gson.Gson;
import com.valvivio.flavor.activity.HomeTabActivity;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.LiveRoomConfig;
import com.valvivio.video.bean.user.User;
import com.valvivio.video.fragment.AnchorGuardFragmentTest;
import com.valvivio.video.prefs.AppPreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

/** The end pages of a room, after a live ends or a replay completes, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LiveEndTest {

    /** The room of the vid plays; then the live ends on the server and the room's chat says so. */
    private static PlayerActivity ended(RoomApi.Room room) {
        // The activity has to be playing before the live ends, since only a running room can
        // receive the status change that ends it.
        PlayerActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class)
                .putExtra("extra_video_id", room.vid));
        AppRun.waitFor(() -> playing(activity));
        RoomApi.endLive(room.vid);
        activity.onStatusUpdate2(0, 3, 0); // the status line the room's chat hands on (LiveContract "status")
        // Which tip counts as the end depends on who is logged in: when the stored user name
        // equals the room's anchor the anchor's tip is expected, otherwise the viewer's, so this
        // wait also confirms the right end page was chosen.
        AppRun.waitFor(() -> shows(activity, activity.getString(room.anchor.equals(
                AppPreferences.getInstance().getUserName()) ? R.string.live_over_tip : R.string.live_watching_over_tip)));
        return activity;
    }

    /**
     * Every activity opened through PlayerActivityTest.open is finished and destroyed here, and
     * the current user is cleared, so no room or user carries over into the next test.
     */
    @After
    public void logOut() {
        PlayerActivityTest.closeAll();
        YZBApplication.setUser(null);
    }

    /** The user logged in is the current user of the app, as the login screen leaves it. */
    private static void current(String name) {
        // Only the name is set; every other User field keeps its Gson default.
        YZBApplication.setUser(new Gson().fromJson("{\"name\":\"" + name + "\"}", User.class));
    }

    /** The anchor watches the own live until it ends; the recording hash is stored when given. */
    private static PlayerActivity anchorEnded(RoomApi.Room room, String hash) {
        // The order matters: the login and the current user must be in place before ended opens
        // the room, and the hash must be stored before the end page reads it. Each test passes its
        // own hash value.
        AnchorGuardFragmentTest.logIn(room.anchor);
        current(room.anchor);
        AppPreferences.getInstance().putString("video_nps_hash", hash);
        return ended(room);
    }

    /**
     * idle runs only the main-thread work the click queued; effects that travel over the network
     * still need a waitFor.
     */
    private static void click(PlayerActivity activity, int id) {
        activity.findViewById(id).performClick();
        AppRun.idle();
    }

    @Test
    public void viewerOfAnEndedLiveVotesOnceAndGoesToTheHotList() {
        // A free room, so the viewer that liveRoom logs in can watch without paying.
        RoomApi.Room room = liveRoom(0);
        PlayerActivity activity = ended(room);
        // Two thumbs-up clicks and one tread click are sent, but only the first may count: the
        // server must record exactly one vote, and the counters must read 1 and 0.
        click(activity, R.id.action_thumbsup);
        click(activity, R.id.action_thumbsup);
        click(activity, R.id.action_tread);
        AppRun.waitFor(() -> EndApi.votes(room.vid).size() == 1);
        SystemClock.sleep(500); // time for a second vote to arrive, were one sent
        assertEquals(1, EndApi.votes(room.vid).size());
        // The stored vote is an array whose second element must be "1" for the thumbs-up that was
        // clicked first.
        assertEquals("1", EndApi.votes(room.vid).get(0)[1]);
        assertEquals("1", ((TextView) activity.findViewById(R.id.thumbsup_number)).getText().toString());
        assertEquals("0", ((TextView) activity.findViewById(R.id.tread_number)).getText().toString());

        // Leaving the end page has three effects that are all checked: HomeTabActivity is started
        // on the main-page tab, the hot-list refresh broadcast is sent, and this room finishes.
        click(activity, R.id.living_action_tv);
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeTabActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(R.id.tab_main_page, home.getIntExtra("extra_tab_id", 0));
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "action_tab_main_page_hot_refresh_data".equals(i.getAction())));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void viewerOfAReplayFollowsUnfollowsGoesBackToTheRoomAndChats() {
        RoomApi.Room room = liveRoom(0);
        String viewer = AnchorGuardFragmentTest.user("fan");
        AnchorGuardFragmentTest.logIn(viewer);
        current(viewer);
        // The live ends before the room is opened, so the room opens as a replay; the 300 duration
        // on the play URL makes that replay complete and show its end page.
        RoomApi.endLive(room.vid);
        ShadowMediaMetadataRetriever.addMetadata(room.playUrl, MediaMetadataRetriever.METADATA_KEY_DURATION, "300");
        PlayerActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class)
                .putExtra("extra_video_id", room.vid));
        AppRun.waitFor(() -> shows(activity, "The replay has ended", "+ Follow", "Message")
                && activity.followText.getVisibility() == View.VISIBLE);
        PlayerActivityTest.drain(); // the room's own loads answer first: a late one redraws the end page

        // The same button toggles the follow: the first click follows, which shows "Following" and
        // hides followText, and the second click unfollows, which restores both. Each state is
        // checked in ListsApi.follows.
        click(activity, R.id.lep_left_tv);
        AppRun.waitFor(() -> shows(activity, "Following") && activity.followText.getVisibility() == View.GONE);
        assertTrue(ListsApi.follows(viewer).contains(room.anchor));
        click(activity, R.id.lep_left_tv);
        AppRun.waitFor(() -> shows(activity, "+ Follow") && activity.followText.getVisibility() == View.VISIBLE);
        assertFalse(ListsApi.follows(viewer).contains(room.anchor));

        // Going back to the room starts an activity whose LiveRoomConfig names the anchor and is
        // not the viewer's own room.
        click(activity, R.id.return_live_room_tv);
        LiveRoomConfig config = (LiveRoomConfig) shadowOf(activity).getNextStartedActivity().getSerializableExtra("EXTRA_LIVE_ROOM_CONFIG");
        assertEquals(room.anchor, config.getName());
        assertFalse(config.isSelfRoom());

        click(activity, R.id.lep_right_tv);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anchorWatchesThePlaybackAndKeepsTheRecording() {
        RoomApi.Room room = liveRoom(0);
        PlayerActivity activity = anchorEnded(room, "hash1");
        // These texts appear only on the anchor's page, which confirms that anchorEnded produced
        // the anchor view.
        assertTrue(shows(activity, "Replay", "Delete now", "Save the video"));
        click(activity, R.id.lep_left_tv);
        Intent playback = shadowOf(activity).getNextStartedActivity();
        // The replay screen is started with a VideoEntity2 that carries the same vid as the ended
        // room.
        assertEquals(room.vid, ((com.valvivio.video.bean.video2.VideoEntity2) playback.getSerializableExtra("video_to_watch")).getVid());

        click(activity, R.id.back_tv);
        assertTrue(activity.isFinishing());
        // Leaving through back_tv keeps the recording on the server.
        assertTrue(EndApi.kept(room.vid));
    }

    @Test
    public void anchorDeletesTheRecording() {
        RoomApi.Room room = liveRoom(0);
        PlayerActivity activity = anchorEnded(room, "hash2");
        click(activity, R.id.lep_right_tv);
        assertTrue(activity.isFinishing());
        // The activity finishes at once, but the deletion reaches the server later, so this waits
        // for it.
        AppRun.waitFor(() -> !EndApi.kept(room.vid));
    }

    @Test
    public void aRecordingShorterThanTheMinimumIsDeletedAtOnce() {
        RoomApi.Room room = liveRoom(0);
        // The minimum is set before the room opens so the end page reads it; 3600 is more than the
        // test live ever lasts, so the recording is deleted with no click and the error tip
        // replaces the sell option.
        AppPreferences.getInstance().putLong("key_param_switch_save_duration", 3600);
        PlayerActivity activity = anchorEnded(room, "hash3");
        AppRun.waitFor(() -> !EndApi.kept(room.vid));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.live_over_error_tip_tv).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_set_pay).getVisibility());
    }

    @Test
    public void anchorSellsTheRecording() {
        RoomApi.Room room = liveRoom(0);
        PlayerActivity activity = anchorEnded(room, "hash4");
        click(activity, R.id.tv_set_pay);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.video_price_input)).setText("30");
        dialog.findViewById(R.id.video_price_confirm).performClick();
        AppRun.waitFor(activity::isFinishing);
        assertTrue(EndApi.kept(room.vid));
        assertEquals(30, room.price);
    }
}
