/*
 * Robolectric tests of the anchor's side of link mic and one-to-one. They reuse
 * RecorderActivityTest's start helper through an instance, whose closeTheScreens runs after each
 * test here. linked brings a live to the point where a viewer is on the mic. A viewer applies on
 * the server, the anchor takes the application from the mic entry, the mic engine joins its
 * channel while the KSY push stops, and PkApi.inMic reports the viewer as uid 4242. The tests then
 * end the link from the server or from the viewer's own RtcEngine.
 */
package com.valvivio.video.activity;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.widget.TextView;

import com.ccvideo.AppRun;
import com.ccvideo.R;
import com.ccvideo.stub.ChatApi;
import com.ccvideo.stub.LiveApi;
import com.ccvideo.stub.PkApi;
import com.ksyun.media.streamer.kit.KSYStreamer;
import com.valvivio.video.fragment.AnchorGuardFragmentTest;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The anchor's link mic (a viewer's application is counted, taken from the mic entry, linked in the channel, stopped) and one-to-one. */
@RunWith(RobolectricTestRunner.class)
public class RecorderMicTest {
    /**
     * An instance is used because start and closeTheScreens share its started list.
     */
    private final RecorderActivityTest screens = new RecorderActivityTest();

    @After
    public void close() {
        screens.closeTheScreens();
    }

    /** The anchor's live with a viewer linked on the mic, in the channel as uid 4242 (with the viewer's device in the channel, if given). */
    private RecorderActivity linked(LiveApi.Live live, RtcEngine viewer) {
        // Permissions are granted, so the mic click joins the channel instead of stopping at a
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        RecorderActivity activity = screens.start(live, live.pushUrl);
        View entry = activity.findViewById(R.id.fl_microphone);
        // The anchor must be in the chat before the application is sent, or the count would never
        // change.
        AppRun.waitFor(() -> live.started && entry.isShown() && ChatApi.watchers(live.vid).contains(live.anchor));

        PkApi.applyMic(live.vid, AnchorGuardFragmentTest.user("micviewer"));
        TextView count = activity.findViewById(R.id.tv_count_mic_waiting);
        // One application must show the count "1" and the mic prompt.
        AppRun.waitFor(() -> count.isShown() && "1".contentEquals(count.getText()) && activity.findViewById(R.id.rl_mic_prompt).isShown());

        activity.findViewById(R.id.iv_link_microphone).performClick();
        AppRun.waitFor(() -> activity.getMicEngine().isInChannel() && !count.isShown());
        // The KSY push must be off while the mic engine is in the channel.
        assertFalse(KSYStreamer.last().isStreaming());
        // The viewer's engine joins channel "mic-" plus the vid as uid 4242, the same uid that
        // inMic reports, so both sides name one user.
        if (viewer != null) viewer.joinChannel(null, "mic-" + live.vid, null, 4242);
        PkApi.inMic(live.vid, 1, 4242);
        // Linking counts as done only once the live status says so and the mic state button shows.
        AppRun.waitFor(() -> activity.getLiveStatus().isLinking() && activity.findViewById(R.id.mb_mic_state).isShown());
        return activity;
    }

    @Test
    public void theAnchorTakesAWaitingViewerOnTheMicUntilTheLinkStops() {
        LiveApi.Live live = RecorderActivityTest.preparedLive();
        RecorderActivity activity = linked(live, null);
        PkApi.stopMic(live.vid);
        // Stopping the link must restart the push, leave the channel and hide the mic state
        // button.
        AppRun.waitFor(() -> !activity.getLiveStatus().isLinking() && KSYStreamer.last().isStreaming());
        assertFalse(activity.getMicEngine().isInChannel() || activity.findViewById(R.id.mb_mic_state).isShown());
    }

    @Test
    public void aLinkedViewerDroppingOutOfTheChannelIsLetGo() {
        LiveApi.Live live = RecorderActivityTest.preparedLive();
        // A second engine acts as the viewer's device, with a handler that overrides nothing.
        RtcEngine viewer = RtcEngine.create(null, "", new IRtcEngineEventHandler() {
        });
        RecorderActivity activity = linked(live, viewer);
        // The viewer leaves the channel on its own, with no message from the server.
        viewer.leaveChannel();
        // onMicUserLeft: on Agora the anchor's engine takes the uid that left
        AppRun.waitFor(() -> activity.getMicEngine().getUid() == 4242);
    }

    @Test
    public void theAnchorsSoloIconOpensOneToOneCalls() {
        LiveApi.Live live = RecorderActivityTest.preparedLive();
        RecorderActivity activity = screens.start(live, live.pushUrl);
        View solo = activity.findViewById(R.id.iv_soloAnchor);
        // The solo icon is clicked only once the live has started and the anchor is in the chat.
        AppRun.waitFor(() -> live.started && solo.isShown() && ChatApi.watchers(live.vid).contains(live.anchor));
        solo.performClick();
        // viewers can call the anchor now
        AppRun.waitFor(() -> PkApi.soloData(live.anchor).get("status").equals(1));
    }
}
