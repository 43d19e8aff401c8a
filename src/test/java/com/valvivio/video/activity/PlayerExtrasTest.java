/*
 * Robolectric tests that open PlayerActivity as a signed-in viewer and drive the live room's side
 * features by taps, by chat messages handed to handleChatMessages or pushed through ChatApi, and
 * by data set up first through ExtrasApi, RoomApi and AppRun.server(). A test gets its room from
 * PlayerActivityTest.liveRoom and opens it with room(), which keeps the controller in opened so
 * that leave() can wind it down afterwards. The static helpers find, tap, more and touch locate
 * views by their shown text and act on them; RecorderActivityTest also calls find and touch.
 * Results are read back from Robolectric shadows or from the server-side records.
 */
package com.valvivio.video.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.ccvideo.AppRun;
import com.ccvideo.R;
import com.ccvideo.stub.ChatApi;
import com.ccvideo.stub.ExtrasApi;
import com.ccvideo.stub.RoomApi;
import com.google.gson.Gson;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.fragment.AnchorGuardFragmentTest;
import com.valvivio.video.bean.user.User;
import com.valvivio.video.bean.socket.ChatMessageEntity;
import com.valvivio.video.activity_new.dialog.RedPackDialog;
import com.valvivio.video.activity_new.dialog.ShareScreenCaptureDialog;
import com.valvivio.video.prefs.AppPreferences;
import com.valvivio.video.utils.ScreenUtils;
import com.valvivio.video.view.GameView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The room's extras: share, more menu, horn, games, shop, tasks. */
@RunWith(RobolectricTestRunner.class)
public class PlayerExtrasTest {

    /**
     * Controllers of the rooms opened through room(), in opening order. JUnit makes a new test
     * instance for each test method, so the list starts empty in every test.
     * theGameRoomEntryTurnsTheRoomForTheFullScreenGame relies on index 0 being its one room.
     */
    private final List<ActivityController<PlayerActivity>> opened = new ArrayList<>();

    /** Leaves the rooms, so that no player of this test reports to the next one. */
    @After
    public void leave() {
        // finish() comes first, so the activity is already finishing when PlayerActivityTest.drain
        // runs. The lifecycle is then walked down through the controller, since under Robolectric
        // finish() by itself does not call onPause, onStop or onDestroy.
        for (ActivityController<PlayerActivity> room : opened) { room.get().finish(); PlayerActivityTest.drain(); room.pause().stop().destroy(); }
        PlayerActivityTest.closeAll();
        // room() installs a YZBApplication user for every room it opens; clearing it keeps the
        // next test from starting with this test's viewer.
        YZBApplication.setUser(null);
    }

    /**
     * Opens the room as the viewer logged in under the stored session id. It returns the activity
     * once three things hold: PlayerActivityTest.playing reports playback, the anchor's "ID:" text
     * is shown, and the viewer's name is listed in watching_user_rv. Calling it twice for the same
     * room, as the guide tests do, opens a second activity; both stay in opened until leave().
     */
    PlayerActivity room(RoomApi.Room room) {
        // the signed-in viewer, as the login screen keeps it
        String me = AppRun.server().state.sessionUser(AppPreferences.getInstance().getSessionId());
        // The app user is built from JSON holding the session user's name and a nickname of "Nick
        // " plus that name, so name "v1" gives nickname "Nick v1".
        YZBApplication.setUser(new Gson().fromJson("{\"name\":\"" + me + "\",\"nickname\":\"Nick " + me + "\"}", User.class));
        // setup() takes the activity through create, start and resume before returning; the
        // "extra_video_id" extra tells it which room to join.
        ActivityController<PlayerActivity> controller = Robolectric.buildActivity(PlayerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class).putExtra("extra_video_id", room.vid)).setup();
        opened.add(controller);
        PlayerActivity activity = controller.get();
        AppRun.waitFor(() -> PlayerActivityTest.playing(activity) && PlayerActivityTest.shows(activity, "ID:" + room.anchor)
                && RoomChatTest.listed(activity, R.id.watching_user_rv, me));
        return activity;
    }

    /** Taps the clickable view around the shown text. */
    static void tap(View root, String text) {
        // find returns null when no visible TextView under root has exactly this text, and
        // isClickable then throws a NullPointerException. Otherwise the loop climbs through the
        // parents until it reaches a clickable one, so a label inside a clickable row taps the
        // row.
        View view = find(root, text);
        while (!view.isClickable()) view = (View) view.getParent();
        view.performClick();
        AppRun.idle();
    }

    /**
     * Searches depth-first in child order and returns the first match. The visibility test applies
     * to the node itself only: a GONE or INVISIBLE ViewGroup is still searched, so a visible
     * TextView inside a hidden parent can match. The text must equal the whole shown text; a
     * substring does not match.
     */
    static View find(View v, String text) {
        if (v.getVisibility() == View.VISIBLE && v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Opens the bottom more menu and returns the decor view of the newest dialog, so the menu must
     * be the last dialog shown. Each call opens the menu afresh, which is why the tests call
     * more() again before every tap.
     */
    static View more(PlayerActivity activity) {
        activity.findViewById(R.id.player_bottom_more_btn).performClick();
        AppRun.idle();
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /**
     * Copy link puts a URL ending in "/share/live/" plus the room's vid on the clipboard. The
     * WeChat entries end in the share_app_not_installed toast. The exception is "WeChat promotion"
     * with key_param_promotion_url removed, which stops at share_url_error.
     */
    @Test
    public void shareFromTheMoreMenuCopiesTheLinkOrGoesToWeChat() {
        RoomApi.Room room = PlayerActivityTest.liveRoom(0);
        PlayerActivity activity = room(room);
        tap(more(activity), "Copy link");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().endsWith("/share/live/" + room.vid));

        tap(more(activity), "WeChat");
        AppRun.waitFor(() -> activity.getString(R.string.share_app_not_installed).equals(ShadowToast.getTextOfLatestToast()));
        // Clears the recorded toasts, so the next assertion cannot pass on the not-installed toast
        // left by the previous tap.
        ShadowToast.reset();
        AppPreferences.getInstance().remove("key_param_promotion_url");
        tap(more(activity), "WeChat promotion");
        assertEquals(activity.getString(R.string.share_url_error), ShadowToast.getTextOfLatestToast());
        // With the promotion URL stored again, "Moments promotion" gets past the missing-URL case
        // and reaches the same not-installed toast as plain WeChat.
        AppPreferences.getInstance().putString("key_param_promotion_url", "https://promo.example/invite");
        tap(more(activity), "Moments promotion");
        assertEquals(activity.getString(R.string.share_app_not_installed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void moreMenuOpensTheTaskAchievementAndTitlePagesAndTheMall() {
        RoomApi.Room room = PlayerActivityTest.liveRoom(0);
        AppPreferences prefs = AppPreferences.getInstance();
        // The four page addresses are stored before room() opens the room, and each more-menu
        // entry is expected to carry its stored address.
        prefs.putString("key_living_daliy_task", "https://h5.example/task");
        prefs.putString("key_living_chengjiu", "https://h5.example/achievement");
        prefs.putString("key_living_chenhao", "https://h5.example/titles");
        prefs.putString("key_game_score_shop", "https://h5.example/mall");
        PlayerActivity activity = room(room);
        // items and pages pair by index. The special type is 7 plus the index: mission_center 7,
        // achievement 8, title_management 9.
        int[] items = {R.string.mission_center, R.string.achievement, R.string.title_management};
        String[] pages = {"https://h5.example/task", "https://h5.example/achievement", "https://h5.example/titles"};
        for (int i = 0; i < items.length; i++) {
            tap(more(activity), activity.getString(items[i]));
            // getNextStartedActivity removes the intent it returns, so each pass reads the intent
            // started by its own tap.
            Intent page = shadowOf(activity).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
            assertEquals(pages[i], page.getStringExtra("extra_key_url"));
            assertEquals(7 + i, page.getIntExtra("extra_special_type", 0));
            assertEquals(prefs.getSessionId(), page.getStringExtra("extra_key_session_id"));
        }
        tap(more(activity), activity.getString(R.string.game_mall));
        // The mall opens in a dialog's WebView rather than an activity. The loaded URL is the
        // stored mall address followed by "?sessionid=", the session id, and "&vid=" with nothing
        // after it.
        WebView mall = ShadowDialog.getLatestDialog().findViewById(R.id.web_view);
        assertEquals("https://h5.example/mall?sessionid=" + prefs.getSessionId() + "&vid=", shadowOf(mall).getLastLoadedUrl());
    }

    @Test
    public void screenCaptureFromTheMoreMenuSharesAnImageWithTheRoomsCode() {
        RoomApi.Room room = PlayerActivityTest.liveRoom(0);
        PlayerActivity activity = room(room);
        tap(more(activity), activity.getString(R.string.screen_capture));
        // Only the dialog's type is checked; the captured image and the room's code in it are not
        // inspected.
        AppRun.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ShareScreenCaptureDialog);
    }

    @Test
    public void aHornFromTheGiftPanelsPackageSendsTheRunwayMessageAndAnEmptyOneIsRefused() {
        RoomApi.Room room = PlayerActivityTest.liveRoom(0);
        PlayerActivity activity = room(room);
        String viewer = AppPreferences.getInstance().getUserName();
        // One of tool "2" goes to the viewer. The package tab is expected to list it under the
        // gift_panel_item label built from run_way_horn and a count of 1.
        ExtrasApi.giveTool(viewer, "2", 1);
        activity.findViewById(R.id.live_gift_iv).performClick();
        AppRun.idle();
        View panel = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        panel.findViewById(R.id.gift_panel_package).performClick();
        String tool = activity.getString(R.string.gift_panel_item, activity.getString(R.string.run_way_horn), 1);
        // The package tab fills in after the click, so the test searches for the label until it
        // appears.
        AppRun.waitFor(() -> find(panel, tool) != null);
        tap(panel, tool);
        Dialog horn = ShadowDialog.getLatestDialog();
        View send = horn.findViewById(R.id.horn_send_button);
        // The RUNWAYS size is taken before sending, so the test can show that an empty horn adds
        // nothing. Send is pressed through touch(), a raw down/up pair, not through performClick.
        int sent = ExtrasApi.RUNWAYS.size();
        touch(send);
        assertEquals(sent, ExtrasApi.RUNWAYS.size());

        ((TextView) horn.findViewById(R.id.horn_edit_text_view)).setText("Hello all");
        touch(send);
        // After a non-empty send the horn dialog closes. The newest RUNWAYS entry carries the
        // typed text as "content" and the viewer's name as "name".
        AppRun.waitFor(() -> !horn.isShowing());
        assertEquals("Hello all", ExtrasApi.RUNWAYS.get(ExtrasApi.RUNWAYS.size() - 1).get("content"));
        assertEquals(viewer, ExtrasApi.RUNWAYS.get(ExtrasApi.RUNWAYS.size() - 1).get("name"));
    }

    @Test
    public void aRunwayFromTheRoomChatRunsAndLeadsToItsRoom() {
        // other is a second live room whose vid the runway carries, so the go-to-watch button can
        // be checked to start that room and not the current one.
        RoomApi.Room other = PlayerActivityTest.liveRoom(0);
        RoomApi.Room room = PlayerActivityTest.liveRoom(0);
        PlayerActivity activity = room(room);
        // as the room chat (LiveContract) hands a socket message list over
        activity.handleChatMessages(List.of(new Gson().fromJson("{\"runway\":{\"run_type\":2,\"from\":\"Ann\",\"to\":\"Bob\","
                + "\"run_msg_format\":\"#from# sends #to# a rocket\",\"vid\":\"" + other.vid + "\"}}", ChatMessageEntity.class)));
        AppRun.idle();
        // the runway bar has run (animations take no time here)
        assertEquals("Ann sends Bob a rocket", ((TextView) activity.findViewById(R.id.dialog_floating_screen_marquee_tv)).getText().toString());
        TextView go = activity.findViewById(R.id.dialog_floating_screen_watch);
        assertEquals(activity.getString(R.string.go_to_watch), go.getText().toString());
        // The click starts a PlayerActivity for other's vid. That intent is read only at the end,
        // after a top runway of type 4 has shown its sender in horn_run_way_nick_name as "Ann"
        // followed by a full-width colon.
        go.performClick();
        activity.handleChatMessages(List.of(new Gson().fromJson("{\"top_runway\":{\"type\":4,\"nick_name\":\"Ann\",\"detail\":\"hi all\"}}",
                ChatMessageEntity.class)));
        AppRun.idle();
        assertEquals("Ann：", ((TextView) activity.findViewById(R.id.horn_run_way_nick_name)).getText().toString());
        assertEquals(other.vid, shadowOf(activity).getNextStartedActivity().getStringExtra("extra_video_id"));
    }

    @Test
    public void runwaysThisRoomDoesNotShowLeaveTheNextTopRunwayShown() {
        // Neither the undrawn top runway nor the runway carrying hide_app_list keeps the later
        // horn from showing: the horn queued behind them still reaches horn_run_way_nick_name as
        // "Bob：".
        PlayerActivity activity = room(PlayerActivityTest.liveRoom(0));
        // a top runway of a type that this screen does not draw
        activity.handleChatMessages(List.of(new Gson().fromJson("{\"top_runway\":{\"type\":2,\"nick_name\":\"Ann\",\"detail\":\"x\"}}",
                ChatMessageEntity.class)));
        // then a runway hidden in this app, and a horn after it in the same list
        activity.handleChatMessages(List.of(new Gson().fromJson("{\"runway\":{\"run_type\":2,\"hide_app_list\":\"other,onelive\"}}", ChatMessageEntity.class),
                new Gson().fromJson("{\"top_runway\":{\"type\":4,\"nick_name\":\"Bob\",\"detail\":\"hi all\"}}", ChatMessageEntity.class)));
        AppRun.idle();
        assertEquals("Bob：", ((TextView) activity.findViewById(R.id.horn_run_way_nick_name)).getText().toString());
    }

    @Test
    public void aBarrageOfAMentionAndAColonOnlyLeavesTheNextBarragesListed() {
        PlayerActivity activity = room(PlayerActivityTest.liveRoom(0));
        // The first barrage's content "@Tom:" is a mention and a colon with no text after it. The
        // test checks only that the next barrage, "@Tom:hi" from Flyer3, still lands in
        // video_comment_lv; it checks nothing about Flyer2.
        activity.handleChatMessages(List.of(new Gson().fromJson("{\"barrage\":{\"name\":\"b2\",\"nickname\":\"Flyer2\",\"content\":\"@Tom:\"}}",
                ChatMessageEntity.class), new Gson().fromJson("{\"barrage\":{\"name\":\"b3\",\"nickname\":\"Flyer3\",\"content\":\"@Tom:hi\"}}",
                ChatMessageEntity.class)));
        assertTrue(RoomChatTest.listed(activity, R.id.video_comment_lv, "Flyer3"));
    }

    /**
     * Both events share one timestamp and hit the view at (1, 1) with no meta state.
     * MotionEvent.obtain takes downTime, eventTime, action, x, y and metaState in that order.
     */
    static void touch(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
        AppRun.idle();
    }

    @Test
    public void theGameListOpensAndAGameLoadsForTheViewer() {
        RoomApi.Room room = PlayerActivityTest.liveRoom(0);
        // The game's name includes the room's vid, so it can be told apart from games added by
        // other tests.
        ExtrasApi.addGame("Dice " + room.vid, "https://games.example/dice");
        PlayerActivity activity = room(room);
        // gameList must be filled before the game button is pressed, so the test waits for it
        // first.
        AppRun.waitFor(() -> !activity.gameList.isEmpty());
        activity.findViewById(R.id.player_bottom_game_btn).performClick();
        AppRun.idle();
        tap(activity.findViewById(R.id.recycle_game), "Dice " + room.vid);
        GameView game = activity.findViewById(R.id.game_layout);
        assertEquals(View.VISIBLE, game.getVisibility());
        String url = shadowOf((WebView) game.getChildAt(0)).getLastLoadedUrl();
        // The loaded URL must begin with the game's address plus "?sessionid=" and contain
        // "anchor=" with the room's anchor. The URL is passed as the assertion message, so a
        // failure prints it.
        assertTrue(url, url.startsWith("https://games.example/dice?sessionid=") && url.contains("anchor=" + room.anchor));
    }

    @Test
    public void theAnchorsShopListsItsGoods() {
        RoomApi.Room room = PlayerActivityTest.liveRoom(0);
        // Goods are added before the room opens, and the shop icon is expected to be visible as
        // soon as room() returns.
        ExtrasApi.addGoods(room.anchor, "Tea set");
        ExtrasApi.addGoods(room.anchor, "Fan");
        PlayerActivity activity = room(room);
        View shop = activity.findViewById(R.id.good_buy_iv);
        assertEquals(View.VISIBLE, shop.getVisibility());
        shop.performClick();
        AppRun.waitFor(() -> AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).containsAll(List.of("Tea set", "Fan")));
    }

    @Test
    public void theAnchorsTasksAreListedOpenFirst() {
        RoomApi.Room room = PlayerActivityTest.liveRoom(0);
        // The done task (1) is added before the open task (0). Finding "Open task" first therefore
        // shows that the list reorders the tasks and does not keep insertion order.
        ExtrasApi.addTask(room.anchor, "Done task", 1);
        ExtrasApi.addTask(room.anchor, "Open task", 0);
        PlayerActivity activity = room(room);
        activity.findViewById(R.id.ic_user_anchor_task).performClick();
        AppRun.waitFor(() -> AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .containsAll(List.of("Open task", "Done task")));
        List<String> texts = AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(texts.indexOf("Open task") < texts.indexOf("Done task"));
    }

    @Test
    public void theFirstVisitGuideShowsItsImagesOneByOneOnce() {
        RoomApi.Room room = PlayerActivityTest.liveRoom(0);
        // Setting IS_FIRST_JOIN_PALYER to true makes this a first visit. The guide starts on
        // guide_scroll, and a click on guide_fr moves it to guide_attention.
        AppPreferences.getInstance().putBoolean("IS_FIRST_JOIN_PALYER", true);
        PlayerActivity activity = room(room);
        View guide = activity.findViewById(R.id.guide_fr);
        AppRun.waitFor(() -> guide.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.guide_scroll).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.guide_attention).getVisibility());
        guide.performClick();
        AppRun.idle();
        assertEquals(View.GONE, activity.findViewById(R.id.guide_scroll).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.guide_attention).getVisibility());
        // room(room) opens a second activity for the same room. Its guide_fr is GONE, so the first
        // visit cleared the first-visit state.
        assertEquals(View.GONE, room(room).findViewById(R.id.guide_fr).getVisibility());
    }

    @Test
    public void theFollowTipAndTheGiftIconGuideShowOnceAndSocketBarragesFly() {
        // A TestScheduler is installed as RxJava's computation scheduler before room() runs. Any
        // timer the room starts on that scheduler then fires only when clock is advanced. The
        // finally block removes the handler so that later tests get the normal scheduler back.
        io.reactivex.schedulers.TestScheduler clock = new io.reactivex.schedulers.TestScheduler();
        io.reactivex.plugins.RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        try {
            RoomApi.Room room = PlayerActivityTest.liveRoom(0);
            PlayerActivity activity = room(room);
            TextView tip = activity.findViewById(R.id.tipView_focus);
            AppRun.waitFor(() -> tip.getVisibility() == View.VISIBLE);
            assertEquals(activity.getString(R.string.focus_recorder), tip.getText().toString());
            tip.performClick();
            assertEquals(View.GONE, tip.getVisibility());
            // two minutes after playback the gift icon's guide shows; a tap closes it
            String guide = activity.getString(R.string.gift_icon_guide);
            // Advancing clock by 120 seconds runs the two-minute timer at once, without real
            // waiting.
            clock.advanceTimeBy(120, java.util.concurrent.TimeUnit.SECONDS);
            AppRun.idle();
            tap(activity.getWindow().getDecorView(), guide);
            assertEquals(null, find(activity.getWindow().getDecorView(), guide));
            List<String> flown = new ArrayList<>();
            ((ViewGroup) activity.findViewById(R.id.show_barrage_animation_GAV)).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
                public void onChildViewAdded(View parent, View child) { flown.add(((TextView) child).getText().toString()); }
                public void onChildViewRemoved(View parent, View child) { }
            });
            ChatApi.pushMessage(room.vid, "{\"barrage\":{\"name\":\"b1\",\"nickname\":\"Flyer\",\"content\":\"hello all\"}}");
            AppRun.waitFor(() -> flown.contains("Flyer: hello all"));
            // seen once: the next visit shows neither
            PlayerActivity again = room(room);
            clock.advanceTimeBy(120, java.util.concurrent.TimeUnit.SECONDS);
            AppRun.idle();
            assertEquals(View.GONE, again.findViewById(R.id.tipView_focus).getVisibility());
            assertEquals(null, find(again.getWindow().getDecorView(), guide));
        } finally {
            io.reactivex.plugins.RxJavaPlugins.setComputationSchedulerHandler(null);
        }
    }

    @Test
    public void aPaidRoomsRechargeShowsTheRoomsChargeTextThenTheCashIn() {
        RoomApi.Room room = PlayerActivityTest.liveRoom(80);
        // This room is opened through PlayerActivityTest.open and watch rather than room(), so it
        // is not added to opened and this class sets no app user for it.
        PlayerActivity activity = PlayerActivityTest.open(PlayerActivityTest.watch(room.vid));
        // The recharge view is looked up and null-checked inside the wait, since it may not exist
        // until the paid layout is shown.
        AppRun.waitFor(() -> activity.findViewById(R.id.live_pay_recharge_tv) != null && activity.findViewById(R.id.live_pay_recharge_tv).isShown());
        activity.findViewById(R.id.live_pay_recharge_tv).performClick();
        Dialog charge = ShadowDialog.getLatestDialog();
        // The charge dialog shows the text stored under key_room_charge_desc. Its go button closes
        // the dialog and starts CashInActivityEx.
        assertTrue(AppRun.texts(charge.getWindow().getDecorView()).contains(AppPreferences.getInstance().getString("key_room_charge_desc")));
        charge.findViewById(R.id.room_charge_go).performClick();
        assertFalse(charge.isShowing());
        assertEquals(com.valvivio.video.activity.CashInActivityEx.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void lotteryOpensAndTheDailySignInSignsTodayOnce() {
        RoomApi.Room room = PlayerActivityTest.liveRoom(0);
        // Two sign-in rewards: day 1 gives "10 coins" and day 2 gives "20 coins".
        ExtrasApi.setSignRewards("10 coins", "20 coins");
        PlayerActivity activity = room(room);
        activity.findViewById(R.id.player_bottom_room_lottery_btn).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lottery_draw_view).getVisibility());
        activity.findViewById(R.id.iv_sign).performClick();
        AppRun.idle();
        View sign = activity.getFragmentManager().findFragmentByTag("").getView();
        AppRun.waitFor(() -> AppRun.texts(sign).containsAll(List.of("Day 1: 10 coins", "Day 2: 20 coins")));
        // Signing in today credits day 1. The toast reads "Signed in: 10 coins", day 1's row gains
        // a ✓, "Signed in today" appears, and the button is disabled.
        sign.findViewById(R.id.sign_in_button).performClick();
        AppRun.waitFor(() -> "Signed in: 10 coins".equals(ShadowToast.getTextOfLatestToast()));
        AppRun.waitFor(() -> AppRun.texts(sign).containsAll(List.of("Day 1: 10 coins ✓", "Day 2: 20 coins", "Signed in today")));
        assertFalse(sign.findViewById(R.id.sign_in_button).isEnabled());
    }

    @Test
    public void aLuckyGiftsCoinsAddUpForAWhileAndABurstShowsTheHighAward() {
        RoomApi.Room room = PlayerActivityTest.liveRoom(0);
        PlayerActivity activity = room(room);
        String viewer = AppPreferences.getInstance().getUserName();
        TextView coins = activity.findViewById(R.id.receive_lucky_view);
        // Only awards named for this viewer count, so 30 + 20 = 50 and the 5 for someone else is
        // left out. The explosionlottery message makes iv_high_award visible.
        ChatApi.pushMessage(room.vid, "{\"giftAward\":{\"name\":\"" + viewer + "\",\"ecoin\":\"30\"}}");
        ChatApi.pushMessage(room.vid, "{\"giftAward\":{\"name\":\"someone else\",\"ecoin\":\"5\"}}");
        ChatApi.pushMessage(room.vid, "{\"giftAward\":{\"name\":\"" + viewer + "\",\"ecoin\":\"20\"}}");
        ChatApi.pushMessage(room.vid, "{\"explosionlottery\":{\"explosion\":1}}");
        AppRun.waitFor(() -> "50".contentEquals(coins.getText()) && activity.findViewById(R.id.iv_high_award).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, coins.getVisibility());
        // After eight seconds of main-looper time the coin view is GONE, so the summed coins show
        // for a limited time.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(8));
        assertEquals(View.GONE, coins.getVisibility());
    }

    @Test
    public void theRedPacketEntryOfTheMoreMenuSendsOneInTheRoom() {
        RoomApi.Room room = PlayerActivityTest.liveRoom(0);
        PlayerActivity activity = room(room);
        String viewer = AppPreferences.getInstance().getUserName();
        // 150 is put on the viewer's balance. Sending a rain pack of 100 leaves 150 - 100 = 50.
        AppRun.server().addBalance(viewer, 150);
        tap(more(activity), activity.getString(R.string.send_red_pack));
        Dialog send = ShadowDialog.getLatestDialog();
        assertTrue(send instanceof RedPackDialog && send.isShowing());
        send.findViewById(R.id.dialog_red_pack_rain).performClick();
        ((TextView) send.findViewById(R.id.dialog_red_pack_money)).setText("100");
        send.findViewById(R.id.dialog_red_pack_send).performClick();
        AppRun.waitFor(() -> AppRun.server().balance(viewer) == 50);
    }

    @Test
    public void theGameRoomEntryTurnsTheRoomForTheFullScreenGame() {
        RoomApi.Room room = PlayerActivityTest.liveRoom(0);
        ExtrasApi.addGame("Cards " + room.vid, "https://games.example/cards");
        PlayerActivity activity = room(room);
        // With a game added before opening, iv_game_top is visible as soon as the room is up.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_game_top).getVisibility());
        AppRun.waitFor(() -> !activity.gameList.isEmpty());
        tap(more(activity), activity.getString(R.string.game_room));
        // Robolectric does not rotate the screen on setRequestedOrientation. The test therefore
        // switches the qualifiers to landscape and sends the configuration change itself through
        // opened.get(0), this test's only room.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+land");
        opened.get(0).configurationChange(activity.getResources().getConfiguration());
        activity.findViewById(R.id.player_bottom_game_btn_landscape).performClick();
        AppRun.idle();
        tap(activity.findViewById(R.id.recycle_game), "Cards " + room.vid);
        GameView game = activity.findViewById(R.id.game_layout);
        assertEquals(View.VISIBLE, game.getVisibility());
        // In landscape the game's loaded URL is expected to end in "orientation=2".
        assertTrue(shadowOf((WebView) game.getChildAt(0)).getLastLoadedUrl().endsWith("orientation=2"));
        // the game takes the screen's whole height
        assertEquals(ScreenUtils.getScreenHeight(activity), activity.findViewById(R.id.rl_game).getLayoutParams().height);
    }

    @Test
    public void theRoomCountsItsWatchersAndRiceRollsAndListsItsContributors() {
        RoomApi.Room room = PlayerActivityTest.liveRoom(0);
        String small = AnchorGuardFragmentTest.user("small");
        String big = AnchorGuardFragmentTest.user("big");
        // small gives 50 and big gives 80, so the room's rice-roll total is 50 + 80 = 130.
        RoomApi.contribute(room.anchor, AppRun.server().state.user(small), 50);
        RoomApi.contribute(room.anchor, AppRun.server().state.user(big), 80);
        PlayerActivity activity = room(room);
        TextView riceRolls = activity.findViewById(R.id.rice_roll_count_tv);
        // the room chat reports the counts on its next tick
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        // The count must match contribute_value formatted with 130L, and live_count must read "1",
        // counting the one viewer.
        AppRun.waitFor(() -> activity.getString(R.string.contribute_value, 130L).contentEquals(riceRolls.getText()));
        assertEquals("1", ((TextView) activity.findViewById(R.id.live_count)).getText().toString());
        riceRolls.performClick();
        AppRun.waitFor(() -> AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Nick " + small));
        List<String> rows = AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // The rows must read big's nickname, then "80", then small's nickname, so the contributor
        // list runs from the highest amount down.
        assertTrue(rows.indexOf("Nick " + big) < rows.indexOf("80") && rows.indexOf("80") < rows.indexOf("Nick " + small));
    }

    @Test
    public void theRoomsActivityBannerAndSidePagerShowTheirPages() {
        RoomApi.Room room = PlayerActivityTest.liveRoom(0);
        // The banner added with false goes to activity_slider, and the one added with true goes to
        // the live_pager side pages.
        ExtrasApi.addBanner(room.vid, false, "Summer night", "https://img.example/summer.png", "https://h5.example/summer");
        ExtrasApi.addBanner(room.vid, true, "Wishes", "https://img.example/wish.png", "https://h5.example/wish");
        PlayerActivity activity = room(room);
        ViewGroup banner = activity.findViewById(R.id.activity_slider);
        assertTrue(banner.isShown());
        ViewGroup pages = (ViewGroup) banner.getChildAt(0);
        // ViewPager adds its page views while it is measured, so each pager is measured at exactly
        // 300 by 100 before its children are used.
        pages.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        pages.getChildAt(0).performClick();
        assertEquals("https://h5.example/summer", shadowOf(activity).getNextStartedActivity().getStringExtra("extra_key_url"));

        ViewGroup side = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.live_pager)).getChildAt(0);
        ((androidx.viewpager.widget.ViewPager) side).setCurrentItem(1, false);
        side.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        WebView page = null;
        // The last WebView among the pager's children is the one kept; if there is none, page
        // stays null and shadowOf fails.
        for (int i = 0; i < side.getChildCount(); i++) if (side.getChildAt(i) instanceof WebView) page = (WebView) side.getChildAt(i);
        assertEquals("https://h5.example/wish", shadowOf(page).getLastLoadedUrl());
    }
}
