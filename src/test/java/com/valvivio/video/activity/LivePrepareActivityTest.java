/*
 * Covers going live: an anchor logs in on the launcher's login screen, a live-start link opens
 * LivePrepareActivity, and the activity it starts is built as a RecorderActivity that pushes
 * through KSYStreamer. The live helper ties these steps together: it waits for the started intent,
 * builds the broadcaster from it, registers it for teardown, and waits until the server's
 * LiveApi.Live and the streamer both report the push. Every broadcaster built is kept in lives, so
 * closeTheScreens can finish each one, stop the last streamer and close any viewer rooms, even
 * after a test fails partway.
 */
package com.valvivio.video.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.ccvideo.AppRun;
import com.ccvideo.R;
import com.ccvideo.stub.ChatApi;
import com.ccvideo.stub.LiveApi;
import com.ksyun.media.streamer.kit.KSYStreamer;
import com.valvivio.flavor.activity.HomeTabActivity;
import com.valvivio.video.bean.video.LivePrepareConfig;
import com.valvivio.video.fragment.AnchorGuardFragmentTest;
import com.valvivio.video.prefs.AppPreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Going live from the app: the live-start link after a login, the prepare screen, the broadcaster pushing. */
@RunWith(RobolectricTestRunner.class)
public class LivePrepareActivityTest {

    /**
     * Broadcaster controllers in the order they were built; tests use the last entry for the
     * current live and the first for the initial live.
     */
    private final List<ActivityController<RecorderActivity>> lives = new ArrayList<>();

    @After
    public void closeTheScreens() {
        // A controller already destroyed is skipped by close; the streamer is stopped separately
        // because KSYStreamer.last() keeps its stream after the activity is gone.
        for (ActivityController<RecorderActivity> controller : lives) close(controller);
        if (KSYStreamer.last() != null) KSYStreamer.last().stopStream();
        PlayerActivityTest.closeAll();
    }

    private static void close(ActivityController<RecorderActivity> controller) {
        // A broadcaster may already have been closed inside the test; calling the lifecycle again
        // on a destroyed activity is avoided.
        if (!controller.get().isDestroyed()) {
            controller.get().finish();
            // Pending HTTP replies are drained after finish and before destroy, so none of them
            // answers into the next test.
            PlayerActivityTest.drain();
            controller.pause().stop().destroy();
        }
    }

    /** A new anchor logs in on the login screen with its ID and password. */
    private static void logInAnAnchor() throws Exception {
        // A fresh anchor each call, so live state on the server never carries over between tests.
        String name = AnchorGuardFragmentTest.user("anchor");
        Activity login = AppRun.launch().get();
        login.findViewById(R.id.btn_login_type_id).performClick();
        AppRun.idle();
        ((EditText) login.findViewById(R.id.et_id)).setText(name);
        ((EditText) login.findViewById(R.id.et_password)).setText("secret1");
        login.findViewById(R.id.btn_login).performClick();
        Intent[] home = new Intent[1];
        // A one-element array carries the intent out of the lambda, because a lambda may only
        // capture effectively final locals; the wait ends when the login screen has started
        // HomeTabActivity.
        AppRun.waitFor(() -> (home[0] = shadowOf(login).getNextStartedActivity()) != null);
        assertEquals(HomeTabActivity.class.getName(), home[0].getComponent().getClassName());
    }

    private static LivePrepareActivity prepare() {
        // The link carries activity id 7, which the broadcaster's config must later report as its
        // activity id.
        Intent link = RouteLinkTest.follow("oupai://live/livestart?extra_live_activity_id=7");
        return Robolectric.buildActivity(LivePrepareActivity.class, link).setup().get();
    }

    /** The broadcaster that the prepare screen starts, once it pushes; the live it pushes. */
    private LiveApi.Live live(LivePrepareActivity prepare) {
        Intent[] next = new Intent[1];
        AppRun.waitFor(() -> (next[0] = shadowOf(prepare).getNextStartedActivity()) != null);
        // Robolectric only records the started intent, so the broadcaster is built here from that
        // intent and added to lives before any wait can throw.
        ActivityController<RecorderActivity> controller = Robolectric.buildActivity(RecorderActivity.class, next[0]).setup();
        lives.add(controller);
        LiveApi.Live live = LiveApi.live(((LivePrepareConfig) next[0].getSerializableExtra("extra_live_config_bean")).getVid());
        // Three things must all hold before the live counts as pushing: the server saw the start,
        // status 0 arrived, and the streamer reports streaming; the streamer must also use the
        // push URL the server issued.
        AppRun.waitFor(() -> live.started && live.statuses.contains(0) && KSYStreamer.last().isStreaming());
        assertEquals(live.pushUrl, KSYStreamer.last().getUrl());
        return live;
    }

    @Test
    public void anAnchorLogsInAndGoesLiveFromTheLinkWithVideoThenAudioOnly() throws Exception {
        logInAnAnchor();
        // Two rounds, video and then audio only, each on a fresh prepare screen; each round checks
        // that the title, audio flag, activity id and a share URL ending in /l/ plus the vid all
        // reach the broadcaster's config.
        for (boolean audioOnly : new boolean[]{false, true}) {
            LivePrepareActivity prepare = prepare();
            ((EditText) prepare.findViewById(R.id.live_prepare_title)).setText("On air " + audioOnly);
            ((CheckBox) prepare.findViewById(R.id.live_prepare_audio_only)).setChecked(audioOnly);
            prepare.findViewById(R.id.live_prepare_start).performClick();
            LiveApi.Live live = live(prepare);
            LivePrepareConfig config = lives.get(lives.size() - 1).get().livePrepareConfig;
            assertTrue(config.isAudioOnly() == audioOnly && "7".equals(config.getActivityId())
                    && ("On air " + audioOnly).equals(config.getLiveTitle()) && config.getLiveShareUrl().endsWith("/l/" + live.vid));
            // A viewer opening the live and seeing it play proves the push reaches watchers; the
            // broadcaster is then closed before the next round.
            PlayerActivity viewer = PlayerActivityTest.open(PlayerActivityTest.watch(live.vid));
            AppRun.waitFor(() -> PlayerActivityTest.playing(viewer));
            close(lives.get(lives.size() - 1));
        }
    }

    @Test
    public void theSoloIconPutsTheLiveInOneToOnePreparingUntilItStops() throws Exception {
        logInAnAnchor();
        // The permissions are granted before any prepare screen opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        // The first round enters the one-to-one preparing state and stops the live; the second
        // round starts a new live and only checks that the solo icon is back to its normal state.
        for (boolean first : new boolean[]{true, false}) {
            LivePrepareActivity prepare = prepare();
            prepare.findViewById(R.id.live_prepare_start).performClick();
            LiveApi.Live live = live(prepare);
            RecorderActivity activity = lives.get(lives.size() - 1).get();
            ImageView solo = activity.findViewById(R.id.iv_soloAnchor);
            View micEntry = activity.findViewById(R.id.fl_microphone);
            // The anchor must be among the chat's watchers before the icon is used, so the switch
            // to the preparing state has a room to act on.
            AppRun.waitFor(() -> solo.isShown() && micEntry.isShown() && ChatApi.watchers(live.vid).contains(live.anchor));
            assertEquals(R.mipmap.ic_private_chat, shadowOf(solo.getDrawable()).getCreatedFromResId());
            if (!first) break; // the stop ended the one-to-one state
            solo.performClick();
            // In the preparing state the icon switches to its prepare drawable, the mic entry is
            // hidden, and a link-mic click only shows the mic_in_solo_prepare toast.
            AppRun.waitFor(() -> shadowOf(solo.getDrawable()).getCreatedFromResId() == R.mipmap.ic_private_chat_prepare);
            assertFalse(micEntry.isShown());
            activity.findViewById(R.id.iv_link_microphone).performClick();
            AppRun.waitFor(() -> activity.getString(R.string.mic_in_solo_prepare).equals(ShadowToast.getTextOfLatestToast()));
            // Back and then confirm is the path that stops the live; the round ends when the
            // server marks it stopped.
            activity.onBackPressed();
            RecorderActivityTest.confirm();
            AppRun.waitFor(() -> live.stopped);
        }
    }

    @Test
    public void anInterruptedLiveIsContinuedFromThePrepareScreen() throws Exception {
        logInAnAnchor();
        LivePrepareActivity prepare = prepare();
        // The continue button must stay hidden while no live has been interrupted.
        assertEquals(View.GONE, prepare.findViewById(R.id.live_prepare_continue).getVisibility());
        prepare.findViewById(R.id.live_prepare_start).performClick();
        LiveApi.Live live = live(prepare);
        close(lives.get(0)); // the screen goes without the live being stopped

        LivePrepareActivity again = prepare();
        assertEquals(View.VISIBLE, again.findViewById(R.id.live_prepare_continue).getVisibility());
        again.findViewById(R.id.live_prepare_continue).performClick();
        // Continuing must return the same server live object as before, not a new one, and the new
        // broadcaster's config must be flagged as a continued recording.
        assertEquals(live, live(again));
        assertTrue(lives.get(1).get().livePrepareConfig.isContinueRecord());
        // Once the live is continued, the stored interrupted vid is cleared to an empty string.
        AppRun.waitFor(() -> AppPreferences.getInstance().getString("last_live_interrupt_vid").isEmpty());
    }
}
