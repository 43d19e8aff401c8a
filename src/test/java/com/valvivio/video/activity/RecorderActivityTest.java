/*
 * Robolectric tests for the anchor's side of a live in RecorderActivity. Each test makes a new
 * anchor with preparedLive and then starts the activity through one of the start overloads. These
 * all end in start(LivePrepareConfig), which passes the config as the "extra_live_config_bean"
 * extra and keeps the controller in started so that closeTheScreens can wind it down. Checks read
 * the pushing streamer from KSYStreamer.last() and the live's server record from LiveApi. tapMore,
 * confirm and vidOf drive the more-menu grid, press the newest dialog's positive button, and
 * follow a live that replaced another.
 */
package com.valvivio.video.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.InetAddresses;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ccvideo.AppRun;
import com.ccvideo.stub.BenchApi;
import com.ccvideo.stub.ChatApi;
import com.ccvideo.stub.ExtrasApi;
import com.ccvideo.stub.LiveApi;
import com.ccvideo.stub.OssApi;
import com.ccvideo.stub.StubState;
import com.google.gson.Gson;
import com.ksyun.media.streamer.kit.KSYStreamer;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.activity.live.LiveSoloActivity;
import com.valvivio.video.bean.solo2.AnchorAcceptSoloEntity2;
import com.valvivio.video.activity_new.dialog.BenchDialog;
import com.valvivio.video.activity_new.dialog.BenchSelectDialog;
import com.valvivio.video.activity_new.dialog.ShareScreenCaptureDialog;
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
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The anchor's live: started from a prepared config, pushed through the KSY stand-in, stopped. */
@RunWith(RobolectricTestRunner.class)
public class RecorderActivityTest {

    /** A new anchor, logged in, with a live prepared on the backend stand-in. */
    static LiveApi.Live preparedLive() {
        // Makes and logs in a fresh "anchor" user, replacing whatever login came before. It sets
        // the app user from that user's server-side name, nickname and new_imuser, and returns the
        // live that LiveApi.prepare made for it.
        String name = AnchorGuardFragmentTest.user("anchor");
        AnchorGuardFragmentTest.logIn(name);
        StubState.User user = AppRun.server().state.user(name);
        YZBApplication.setUser(new Gson().fromJson("{\"name\":\"" + name + "\",\"nickname\":\"" + user.nickname
                + "\",\"new_imuser\":\"" + user.new_imuser + "\"}", User.class));
        return LiveApi.prepare(user);
    }

    /**
     * Typed ? extends PlayerActivity so that it can hold both the RecorderActivity controllers and
     * the watching PlayerActivity controller. This works because RecorderActivity extends
     * PlayerActivity.
     */
    private final List<ActivityController<? extends PlayerActivity>> started = new ArrayList<>();

    RecorderActivity start(LiveApi.Live live, String pushUrl) {
        // Starts with limit type 0 and price "0".
        return start(live, pushUrl, 0, "0");
    }

    RecorderActivity start(LiveApi.Live live, String pushUrl, int limitType, String price) {
        LivePrepareConfig config = new LivePrepareConfig();
        config.setVideoLimitType(limitType);
        config.setPayMoney(price);
        config.setVid(live.vid);
        config.setLiveUrl(pushUrl);
        return start(config);
    }

    /** A live of the prepared room from a prepare config given as JSON. */
    RecorderActivity startWith(LiveApi.Live live, String configJson) {
        // Fields missing from the JSON keep their LivePrepareConfig defaults. The vid and push URL
        // are taken from the live and override any given in the JSON.
        LivePrepareConfig config = new Gson().fromJson(configJson, LivePrepareConfig.class);
        config.setVid(live.vid);
        config.setLiveUrl(live.pushUrl);
        return start(config);
    }

    RecorderActivity start(LivePrepareConfig config) {
        ActivityController<RecorderActivity> controller = Robolectric.buildActivity(RecorderActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RecorderActivity.class).putExtra("extra_live_config_bean", config));
        // The controller is recorded before setup() runs, so a screen whose setup throws is still
        // wound down after the test.
        started.add(controller);
        return controller.setup().get();
    }

    /** The screens close, so that nothing of theirs (push, socket, heartbeat) runs on into the next test. */
    @After
    public void closeTheScreens() {
        // Same order as for the viewer rooms: finish, PlayerActivityTest.drain, then pause, stop
        // and destroy through the controller, which Robolectric does not run on finish() alone.
        for (ActivityController<? extends PlayerActivity> controller : started) {
            controller.get().finish();
            PlayerActivityTest.drain();
            controller.pause().stop().destroy();
        }
        // Only the newest streamer is stopped here.
        KSYStreamer.last().stopStream();
        YZBApplication.setUser(null);
    }

    @Test
    public void startsALivePushesItAndStopsItToTheEndPage() throws Exception {
        // The fan logs in first so that its session id can be kept for the purchase; preparedLive
        // then logs the anchor in over it.
        String fan = AnchorGuardFragmentTest.user("fan");
        AnchorGuardFragmentTest.logIn(fan);
        String fanSession = AppPreferences.getInstance().getSessionId();
        LiveApi.Live live = preparedLive();
        RecorderActivity activity = start(live, live.pushUrl);
        // The live must be marked started with status 0 recorded before the streamer's state and
        // URL are checked.
        AppRun.waitFor(() -> live.started && live.statuses.contains(0));
        assertTrue(KSYStreamer.last().isStreaming());
        assertEquals(live.pushUrl, KSYStreamer.last().getUrl());
        // a fan's gift (a Heart, 10 rice rolls) reaches the anchor with the chat's next count
        AppRun.waitFor(() -> ChatApi.watchers(live.vid).size() == 1);
        // The fan gets 10 on its balance and buys one of goods 2 in this live over plain HTTP with
        // its own session. The purchase is therefore made as the fan while the app stays logged in
        // as the anchor.
        AppRun.server().addBalance(fan, 10);
        RoomChatTest.HTTP.newCall(new okhttp3.Request.Builder().url(com.valvivio.video.api.ApiUrls.getPayBuyUrl()
                + "sessionid=" + fanSession + "&goodsid=2&number=1&vid=" + live.vid).build()).execute().close();
        // the chat's counts come on its next tick, five seconds after the anchor's join reached the screen
        AppRun.waitFor(() -> {
            // Each poll advances the main looper by five seconds, so repeated polls keep moving
            // the chat's tick on until flowerCount reaches 10.
            Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
            return activity.flowerCount == 10;
        });
        // the live is a room others can watch
        ActivityController<PlayerActivity> watching = Robolectric.buildActivity(PlayerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class).putExtra("extra_video_id", live.vid));
        // The viewer's screen goes into started too, so it is closed along with the anchor's.
        started.add(watching);
        PlayerActivity viewer = watching.setup().get();
        AppRun.waitFor(() -> PlayerActivityTest.playing(viewer));

        // Back asks for confirmation, and the positive button ends the live. The live is then
        // marked stopped with status 3 recorded.
        activity.onBackPressed();
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The end page comes from inflating live_end_view_stub. An inflated ViewStub takes itself
        // out of the hierarchy, so a null findViewById shows that the page was inflated.
        AppRun.waitFor(() -> live.stopped && live.statuses.contains(3)
                && activity.findViewById(com.ccvideo.R.id.live_end_view_stub) == null);
        assertTrue(!KSYStreamer.last().isStreaming() && live.watchCount > 0);
        // The end page repeats the server's watch count and the 10 rice rolls from the fan's gift.
        assertEquals(String.valueOf(live.watchCount),
                ((TextView) activity.findViewById(com.ccvideo.R.id.ed_view_number_tv)).getText().toString());
        assertEquals("10", ((TextView) activity.findViewById(com.ccvideo.R.id.ed_rice_roll_number_tv)).getText().toString());
    }

    @Test
    public void anAudioOnlyLivePushesWithoutTheCameraControls() {
        LiveApi.Live live = preparedLive();
        // With audioOnly true in the config, the three camera controls are GONE and
        // last_live_is_audio_mode is stored as true.
        RecorderActivity activity = startWith(live, "{\"audioOnly\":true}");
        AppRun.waitFor(() -> live.started && KSYStreamer.last().isStreaming());
        for (int id : new int[]{com.ccvideo.R.id.live_flash_cb, com.ccvideo.R.id.live_switch_camera_cb, com.ccvideo.R.id.live_beauty_cb}) {
            assertEquals(View.GONE, activity.findViewById(id).getVisibility());
        }
        assertTrue(AppPreferences.getInstance().getBoolean("last_live_is_audio_mode", false));
    }

    @Test
    public void theServerEndsTheLiveAndABlankPushAddressClosesTheScreen() {
        LiveApi.Live live = preparedLive();
        RecorderActivity activity = start(live, live.pushUrl);
        AppRun.waitFor(() -> live.statuses.contains(0) && ChatApi.watchers(live.vid).size() == 1);
        // LiveApi.endByServer ends the live from the server side. Status 4 is then recorded, the
        // end page is inflated, and the streamer stops.
        LiveApi.endByServer(live.vid);
        AppRun.waitFor(() -> live.statuses.contains(4) && activity.findViewById(com.ccvideo.R.id.live_end_view_stub) == null);
        assertTrue(!KSYStreamer.last().isStreaming());

        LiveApi.Live blank = preparedLive();
        // A push URL of a single space counts as blank. The screen finishes with the
        // push_url_empty toast, nothing streams, and no status is recorded on that live.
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
        // The three states are read before the clicks, so the checks compare against whatever the
        // pusher started with rather than fixed defaults.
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

    /** Opens the anchor's more menu and taps the item of that name. */
    static void tapMore(RecorderActivity activity, int name) {
        // Opens the anchor's more menu and searches the grid's attached children for a label equal
        // to the string. The first match is clicked and the method returns without idling. If no
        // child matches, an AssertionError names the missing item.
        activity.findViewById(com.ccvideo.R.id.live_options_right_arrow_iv).performClick();
        AppRun.idle();
        RecyclerView grid = ShadowDialog.getLatestDialog().findViewById(com.ccvideo.R.id.dialog_recorder_recycler_view);
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView label = grid.getChildAt(i).findViewById(com.ccvideo.R.id.item_more_name);
            if (label.getText().toString().equals(activity.getString(name))) {
                grid.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no item " + activity.getString(name));
    }

    static String vidOf(String pushUrl) {
        // Returns everything after the last '/', so "a/b/123" gives "123". With no '/' at all,
        // lastIndexOf gives -1 and the whole string comes back.
        return pushUrl.substring(pushUrl.lastIndexOf('/') + 1);
    }

    static void confirm() {
        // Handles both the framework AlertDialog and the androidx.appcompat one. A newest dialog
        // of any other type fails the cast.
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        (dialog instanceof AlertDialog ? ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE)
                : ((androidx.appcompat.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE)).performClick();
        AppRun.idle();
    }

    @Test
    public void theMoreMenuSwitchesGiftsSeatsAndPriceSharesAndTurnsThePaidLivePublic() {
        // key_pay_mic_closed is set before the screen starts, and the live starts with limit type
        // 7 and price "50".
        AppPreferences.getInstance().putBoolean("key_pay_mic_closed", true);
        LiveApi.Live live = preparedLive();
        RecorderActivity activity = start(live, live.pushUrl, 7, "50");
        AppRun.waitFor(() -> live.statuses.contains(0) && activity.seatRecycler.getVisibility() == View.VISIBLE);

        // gift effects and the seat strip are on from the start: the first tap turns each off
        tapMore(activity, com.ccvideo.R.string.gift_special);
        // Each gift-effect switch takes effect only after its dialog is confirmed.
        confirm();
        assertEquals(View.GONE, activity.graffitiView.getVisibility());
        tapMore(activity, com.ccvideo.R.string.gift_special);
        confirm();
        assertEquals(View.VISIBLE, activity.graffitiView.getVisibility());

        tapMore(activity, com.ccvideo.R.string.grab_seat);
        // Switching the seat strip off hides seatRecycler at once; switching it back on is checked
        // on the server through live.showSeat.
        assertEquals(View.GONE, activity.seatRecycler.getVisibility());
        tapMore(activity, com.ccvideo.R.string.grab_seat);
        AppRun.waitFor(() -> live.showSeat);

        tapMore(activity, com.ccvideo.R.string.change_price);
        // The price dialog's custom view is the EditText itself, so setting its text enters the
        // new price of 80.
        AlertDialog priceDialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) Shadows.shadowOf(priceDialog).getView()).setText("80");
        confirm();
        AppRun.waitFor(() -> "价格调整成功，观众需补差价后进入房间".equals(ShadowToast.getTextOfLatestToast()));

        // The share row sits in the same more-menu dialog, under live_room_more_share_view.
        activity.findViewById(com.ccvideo.R.id.live_options_right_arrow_iv).performClick();
        RecyclerView share = ShadowDialog.getLatestDialog().findViewById(com.ccvideo.R.id.live_room_more_share_view);
        share.getChildAt(share.getChildCount() - 1).performClick(); // copy the link
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().endsWith("/share/live/" + live.vid));

        // paid to public: a new live replaces this one and is pushed
        tapMore(activity, com.ccvideo.R.string.convert_open);
        confirm();
        // The replacing live's vid is read from the newest streamer's URL with vidOf, and that
        // live's switchedFrom must name the old live's vid.
        AppRun.waitFor(() -> KSYStreamer.last().isStreaming() && live.vid.equals(LiveApi.live(vidOf(KSYStreamer.last().getUrl())).switchedFrom));
    }

    @Test
    public void beautyIsSavedAndComesBackInTheNextLive() {
        LiveApi.Live live = preparedLive();
        RecorderActivity activity = start(live, live.pushUrl);
        activity.findViewById(com.ccvideo.R.id.live_beauty_cb).performClick();
        View panel = activity.findViewById(com.ccvideo.R.id.player_beauty_container);
        ((LinearLayout) panel.findViewById(com.ccvideo.R.id.effect_items)).getChildAt(1).performClick(); // smooth
        ((SeekBar) panel.findViewById(com.ccvideo.R.id.effect_seek_bar)).setProgress(30);
        assertEquals(0.3f, AppPreferences.getInstance().get("byte_dance_smooth_value", 0f), 1e-6f);

        // The next live belongs to a new anchor but reuses the old push URL. The first screen is
        // still open, and both screens are closed after the test.
        RecorderActivity next = start(preparedLive(), live.pushUrl);
        next.findViewById(com.ccvideo.R.id.live_beauty_cb).performClick();
        View nextPanel = next.findViewById(com.ccvideo.R.id.player_beauty_container);
        ((LinearLayout) nextPanel.findViewById(com.ccvideo.R.id.effect_items)).getChildAt(1).performClick();
        // Picking the same effect again brings the seek bar back to 30 from the stored 0.3.
        assertEquals(30, ((SeekBar) nextPanel.findViewById(com.ccvideo.R.id.effect_seek_bar)).getProgress());
    }

    /** A device tells names from numeric addresses; the JVM under Robolectric calls every name it can resolve numeric. */
    @Implements(InetAddresses.class)
    public static class NumericAddresses {
        @Implementation
        public static boolean isNumericAddress(String address) {
            // Matches a string made only of digits and dots, or any string containing a colon.
            // Host names with a letter and no colon count as not numeric.
            return address.matches("[0-9.]+|.*:.*");
        }
    }

    @Test
    @Config(shadows = NumericAddresses.class)
    public void theCustomCoverGoesUpToOssAndBecomesTheLivesThumb() throws Exception {
        LiveApi.Live live = preparedLive();
        // the device's type table (empty under Robolectric) gives the upload's content type
        Shadows.shadowOf(android.webkit.MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("jpg", "image/jpeg");
        File cover = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cover.jpg");
        // Three known bytes are written so that the uploaded object can be compared byte for byte.
        java.nio.file.Files.write(cover.toPath(), new byte[]{1, 2, 3});
        startWith(live, "{\"customThumbPath\":\"" + cover.getPath() + "\"}");
        AppRun.waitFor(() -> live.thumb != null);
        // The thumb key starts with "videoThumb/" and ends with "_cover.jpg", and OssApi holds the
        // object under "ccvideo/" plus that key.
        assertTrue(live.thumb.startsWith("videoThumb/") && live.thumb.endsWith("_cover.jpg"));
        assertArrayEquals(new byte[]{1, 2, 3}, OssApi.object("ccvideo/" + live.thumb));
    }

    @Test
    public void aLiveHandsOverToTheSoloCall() {
        LiveApi.Live live = preparedLive();
        RecorderActivity activity = start(live, live.pushUrl);
        AppRun.waitFor(() -> live.statuses.contains(0));

        // An empty AnchorAcceptSoloEntity2 is enough. The screen finishes, the live is stopped,
        // and LiveSoloActivity starts with an AnchorAcceptSoloEntity2 as its "data" extra.
        activity.onSoloAccepted(new AnchorAcceptSoloEntity2());
        AppRun.waitFor(activity::isFinishing);
        Intent solo = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(LiveSoloActivity.class.getName(), solo.getComponent().getClassName());
        assertTrue(live.stopped && solo.getSerializableExtra("data") instanceof AnchorAcceptSoloEntity2);
    }

    @Test
    public void theMoreMenuTurnsThePublicLivePrivatelyPaidSendsAHornOpensGamesAndSharesAScreenCapture() {
        LiveApi.Live live = preparedLive();
        // key_public_mic_closed is set before the screen starts. The game's name carries the
        // live's vid so that it can be found in recycle_game.
        AppPreferences.getInstance().putBoolean("key_public_mic_closed", true);
        ExtrasApi.addGame("Dice " + live.vid, "https://games.example/dice");
        RecorderActivity activity = start(live, live.pushUrl);
        AppRun.waitFor(() -> live.statuses.contains(0) && !activity.gameList.isEmpty());

        tapMore(activity, com.ccvideo.R.string.game);
        AppRun.idle();
        assertTrue(AppRun.texts(activity.findViewById(com.ccvideo.R.id.recycle_game)).contains("Dice " + live.vid));

        // One of tool "0" goes to the anchor. The warehouse list's first item opens the horn
        // dialog, and touch() presses its send button.
        ExtrasApi.giveTool(live.anchor, "0", 1);
        tapMore(activity, com.ccvideo.R.string.warehouse);
        Shadows.shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(0);
        android.app.Dialog horn = ShadowDialog.getLatestDialog();
        ((TextView) horn.findViewById(com.ccvideo.R.id.horn_edit_text_view)).setText("On air");
        PlayerExtrasTest.touch(horn.findViewById(com.ccvideo.R.id.horn_send_button));
        AppRun.waitFor(() -> !horn.isShowing());
        assertEquals("On air", ExtrasApi.RUNWAYS.get(ExtrasApi.RUNWAYS.size() - 1).get("content"));

        tapMore(activity, com.ccvideo.R.string.screen_capture);
        AppRun.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ShareScreenCaptureDialog);

        // public to private paid: this live's permission changes first, then a new paid live replaces it
        tapMore(activity, com.ccvideo.R.string.convert_pay);
        // The permission dialog's view is a LinearLayout whose first child is the price field, and
        // the neutral button confirms it. Afterwards the old live's permission is 2 and the
        // replacing live's permission is 7.
        AlertDialog permission = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) ((LinearLayout) Shadows.shadowOf(permission).getView()).getChildAt(0)).setText("30");
        permission.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        AppRun.waitFor(() -> KSYStreamer.last().isStreaming() && live.vid.equals(LiveApi.live(vidOf(KSYStreamer.last().getUrl())).switchedFrom));
        assertEquals(2, live.permission);
        assertEquals(7, LiveApi.live(vidOf(KSYStreamer.last().getUrl())).permission);

        // the anchor's private chat opens the message centre
        activity.findViewById(com.ccvideo.R.id.live_letter).performClick();
        Intent next;
        // Started intents are taken from the queue until one names a class ending in
        // ".MessageActivity", and earlier intents are skipped. An empty queue ends the loop with
        // null.
        do {
            next = Shadows.shadowOf(activity).getNextStartedActivity();
        } while (next != null && !next.getComponent().getClassName().endsWith(".MessageActivity"));
        assertTrue(next != null);
    }

    @Test
    public void theOptionsBarSharesAtStartDrawsALotteryStartsABenchRoundShowsTasksAndSendsARedPack() {
        LiveApi.Live live = preparedLive();
        ExtrasApi.addTask(live.anchor, "Ten gifts " + live.vid, 0);
        // shareType is the menu_share_weixin id written into the JSON as a number. Sharing at
        // start ends in the not-installed toast.
        RecorderActivity activity = startWith(live, "{\"shareType\":" + com.ccvideo.R.id.menu_share_weixin + "}");
        AppRun.waitFor(() -> live.statuses.contains(0)
                && activity.getString(com.ccvideo.R.string.share_app_not_installed).equals(ShadowToast.getTextOfLatestToast()));

        activity.findViewById(com.ccvideo.R.id.live_lottery).performClick();
        assertEquals(View.VISIBLE, activity.lotteryDrawView.getVisibility());

        activity.findViewById(com.ccvideo.R.id.live_game_iv).performClick();
        AppRun.waitFor(() -> ShadowDialog.getLatestDialog() instanceof BenchSelectDialog);
        android.app.Dialog select = ShadowDialog.getLatestDialog();
        // The form is the parent of the confirm label. Child 0 is the field that gets "3", and
        // child 1 is clicked to send it; BenchApi then records benchNo "3" for this live.
        android.view.ViewGroup form = (android.view.ViewGroup) PlayerExtrasTest.find(select.getWindow().getDecorView(),
                activity.getString(com.ccvideo.R.string.confirm)).getParent();
        ((EditText) form.getChildAt(0)).setText("3");
        form.getChildAt(1).performClick();
        AppRun.waitFor(() -> ShadowDialog.getLatestDialog() instanceof BenchDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("3", BenchApi.round(live.vid).get("benchNo"));

        // the task dot shows from the first task message until the task list opens
        View dot = activity.findViewById(com.ccvideo.R.id.iv_anchor_task_unread);
        assertEquals(View.INVISIBLE, dot.getVisibility());
        // One message naming the anchor carries both anchor_task and task_complete. It turns on
        // the dot and IS_SHOW_TASK_RED, and opening the task list turns both off again.
        ChatApi.pushMessage(live.vid, "{\"anchor_task\":{\"name\":\"" + live.anchor + "\"},\"task_complete\":{\"name\":\"" + live.anchor + "\"}}");
        AppRun.waitFor(() -> dot.getVisibility() == View.VISIBLE && AppPreferences.getInstance().getBoolean("IS_SHOW_TASK_RED", false));
        activity.findViewById(com.ccvideo.R.id.anchor_task_iv).performClick();
        android.app.Dialog tasks = ShadowDialog.getLatestDialog();
        AppRun.waitFor(() -> AppRun.texts(tasks.getWindow().getDecorView()).contains("Ten gifts " + live.vid));
        assertTrue(dot.getVisibility() == View.INVISIBLE && !AppPreferences.getInstance().getBoolean("IS_SHOW_TASK_RED", false));

        // 200 is put on the anchor's balance. A pack of 100 split into 2 with time 60 leaves 200 -
        // 100 = 100.
        AppRun.server().addBalance(live.anchor, 200);
        activity.findViewById(com.ccvideo.R.id.live_send_red_pack_iv).performClick();
        android.app.Dialog pack = ShadowDialog.getLatestDialog();
        ((EditText) pack.findViewById(com.ccvideo.R.id.dialog_red_pack_money)).setText("100");
        ((EditText) pack.findViewById(com.ccvideo.R.id.dialog_red_pack_number)).setText("2");
        ((EditText) pack.findViewById(com.ccvideo.R.id.dialog_red_pack_time)).setText("60");
        pack.findViewById(com.ccvideo.R.id.dialog_red_pack_send).performClick();
        AppRun.waitFor(() -> AppRun.server().balance(live.anchor) == 100);
    }
}
