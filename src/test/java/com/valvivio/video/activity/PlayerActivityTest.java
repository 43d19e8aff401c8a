/*
 * Robolectric tests that open PlayerActivity with intents and check playback, payment, room
 * switching, network tips, player errors and orientation. Rooms, users, balances, tickets and
 * pushed chat messages are set up through RoomApi, StubServer, ChatApi and TopicApi. liveRoom
 * fills the static viewer, so it must run before a test reads viewer. start records every
 * controller in opened, and after each test closeAll finishes each open room, drains OkGo's
 * pending calls and tears it down. AppRun.waitFor repeats a condition until it holds, so async
 * loading is awaited rather than slept on.
 */
package com.valvivio.video.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AlertDialog;

import com.ccvideo.AppRun;
import com.ccvideo.R;
import com.ccvideo.stub.RoomApi;
import com.ccvideo.stub.StubServer;
import com.valvivio.flavor.activity.HomeTabActivity;
import com.ksyun.media.player.KSYTextureView;
import com.valvivio.video.bean.video2.VideoEntity2;
import com.valvivio.video.fragment.AnchorGuardFragmentTest;
import com.valvivio.video.prefs.AppPreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Watching a live room: it loads from the backend stand-in and plays through the player stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {

    /** A live room of a new anchor, and a new viewer logged in. */
    static String viewer;

    /**
     * Price 0 opens a free room, and the paid tests pass 80. viewer is logged in after the
     * anchor's room is opened, so viewer holds the id RoomChatTest.logIn returns.
     */
    static RoomApi.Room liveRoom(long price) {
        String anchor = AnchorGuardFragmentTest.user("anchor");
        RoomApi.Room room = RoomApi.openLive(AppRun.server().state.user(anchor), "Evening", price, 0);
        viewer = RoomChatTest.logIn("viewer");
        return room;
    }

    static Intent watch(String vid) {
        return new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class).putExtra("extra_video_id", vid);
    }

    /**
     * Static, so closeAll can reach every controller a test started, including second activities
     * in the same test.
     */
    static final java.util.List<ActivityController<PlayerActivity>> opened = new java.util.ArrayList<>();

    static ActivityController<PlayerActivity> start(Intent intent) {
        // setup takes the activity through create, start and resume before the test sees it.
        ActivityController<PlayerActivity> controller = Robolectric.buildActivity(PlayerActivity.class, intent).setup();
        opened.add(controller);
        return controller;
    }

    static PlayerActivity open(Intent intent) {
        return start(intent).get();
    }

    /** A room left open stays subscribed to the app's event bus and in its chat: close each one. */
    @After
    public void closeRooms() {
        closeAll();
        com.valvivio.video.app.YZBApplication.setUser(null);
    }

    static void closeAll() {
        for (ActivityController<PlayerActivity> controller : opened) {
            // Controllers already destroyed, such as the one the push test tears down itself, are
            // skipped.
            if (!controller.get().isDestroyed()) {
                // finish and drain run before the lifecycle teardown, so requests in flight answer
                // while the room still exists.
                controller.get().finish();
                drain();
                controller.pause().stop().destroy();
            }
        }
        opened.clear();
        // the next test class starts with no current user
        com.valvivio.video.app.YZBApplication.setUser(null);
    }

    /** Lets the room's requests in flight answer before it goes, so none answers into the next test. */
    static void drain() {
        okhttp3.Dispatcher calls = com.lzy.okgo.OkGo.getInstance().getOkHttpClient().dispatcher();
        // At most 150 rounds of 20 ms, about 3 s. It stops early once OkGo's dispatcher has no
        // running or queued call.
        for (int i = 0; i < 150 && calls.runningCallsCount() + calls.queuedCallsCount() > 0; i++) {
            AppRun.idle();
            // The sleep lets the network threads answer, and AppRun.idle then runs what they
            // posted to the main looper.
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // On interrupt it returns without the final idle.
                return;
            }
        }
        AppRun.idle();
    }

    static boolean playing(PlayerActivity activity) {
        KSYTextureView video = activity.findViewById(R.id.texture_view);
        // A layout without the texture view counts as not playing.
        return video != null && video.isPlaying();
    }

    static boolean shows(PlayerActivity activity, String... texts) {
        // True only if every given text is among the texts collected from the window's view tree.
        return AppRun.texts(activity.getWindow().getDecorView()).containsAll(java.util.Arrays.asList(texts));
    }

    @Test
    public void opensARoomFromAnIntentAndPlaysIt() {
        RoomApi.Room room = liveRoom(0);
        PlayerActivity activity = open(watch(room.vid));
        AppRun.waitFor(() -> playing(activity) && shows(activity, "Nick " + room.anchor, "ID:" + room.anchor));
        // The backend counted this viewer's entry into the room.
        assertTrue(room.watchCount > 0);
    }

    @Test
    public void openingARoomAsksForNoVideoBeforeItsOwn() {
        RoomApi.Room room = liveRoom(0);
        PlayerActivity activity = open(watch(room.vid));
        AppRun.waitFor(() -> playing(activity) && shows(activity, "ID:" + room.anchor));
        // Every request made while opening has answered before the shown dialogs are checked.
        drain();
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(AppRun.texts(dialog.getWindow().getDecorView()).contains(activity.getString(R.string.not_video_dialog)));
        }
    }

    @Test
    public void paidRoomShowsThePreviewAndUnlocksWithEcoins() {
        // Price 80 with a balance of 100: paying leaves 100 - 80 = 20.
        RoomApi.Room room = liveRoom(80);
        StubServer.get().addBalance(viewer, 100);
        PlayerActivity activity = open(watch(room.vid));
        AppRun.waitFor(() -> activity.findViewById(R.id.live_pay_ecoin_btn) != null
                && activity.findViewById(R.id.live_pay_ecoin_btn).isShown());
        // Until payment, the paid room shows its pay preview and does not play.
        assertFalse(playing(activity));

        activity.findViewById(R.id.live_pay_ecoin_btn).performClick();
        AppRun.waitFor(() -> playing(activity));
        assertFalse(activity.findViewById(R.id.live_pay_ecoin_btn).isShown());
        assertEquals(20, StubServer.get().balance(viewer));
    }

    @Test
    public void aTicketUnlocksAPaidRoomWhenThereAreEnough() {
        RoomApi.Room room = liveRoom(80);
        // The room costs 2 tickets and the viewer holds 1, so the first click only shows the
        // not-enough toast.
        room.ticket = 2;
        RoomApi.addTickets(viewer, 1);
        PlayerActivity activity = open(watch(room.vid));
        AppRun.waitFor(() -> activity.findViewById(R.id.live_pay_ticket_btn) != null
                && activity.findViewById(R.id.live_pay_ticket_btn).isShown());
        activity.findViewById(R.id.live_pay_ticket_btn).performClick();
        assertEquals(activity.getString(R.string.quan_not_enough), ShadowToast.getTextOfLatestToast());

        RoomApi.addTickets(viewer, 1);
        // With a second ticket added, a fresh activity of the same room shows the ticket button
        // again, and this time the click unlocks it.
        PlayerActivity again = open(watch(room.vid));
        AppRun.waitFor(() -> again.findViewById(R.id.live_pay_ticket_btn) != null
                && again.findViewById(R.id.live_pay_ticket_btn).isShown());
        again.findViewById(R.id.live_pay_ticket_btn).performClick();
        AppRun.waitFor(() -> playing(again));
        assertFalse(again.findViewById(R.id.live_pay_ticket_btn).isShown());
    }

    @Test
    public void aPriceRiseWhileWatchingIsPaidAsTheDifference() {
        RoomApi.Room room = liveRoom(80);
        // Balance 200 and entry at 80 leave 120. A rise to 100 costs the difference of 20, leaving
        // the 100 waited for below.
        StubServer.get().addBalance(viewer, 200);
        PlayerActivity activity = open(watch(room.vid));
        AppRun.waitFor(() -> activity.findViewById(R.id.live_pay_ecoin_btn) != null
                && activity.findViewById(R.id.live_pay_ecoin_btn).isShown());
        activity.findViewById(R.id.live_pay_ecoin_btn).performClick();
        AppRun.waitFor(() -> playing(activity) && com.ccvideo.stub.ChatApi.watchers(room.vid).contains(viewer));

        // The price is raised on the backend first, then the chat push announces the new and old
        // prices to the room.
        RoomApi.setPrice(room.vid, 100);
        com.ccvideo.stub.ChatApi.pushMessage(room.vid, "{\"video_modify_price\":{\"vid\":\"" + room.vid
                + "\",\"currentPrice\":100,\"originPrice\":80}}");
        AppRun.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.price_difference_pay_btn) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.price_difference_pay_btn).performClick();
        // Paying the difference in the dialog charges 20, taking the balance from 120 to 100.
        AppRun.waitFor(() -> StubServer.get().balance(viewer) == 100);
        AppRun.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(playing(activity));
    }

    @Test
    public void switchesToTheRoomOfANewIntentAndCopiesTheAnchorId() {
        RoomApi.Room first = liveRoom(0);
        RoomApi.Room second = RoomApi.openLive(AppRun.server().state.user(AnchorGuardFragmentTest.user("anchor")), "Late", 0, 0);
        ActivityController<PlayerActivity> controller = start(watch(first.vid));
        PlayerActivity activity = controller.get();
        AppRun.waitFor(() -> playing(activity) && shows(activity, "ID:" + first.anchor));

        // The VideoEntity2 handed over carries only the vid of the second room.
        VideoEntity2 next = new VideoEntity2();
        next.setVid(second.vid);
        controller.newIntent(watch(second.vid).putExtra("video_to_watch", next));
        AppRun.waitFor(() -> playing(activity) && shows(activity, "ID:" + second.anchor));
        // The activity now holds the second room's video.
        assertEquals(second.vid, activity.videoEntity.getVid());

        activity.findViewById(R.id.player_name_iv).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(second.anchor, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.copy_valvivio_name)));
    }

    @Test
    public void aNewIntentOfAnotherRoomWithoutItsVideoKeepsTheRoomShown() {
        RoomApi.Room room = liveRoom(0);
        ActivityController<PlayerActivity> controller = start(watch(room.vid));
        PlayerActivity activity = controller.get();
        AppRun.waitFor(() -> playing(activity) && shows(activity, "ID:" + room.anchor));
        // A new intent naming another room but carrying no video_to_watch. The anchor name click
        // below still copies the first anchor, showing the room was kept.
        controller.newIntent(watch("v-other"));
        activity.findViewById(R.id.player_name_iv).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(room.anchor, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void clearScreenAndOrientationAndLeavingToHomeWhenOpenedFromAPush() {
        RoomApi.Room room = liveRoom(0);
        // Opened as from a push, so going back starts HomeTabActivity.
        ActivityController<PlayerActivity> controller = start(watch(room.vid).putExtra("extra_key_is_from_push", true));
        PlayerActivity activity = controller.get();
        AppRun.waitFor(() -> playing(activity));

        activity.findViewById(R.id.player_bottom_clean_btn).performClick();
        AppRun.idle();
        // The clean-screen button flips the ViewFlipper to its second child.
        assertEquals(1, ((ViewFlipper) activity.findViewById(R.id.viewFlipper)).getDisplayedChild());

        activity.onBackPressed();
        AppRun.idle();
        assertTrue(activity.isFinishing());
        // The activity is torn down before reading the next started activity from its shadow.
        controller.pause().stop().destroy();
        assertEquals(HomeTabActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRoomTheServerDoesNotKnowIsRefusedAndLeft() {
        liveRoom(0);
        // No room has the vid "v-unknown", so the activity shows the not-video dialog, does not
        // play, and finishes on its positive button.
        PlayerActivity activity = open(watch("v-unknown"));
        AppRun.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(AppRun.texts(dialog.getWindow().getDecorView()).contains(activity.getString(R.string.not_video_dialog)));
        assertFalse(playing(activity));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRun.idle();
        assertTrue(activity.isFinishing());
    }

    /** A finger moves up (dy < 0) or down over the free middle of the room, as the window hands it on. */
    private static void swipe(PlayerActivity activity, int dy) {
        // Both events share one down time, and UP comes 100 ms later at x 150. With dy -100 the
        // finger goes from y 140 to y 40, a move up.
        long t = android.os.SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 150, 140, 0));
        activity.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_UP, 150, 140 + dy, 0));
        AppRun.idle();
    }

    @Test
    public void aSwipeUpOrDownSwitchesToTheNextOrPreviousRoomOfTheList() {
        // Both rooms are put in topic 8008, and the extras open the room in topic list mode with
        // flipping allowed.
        long topic = 8008;
        RoomApi.Room first = liveRoom(0);
        RoomApi.Room second = RoomApi.openLive(AppRun.server().state.user(AnchorGuardFragmentTest.user("anchor")), "Late", 0, 0);
        com.ccvideo.stub.TopicApi.addToTopic(topic, first);
        com.ccvideo.stub.TopicApi.addToTopic(topic, second);
        AppPreferences.getInstance().putBoolean("IS_FIRST_JOIN_PALYER", false); // the first-visit guide takes every touch
        PlayerActivity activity = open(watch(first.vid).putExtra("extra_topic_id", topic).putExtra("extra_video_type", 1)
                .putExtra("is_roll_screen", true).putExtra("extra_key_allow_flip_video", true));
        AppRun.waitFor(() -> playing(activity) && shows(activity, "ID:" + first.anchor));

        swipe(activity, -100); // the room list, asked for first, has come in by now
        // A swipe up moves to the next room of the list, the second, and a swipe down returns to
        // the first.
        AppRun.waitFor(() -> second.vid.equals(activity.vid) && playing(activity) && shows(activity, "ID:" + second.anchor));
        swipe(activity, 100);
        AppRun.waitFor(() -> first.vid.equals(activity.vid) && playing(activity) && shows(activity, "ID:" + first.anchor));
    }

    private static void network(int type) {
        android.net.ConnectivityManager manager = (android.net.ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A negative type stands for no connection (null active network); otherwise a connected
        // network of that type.
        android.net.NetworkInfo info = type < 0 ? null : org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, type, 0, true, android.net.NetworkInfo.State.CONNECTED);
        if (info != null) { // the name a device gives the type
            org.robolectric.util.ReflectionHelpers.setField(info, "mTypeName", type == android.net.ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
        }
        shadowOf(manager).setActiveNetworkInfo(info);
        // Broadcasting CONNECTIVITY_ACTION lets the activity's receiver see the new state, and
        // idle runs it.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
        AppRun.idle();
    }

    private static android.app.Dialog fourGTip() {
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            // The mobile-network tip is recognised as any showing dialog that has
            // dialog_cancel_tv.
            if (dialog.isShowing() && dialog.findViewById(R.id.dialog_cancel_tv) != null) return dialog;
        }
        return null;
    }

    private static boolean fourGTipShown() {
        return fourGTip() != null;
    }

    @Test
    public void networkChangesShowTheirTipsAndTheMobileTipCanLeave() {
        RoomApi.Room room = liveRoom(0);
        // Wi-Fi is active before opening, so no mobile tip appears on entry.
        network(android.net.ConnectivityManager.TYPE_WIFI);
        PlayerActivity activity = open(watch(room.vid));
        AppRun.waitFor(() -> playing(activity));
        assertFalse(fourGTipShown());
        network(android.net.ConnectivityManager.TYPE_WIFI); // the state on registering

        // Switching to mobile while watching gives only a toast. Losing the network shows
        // net_error_tv with the error message, and mobile coming back hides it.
        network(android.net.ConnectivityManager.TYPE_MOBILE);
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.mobile_network_tip)));
        network(-1);
        android.widget.TextView error = activity.findViewById(R.id.net_error_tv);
        assertTrue(error.isShown() && error.getText().toString().equals(activity.getString(R.string.network_error_message)));
        network(android.net.ConnectivityManager.TYPE_MOBILE);
        assertFalse(error.isShown());

        // Opening a room while on mobile shows the tip dialog, and its cancel finishes that
        // activity.
        PlayerActivity onMobile = open(watch(room.vid));
        AppRun.waitFor(() -> fourGTipShown());
        fourGTip().findViewById(R.id.dialog_cancel_tv).performClick();
        AppRun.idle();
        assertTrue(onMobile.isFinishing());
    }

    @Test
    public void playerErrorsReopenTheStreamUntilTheyLastSixSecondsAndACompletedStreamEnds() throws InterruptedException {
        RoomApi.Room room = liveRoom(0);
        PlayerActivity activity = open(watch(room.vid));
        AppRun.waitFor(() -> playing(activity));
        KSYTextureView video = activity.findViewById(R.id.texture_view);
        org.robolectric.shadows.ShadowLooper looper = shadowOf(android.os.Looper.getMainLooper());

        // An injected player fault stops playback, and after 500 ms of looper time the stream is
        // opened again.
        video.fault(-10002);
        assertFalse(playing(activity));
        looper.idleFor(java.time.Duration.ofMillis(500));
        AppRun.waitFor(() -> playing(activity));

        // Another fault is recovered after 2000 ms of looper time.
        video.fault(com.ksyun.media.player.IMediaPlayer.MEDIA_ERROR_IO);
        looper.idleFor(java.time.Duration.ofMillis(2000));
        AppRun.waitFor(() -> playing(activity));
        Thread.sleep(6100); // the errors' window is measured on the wall clock
        // A fault more than six seconds of wall-clock time after the earlier ones is not
        // recovered: the no-network toast and the watching-over tip appear instead.
        video.fault(com.ksyun.media.player.IMediaPlayer.MEDIA_ERROR_IO);
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.no_network_dialog)));
        AppRun.waitFor(() -> shows(activity, activity.getString(R.string.live_watching_over_tip)));

        RoomApi.Room other = liveRoom(0);
        // Gives the other room's play URL a duration of 300 ms, so its stream completes.
        org.robolectric.shadows.ShadowMediaMetadataRetriever.addMetadata(other.playUrl,
                android.media.MediaMetadataRetriever.METADATA_KEY_DURATION, "300");
        PlayerActivity ending = open(watch(other.vid)); // its stream ends after 300 ms
        // Advancing the looper 300 ms lets the completion run, after which the room shows the over
        // tip and stops playing.
        looper.idleFor(java.time.Duration.ofMillis(300));
        AppRun.waitFor(() -> shows(ending, ending.getString(R.string.live_watching_over_tip)));
        assertFalse(playing(ending));
    }

    /** The screen turns as the requested orientation asks (the room handles the change itself). */
    private static void turn(ActivityController<PlayerActivity> controller, String qualifier) {
        // Changes the resource qualifiers, then hands the new configuration to the running
        // activity.
        RuntimeEnvironment.setQualifiers(qualifier);
        controller.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        AppRun.idle();
    }

    @Test
    public void aLandscapeStreamOpensTurnedAndItsToggleTurnsTheRoomToPortraitAndBack() {
        RoomApi.Room room = liveRoom(0);
        // Marks the room's stream as landscape, which makes the activity request landscape once it
        // plays.
        room.horizontal = 1;
        ActivityController<PlayerActivity> controller = start(watch(room.vid).putExtra("is_roll_screen", true)
                .putExtra("extra_key_allow_flip_video", true));
        PlayerActivity activity = controller.get();
        AppRun.waitFor(() -> playing(activity)
                && activity.getRequestedOrientation() == android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        turn(controller, "land");
        // In landscape the live controls are gone and vertical flipping is off.
        assertEquals(android.view.View.GONE, activity.findViewById(R.id.live_operation).getVisibility());
        assertFalse(activity.verticalFlipView.isFlipEnabled());

        // The portrait button requests portrait. Once turned, the controls and flipping return,
        // along with the button that turns the room back to landscape.
        activity.findViewById(R.id.player_bottom_portrait_screen_btn_landscape).performClick();
        assertEquals(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        turn(controller, "port");
        assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.live_operation).getVisibility());
        assertTrue(activity.verticalFlipView.isFlipEnabled());
        assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.iv_vertical_screen).getVisibility());

        // That button requests landscape again.
        activity.findViewById(R.id.iv_vertical_screen).performClick();
        assertEquals(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
    }
}
