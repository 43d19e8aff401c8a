package com.valvivio.video.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.ccvideo.AppRun;
import com.ccvideo.stub.ChatApi;
import com.ccvideo.stub.LiveApi;
import com.ccvideo.stub.StubState;
import com.google.gson.Gson;
import com.ksyun.media.streamer.kit.KSYStreamer;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.user.User;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The anchor's live: started from a prepared config, pushed through the KSY stand-in, stopped. */
@RunWith(RobolectricTestRunner.class)
public class RecorderActivityTest {

    /** A new anchor, logged in, with a live prepared on the backend stand-in. */
    static LiveApi.Live preparedLive() {
        String name = AnchorGuardFragmentTest.user("anchor");
        AnchorGuardFragmentTest.logIn(name);
        StubState.User user = AppRun.server().state.user(name);
        YZBApplication.setUser(new Gson().fromJson("{\"name\":\"" + name + "\",\"nickname\":\"" + user.nickname
                + "\",\"new_imuser\":\"" + user.new_imuser + "\"}", User.class));
        // a server parameter the room reads (its loader is not in the code)
        AppPreferences.getInstance().putString("key_param_goods_send_quantity", "[\"1\",\"10\"]");
        return LiveApi.prepare(user);
    }

    private final List<ActivityController<? extends PlayerActivity>> started = new ArrayList<>();

    RecorderActivity start(LiveApi.Live live, String pushUrl) {
        LivePrepareConfig config = new LivePrepareConfig();
        config.setVid(live.vid);
        config.setLiveUrl(pushUrl);
        ActivityController<RecorderActivity> controller = Robolectric.buildActivity(RecorderActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RecorderActivity.class).putExtra("extra_live_config_bean", config));
        started.add(controller);
        return controller.setup().get();
    }

    /** The screens close, so that nothing of theirs (push, socket, heartbeat) runs on into the next test. */
    @After
    public void closeTheScreens() {
        for (ActivityController<? extends PlayerActivity> controller : started) {
            controller.get().finish();
            controller.pause().stop().destroy();
        }
        KSYStreamer.last().stopStream();
    }

    @Test
    public void startsALivePushesItAndStopsItToTheEndPage() {
        LiveApi.Live live = preparedLive();
        RecorderActivity activity = start(live, live.pushUrl);
        AppRun.waitFor(() -> live.started && live.statuses.contains(0));
        assertTrue(KSYStreamer.last().isStreaming());
        assertEquals(live.pushUrl, KSYStreamer.last().getUrl());
        // the live is a room others can watch
        ActivityController<PlayerActivity> watching = Robolectric.buildActivity(PlayerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class).putExtra("extra_video_id", live.vid));
        started.add(watching);
        PlayerActivity viewer = watching.setup().get();
        AppRun.waitFor(() -> PlayerActivityTest.playing(viewer));

        activity.onBackPressed();
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.waitFor(() -> live.stopped && live.statuses.contains(3)
                && activity.findViewById(com.ccvideo.R.id.live_end_view_stub) == null);
        assertTrue(!KSYStreamer.last().isStreaming());
    }

    @Test
    public void theServerEndsTheLiveAndABlankPushAddressClosesTheScreen() {
        LiveApi.Live live = preparedLive();
        RecorderActivity activity = start(live, live.pushUrl);
        AppRun.waitFor(() -> live.statuses.contains(0) && ChatApi.watchers(live.vid).size() == 1);
        LiveApi.endByServer(live.vid);
        AppRun.waitFor(() -> live.statuses.contains(4) && activity.findViewById(com.ccvideo.R.id.live_end_view_stub) == null);
        assertTrue(!KSYStreamer.last().isStreaming());

        LiveApi.Live blank = preparedLive();
        RecorderActivity closed = start(blank, " ");
        AppRun.waitFor(closed::isFinishing);
        assertEquals(closed.getString(com.ccvideo.R.string.push_url_empty), ShadowToast.getTextOfLatestToast());
        assertTrue(!KSYStreamer.last().isStreaming() && blank.statuses.isEmpty());
    }

    @Test
    public void cameraFlashMuteAndMirrorReachThePusher() {
        LiveApi.Live live = preparedLive();
        RecorderActivity activity = start(live, live.pushUrl);
        AppRun.waitFor(() -> live.statuses.contains(0));
        KSYStreamer pusher = KSYStreamer.last();
        boolean front = pusher.isFrontCamera();
        boolean muted = pusher.isAudioMuted();
        boolean mirror = pusher.isFrontCameraMirror();
        activity.findViewById(com.ccvideo.R.id.live_flash_cb).performClick();
        activity.findViewById(com.ccvideo.R.id.live_mute_cb).performClick();
        activity.findViewById(com.ccvideo.R.id.iv_mirror).performClick();
        assertTrue(pusher.isTorchOn() && pusher.isAudioMuted() != muted && pusher.isFrontCameraMirror() != mirror);
        // to the front camera: the torch goes off and the flash box is disabled
        activity.findViewById(com.ccvideo.R.id.live_switch_camera_cb).performClick();
        assertTrue(pusher.isFrontCamera() != front && !pusher.isTorchOn()
                && !activity.findViewById(com.ccvideo.R.id.live_flash_cb).isEnabled());
    }
}
