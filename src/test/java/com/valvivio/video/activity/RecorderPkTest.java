/*
 * Drives the anchor's recorder screen through a PK against a second live room, with PkApi acting
 * for the rival and ChatApi reporting who has joined the chat. Every test that needs a match
 * builds it through inPk. inPk waits for the mic engine to join the channel and for the activity's
 * pkManager state to reach 2, then 3. The tests then feed scores, a result, a close or a stop
 * through PkApi. They check the PK view, the stop dialog and whether the last KSYStreamer is still
 * pushing. The shared RecorderActivityTest instance starts the screens, and close() shuts them
 * after each test.
 */
package com.valvivio.video.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.ccvideo.AppRun;
import com.ccvideo.R;
import com.ccvideo.stub.ChatApi;
import com.ccvideo.stub.LiveApi;
import com.ccvideo.stub.PkApi;
import com.ccvideo.stub.RoomApi;
import com.ksyun.media.streamer.kit.KSYStreamer;
import com.valvivio.video.fragment.AnchorGuardFragmentTest;
import com.valvivio.video.live.pk.dialog.PkStopDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The anchor's PK: asked from the PK button, run in the RTC channel, signalled over the chat stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RecorderPkTest {
    /**
     * Used only to start screens and to close them in close(). It is not run as a test here.
     */
    private final RecorderActivityTest screens = new RecorderActivityTest();
    private LiveApi.Live live;
    private RoomApi.Room rival;

    @After
    public void close() {
        screens.closeTheScreens();
    }

    /** A started live whose PK button is shown, matched with a rival room; both anchors in the channel. */
    private RecorderActivity inPk() {
        live = RecorderActivityTest.preparedLive();
        RecorderActivity activity = screens.start(live, live.pushUrl);
        View pkButton = activity.findViewById(R.id.fl_pk);
        // The rival room is opened and the PK applied for only after three things hold: the live
        // has started, the PK button is shown, and the anchor is counted among the chat watchers.
        // The request therefore reaches a room whose chat already listens.
        AppRun.waitFor(() -> live.started && pkButton.isShown() && ChatApi.watchers(live.vid).contains(live.anchor));
        rival = RoomApi.openLive(AppRun.server().state.user(AnchorGuardFragmentTest.user("rival")), "Rival", 0, 0);
        PkApi.apply(rival.vid);

        pkButton.performClick();
        // Clicking the PK button moves the stream into the RTC channel. The assertion below
        // expects the plain KSYStreamer push to be off while the channel is in use.
        AppRun.waitFor(() -> activity.getMicEngine().isInChannel() && activity.pkManager.getPkState() == 2);
        assertFalse(KSYStreamer.last().isStreaming());
        PkApi.enterPk(rival.vid, 77);
        View pkView = activity.findViewById(R.id.plyer_pk_view);
        // The match counts as entered only when the PK view shows both nicknames through pk_sides
        // (own side first) and the state has moved on to 3.
        AppRun.waitFor(() -> AppRun.texts(pkView).contains(
                activity.getString(R.string.pk_sides, "Nick " + live.anchor, "Nick " + rival.anchor)) && activity.pkManager.getPkState() == 3);
        return activity;
    }

    @Test
    public void aPkShowsItsScoresAndStoppingTheLiveInItTakesThePunishment() {
        RecorderActivity activity = inPk();
        PkApi.addScore(live.vid, 30);
        PkApi.addScore(rival.vid, 10);
        // Scores of 30 for this live and 10 for the rival appear in the PK view as "30 : 10", own
        // score on the left.
        AppRun.waitFor(() -> AppRun.texts(activity.findViewById(R.id.plyer_pk_view)).contains("30 : 10"));

        // Backing out during a PK does not leave the screen. It opens a PkStopDialog whose tip is
        // pk_stop_tip formatted with 60.
        activity.onBackPressed();
        PkStopDialog stop = (PkStopDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.pk_stop_tip, 60),
                ((android.widget.TextView) stop.findViewById(R.id.tv_pk_stop_tip)).getText().toString());
        stop.findViewById(R.id.btn_pk_stop).performClick();
        // Confirming the stop ends this live and also takes the rival out of its PK. The push
        // stays off afterwards.
        AppRun.waitFor(() -> live.stopped);
        AppRun.waitFor(() -> !PkApi.inPk(rival.vid));
        assertFalse(KSYStreamer.last().isStreaming());
    }

    @Test
    public void aPkResultThenItsEndBringsBackThePlainPush() {
        RecorderActivity activity = inPk();
        View pkView = activity.findViewById(R.id.plyer_pk_view);
        PkApi.addScore(rival.vid, 5);
        // The rival scored 5 and this live none, so the finished PK shows the losing text while
        // the state is 4.
        PkApi.finishPk(live.vid);
        AppRun.waitFor(() -> AppRun.texts(pkView).contains(activity.getString(R.string.pk_result_lose)));
        assertEquals(4, activity.pkManager.getPkState());

        PkApi.closePk(rival.vid);
        // Closing the PK from the rival's side brings the state back to 0 and hides the PK view.
        // The assertion below expects the plain push to resume and the mic engine to leave the
        // channel.
        AppRun.waitFor(() -> activity.pkManager.getPkState() == 0 && !pkView.isShown());
        assertTrue(KSYStreamer.last().isStreaming() && !activity.getMicEngine().isInChannel());
    }

    @Test
    public void thePkButtonFollowsThePermission() {
        LiveApi.Live live = RecorderActivityTest.preparedLive();
        // The permission is denied before the screen starts, so the first check hides the button.
        PkApi.allowPk(live.anchor, false);
        RecorderActivity activity = screens.start(live, live.pushUrl);
        AppRun.waitFor(() -> live.started);
        PlayerActivityTest.drain();
        View pkButton = activity.findViewById(R.id.fl_pk);
        assertEquals(View.GONE, pkButton.getVisibility());
        // the room checks again (message 560, as after a link-mic change)
        PkApi.allowPk(live.anchor, true);
        activity.handler.sendEmptyMessage(560);
        AppRun.waitFor(pkButton::isShown);
    }
}
