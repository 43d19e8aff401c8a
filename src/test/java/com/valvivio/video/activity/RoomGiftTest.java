/*
 * Tests gifts, paid features and room-wide notices in the live room, as seen by a viewer who
 * entered through RoomChatTest.enter. Balances are set and read on the app server through
 * AppRun.server(), so each test can trace what a gift or grab cost. Where the anchor acts, such as
 * sending a red packet, the anchor's session is swapped into AppPreferences for the sending steps
 * and the viewer's put back afterwards. The room's timers are driven by idling the main looper,
 * and other users' actions arrive as pushed chat messages through ChatApi. The dialogs a test
 * checks are taken from ShadowDialog as the latest one shown.
 */
package com.valvivio.video.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ccvideo.AppRun;
import com.ccvideo.R;
import com.ccvideo.stub.ChatApi;
import com.ccvideo.stub.GiftApi;
import com.ccvideo.stub.ListsApi;
import com.ccvideo.stub.RoomApi;
import com.google.gson.JsonObject;
import com.valvivio.video.activity_new.dialog.AwardDialog;
import com.valvivio.video.activity_new.dialog.BalanceNotEnoughDialog;
import com.valvivio.video.activity_new.dialog.BenchDialog;
import com.valvivio.video.activity_new.dialog.CountDownDialog;
import com.valvivio.video.activity_new.dialog.NobleOpenDialog;
import com.valvivio.video.activity_new.dialog.RedPackDialog;
import com.valvivio.video.activity_new.dialog.SpikeRankDialog;
import com.valvivio.video.dialog.EnvelopRainDialog;
import com.valvivio.video.dialog.GrabSeatDialog;
import com.valvivio.video.dialog.RedPackDetailDialog;
import com.valvivio.video.fragment.AnchorGuardFragmentTest;
import com.valvivio.video.mvp.view.dialog.MvpShareDialog;
import com.valvivio.video.mvp.view.dialog.ChatDialog;
import com.valvivio.video.prefs.AppPreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Gifts in the live room: sent from the gift panel, paid from the e-coins, seen by everyone. */
@RunWith(RobolectricTestRunner.class)
public class RoomGiftTest {

    @After
    public void closeRooms() {
        // Runs after each test to close the rooms opened through PlayerActivityTest.
        new PlayerActivityTest().closeRooms();
    }

    /** The gift panel of the room, opened from the gift button, with gift `name` picked. */
    static ChatDialog pick(PlayerActivity activity, String name) {
        // The gift button opens a ChatDialog whose list holds one TextView per gift. Every child
        // whose text starts with the name is clicked, so a name that prefixes two gifts clicks
        // both.
        activity.findViewById(R.id.live_gift_iv).performClick();
        AppRun.idle();
        ChatDialog panel = (ChatDialog) ShadowDialog.getLatestDialog();
        ViewGroup gifts = panel.findViewById(R.id.gift_panel_list);
        for (int i = 0; i < gifts.getChildCount(); i++) {
            if (((TextView) gifts.getChildAt(i)).getText().toString().startsWith(name)) gifts.getChildAt(i).performClick();
        }
        return panel;
    }

    @Test
    public void aGiftSentFromThePanelCostsItsPriceAndTheRoomSeesIt() throws Exception {
        RoomApi.Room room = PlayerActivityTest.liveRoom(0);
        PlayerActivity activity = RoomChatTest.enter(room);
        String viewer = AppPreferences.getInstance().getUserName();
        // The viewer starts with 200 e-coins. One Heart takes the balance to 190, so a Heart costs
        // 10.
        AppRun.server().addBalance(viewer, 200);
        RoomChatTest.Other other = new RoomChatTest.Other(room.vid);

        ChatDialog panel = pick(activity, "Heart");
        AppRun.waitFor(() -> AppRun.texts(panel.getWindow().getDecorView()).contains("Balance: 200 e-coins"));
        panel.findViewById(R.id.gift_panel_send).performClick();

        // A gift reaches other members as a "gifts" line. Its data is an array, so next returns
        // the whole line, and the gift's name sits under gnm.
        JsonObject gift = other.next("gifts");
        assertEquals("Heart", gift.getAsJsonArray("data").get(0).getAsJsonObject().get("gnm").getAsString());
        AppRun.waitFor(() -> AppRun.server().balance(viewer) == 190);
        AppRun.waitFor(() -> RoomChatTest.listed(activity, R.id.video_comment_lv, "Heart x 1"));

        // the combo popup offers more of the same: an amount other than 1 goes at once
        android.app.Dialog combo = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(combo instanceof com.valvivio.video.dialog.GiftSendDialog);
        // Choosing 10 in the combo dialog sends ten more Hearts at once, 10 x 10 = 100, taking the
        // balance from 190 to 90.
        PlayerExtrasTest.find(combo.getWindow().getDecorView(), "10").performClick();
        AppRun.waitFor(() -> AppRun.server().balance(viewer) == 90);
    }

    @Test
    public void aShortBalanceOffersTheRecharge() {
        RoomApi.Room room = PlayerActivityTest.liveRoom(0);
        PlayerActivity activity = RoomChatTest.enter(room);
        // With 5 e-coins the prompt asks for 495 more, so the Rocket costs 5 + 495 = 500. Nothing
        // is sent; BalanceNotEnoughDialog opens instead.
        AppRun.server().addBalance(AppPreferences.getInstance().getUserName(), 5);

        ChatDialog panel = pick(activity, "Rocket");
        AppRun.waitFor(() -> AppRun.texts(panel.getWindow().getDecorView()).contains("Balance: 5 e-coins"));
        panel.findViewById(R.id.gift_panel_send).performClick();

        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt instanceof BalanceNotEnoughDialog);
        assertTrue(AppRun.texts(prompt.getWindow().getDecorView()).contains("You need 495 more e-coins"));
        // The recharge button of the prompt starts CashInActivityEx.
        prompt.findViewById(R.id.tv_recharge).performClick();
        assertEquals(CashInActivityEx.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theAnchorsRedPacketIsOpenedByAViewerAndOneUnder88IsRefused() {
        RoomApi.Room room = PlayerActivityTest.liveRoom(0);
        PlayerActivity activity = RoomChatTest.enter(room);
        String viewer = AppPreferences.getInstance().getUserName();
        String viewerSid = AppPreferences.getInstance().getSessionId();
        AppRun.server().addBalance(room.anchor, 200);
        // the anchor sends from the same room screen, with the anchor's session
        AppPreferences.getInstance().setSessionId(AppRun.server().state.openSession(room.anchor));
        RedPackDialog send = new RedPackDialog(activity, room.vid);
        send.show();
        // The time-limit type is chosen: 2 shares, 60 set in the time field.
        send.findViewById(R.id.dialog_time_limit_red_pack).performClick();
        ((EditText) send.findViewById(R.id.dialog_red_pack_money)).setText("87");
        ((EditText) send.findViewById(R.id.dialog_red_pack_number)).setText("2");
        ((EditText) send.findViewById(R.id.dialog_red_pack_time)).setText("60");
        send.findViewById(R.id.dialog_red_pack_send).performClick();
        // An amount of 87 is refused before anything is charged, with the toast asserted here.
        assertEquals("最低金额是88哦~", ShadowToast.getTextOfLatestToast());
        ((EditText) send.findViewById(R.id.dialog_red_pack_money)).setText("100");
        send.findViewById(R.id.dialog_red_pack_send).performClick();
        // The 100 that is accepted leaves the anchor 200 - 100 = 100.
        AppRun.waitFor(() -> AppRun.server().balance(room.anchor) == 100);
        // The viewer's session goes back in before the envelope is opened, so the share is paid to
        // the viewer.
        AppPreferences.getInstance().setSessionId(viewerSid);

        // the viewer sees the limit envelope, opens it and sees its share
        View envelope = activity.findViewById(R.id.live_limit_red_pack);
        AppRun.waitFor(() -> envelope.getVisibility() == View.VISIBLE);
        envelope.performClick();
        Dialog open = ShadowDialog.getLatestDialog();
        open.findViewById(R.id.open_red_pack_time).performClick();
        AppRun.waitFor(() -> ShadowDialog.getLatestDialog() instanceof RedPackDetailDialog && ShadowDialog.getLatestDialog().isShowing());
        long share = AppRun.server().balance(viewer);
        // One of the 2 shares of 100 is taken, so the share lies strictly between 0 and 100. The
        // detail dialog shows the asserted count text and the viewer's line with that amount.
        assertTrue(share > 0 && share < 100);
        assertTrue(AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).containsAll(
                java.util.Arrays.asList("领取1/2个", "Nick " + viewer + "  " + share)));
    }

    /** Taps the first seat of the strip once it shows nick, and the grab button of the seat dialog. */
    static void grabFirstSeat(PlayerActivity activity, String nick) {
        androidx.recyclerview.widget.RecyclerView seats = activity.findViewById(R.id.grab_a_seat_list_view);
        // The seat strip fills in from the room info, so the row is tapped only once the nickname
        // shows.
        AppRun.waitFor(() -> RoomChatTest.listed(activity, R.id.grab_a_seat_list_view, nick));
        seats.getChildAt(0).performClick();
        AppRun.waitFor(() -> ShadowDialog.getLatestDialog() instanceof GrabSeatDialog && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_grab_seat_btn).performClick();
    }

    @Test
    public void aTopSeatIsGrabbedByPayingPastItsHolderAndAShortBalanceOffersTheCharge() {
        RoomApi.Room room = PlayerActivityTest.liveRoom(0);
        String holder = AnchorGuardFragmentTest.user("holder");
        // The holder contributed 50 to the anchor and so holds the first seat before the viewer
        // enters.
        RoomApi.contribute(room.anchor, AppRun.server().state.user(holder), 50);
        PlayerActivity activity = RoomChatTest.enter(room);
        String viewer = AppPreferences.getInstance().getUserName();
        AppRun.server().addBalance(viewer, 10);

        grabFirstSeat(activity, "Nick " + holder);
        // With 10 e-coins the grab cannot pass the holder, and an MvpShareDialog opens instead.
        AppRun.waitFor(() -> ShadowDialog.getLatestDialog() instanceof MvpShareDialog);

        AppRun.server().addBalance(viewer, 100);
        grabFirstSeat(activity, "Nick " + holder);
        AppRun.waitFor(() -> "恭喜你，抢座成功！".equals(ShadowToast.getTextOfLatestToast()));
        // Topping up by 100 gives 110. The grab costs 51, one more than the holder's 50, leaving
        // 110 - 51 = 59.
        assertEquals(110 - 51, AppRun.server().balance(viewer));
        AppRun.waitFor(() -> RoomChatTest.listed(activity, R.id.grab_a_seat_list_view, "Nick " + viewer));
        // the room announces the surpass; closed by hand, its countdown does not close it again
        AppRun.waitFor(() -> ShadowDialog.getLatestDialog() instanceof SpikeRankDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog surpass = ShadowDialog.getLatestDialog();
        assertTrue(AppRun.texts(surpass.getWindow().getDecorView()).contains("Nick " + viewer + " is now 1 on the day list"));
        surpass.findViewById(R.id.ic_close).performClick();
        // Six seconds of main-looper time are run after the hand close. The check below expects
        // the dialog not to reopen and no newer dialog to appear.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(6, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(!surpass.isShowing() && ShadowDialog.getLatestDialog() == surpass);
    }

    @Test
    public void theCountdownGiftIsBoughtFromItsButtonAndAShortBalanceOffersTheRecharge() throws Exception {
        RoomApi.Room room = RoomApi.openLive(AppRun.server().state.user(AnchorGuardFragmentTest.user("anchor")), "Evening", 0, 0);
        String viewer = RouteLinkTest.logInOnScreen("viewer");
        AppRun.server().addBalance(viewer, 15);
        // the gift panel is never opened: the room loads the balance the button's check reads
        PlayerActivity activity = PlayerActivityTest.open(RouteLinkTest.follow("oupai://live/watch?vid=" + room.vid + "&permission=0"));
        AppRun.waitFor(() -> PlayerActivityTest.playing(activity) && ChatApi.watchers(room.vid).contains(viewer));
        TextView time = activity.findViewById(R.id.player_bottom_memeda_time);
        // The countdown shows a time containing "4:5", and the button is not used until the stored
        // balance reads 15, because its check reads that stored value.
        AppRun.waitFor(() -> time.getVisibility() == View.VISIBLE && time.getText().toString().contains("4:5")
                && AppPreferences.getInstance().getLong("key_param_asset_e_coin_account", 0) == 15);

        activity.findViewById(R.id.player_bottom_memeda_btn).performClick();
        // The countdown button buys one Heart: 15 - 10 = 5.
        AppRun.waitFor(() -> AppRun.server().balance(viewer) == 5);
        AppRun.waitFor(() -> RoomChatTest.listed(activity, R.id.video_comment_lv, "Heart x 1"));

        activity.findViewById(R.id.player_bottom_memeda_btn).performClick();
        assertTrue(AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(activity.getString(R.string.recharge_tip)));
        // With 5 left the second tap only shows recharge_tip. The server balance stays at 5, so
        // nothing was charged.
        assertEquals(5, AppRun.server().balance(viewer));
    }

    @Test
    public void aWhileOfWatchingInvitesAFollowAndTheCountdownGiftsEndIsTold() throws Exception {
        RoomApi.Room room = PlayerActivityTest.liveRoom(0);
        PlayerActivity activity = RoomChatTest.enter(room);
        TextView time = activity.findViewById(R.id.player_bottom_memeda_time);
        AppRun.waitFor(() -> time.getVisibility() == View.VISIBLE);
        // the 30th status report (two and a half minutes in) invites a viewer who doesn't follow
        activity.commentPresenter.tickCount = 29;
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        AppRun.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AwardDialog);
        Dialog award = ShadowDialog.getLatestDialog();
        assertTrue(AppRun.texts(award.getWindow().getDecorView()).contains(
                activity.getString(R.string.award_follow_invite, "Nick " + room.anchor)));
        award.findViewById(R.id.award_follow_btn).performClick();
        AppRun.waitFor(() -> activity.getString(R.string.msg_follow_success).equals(ShadowToast.getTextOfLatestToast()));
        // Following from the award dialog shows the success toast and closes the dialog.
        assertTrue(!award.isShowing());
        // the countdown gift's five minutes run out (skipped to their last two seconds)
        java.lang.reflect.Field seconds = PlayerActivity.class.getDeclaredField("countDownSeconds");
        seconds.setAccessible(true);
        // The private countDownSeconds field is set to 2 through reflection. Three seconds of
        // looper time then run it out.
        seconds.setInt(activity, 2);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        AppRun.waitFor(() -> ShadowDialog.getLatestDialog() instanceof CountDownDialog && ShadowDialog.getLatestDialog().isShowing());
        // When the countdown ends, CountDownDialog opens and the countdown time becomes INVISIBLE.
        assertEquals(View.INVISIBLE, time.getVisibility());
    }

    @Test
    public void aGuardIsBoughtFromTheRoomAndAHigherTierIsAnUpgrade() {
        RoomApi.Room room = PlayerActivityTest.liveRoom(0);
        PlayerActivity activity = RoomChatTest.enter(room);
        String viewer = AppPreferences.getInstance().getUserName();
        // The viewer already holds tier 1 for one day (86,400,000 ms), so the Silver tier bought
        // below counts as an upgrade.
        ListsApi.buyGuard(AppRun.server().state.user(viewer), room.anchor, 1, 1, System.currentTimeMillis() + 86_400_000L);
        AppRun.server().addBalance(viewer, 1500);

        // the tiers come with the room info: tap until they are there
        AppRun.waitFor(() -> activity.findViewById(R.id.iv_guard).performClick() && ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()
                && AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Silver guard: open it"));
        Dialog panel = ShadowDialog.getLatestDialog();
        ViewGroup tiers = (ViewGroup) ((ViewGroup) panel.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < tiers.getChildCount(); i++) {
            if (((TextView) tiers.getChildAt(i)).getText().toString().startsWith("Silver")) tiers.getChildAt(i).performClick();
        }
        // From 1500 to 500: the Silver guard takes 1000 here.
        AppRun.waitFor(() -> AppRun.server().balance(viewer) == 500);
        AppRun.waitFor(() -> activity.getString(R.string.guard_opened, "Silver guard").equals(ShadowToast.getTextOfLatestToast()));
        AppRun.waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing()
                && AppRun.texts(d.getWindow().getDecorView()).contains(activity.getString(R.string.guardian_upgraded, viewer))));
        // The same panel then shows the Silver tier as open until its end.
        AppRun.waitFor(() -> AppRun.texts(panel.getWindow().getDecorView()).stream().anyMatch(t -> t.startsWith("Silver guard: open until")));
    }

    @Test
    public void theFansTaskIsStartedAndItsTimeShows() {
        RoomApi.Room room = PlayerActivityTest.liveRoom(0);
        PlayerActivity activity = RoomChatTest.enter(room);
        // the pager's fans-task view (its first page) opens the task
        ((ViewGroup) activity.livePager.getChildAt(0)).getChildAt(0).performClick();
        Dialog task = ShadowDialog.getLatestDialog();
        assertTrue(AppRun.texts(task.getWindow().getDecorView()).contains(activity.getString(R.string.fans_task_hint)));
        ViewGroup content = (ViewGroup) ((ViewGroup) task.findViewById(android.R.id.content)).getChildAt(0);
        // The second child of the task dialog's content starts the task and toasts its five-minute
        // length.
        content.getChildAt(1).performClick();
        AppRun.waitFor(() -> "The fans task runs for 5 minutes".equals(ShadowToast.getTextOfLatestToast()));
        // the room's timer shows the time left in the task dialog
        AppRun.waitFor(() -> AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).stream()
                .anyMatch(t -> t.startsWith(activity.getString(R.string.fans_task) + "04:")));
    }

    @Test
    public void aFreeNobleRankOfferedIsReceivedInTheRoom() {
        RoomApi.Room room = PlayerActivityTest.liveRoom(0);
        String viewer = RoomChatTest.logIn("noble");
        // The free noble rank is offered before the room opens, and the room shows it as the
        // ReceiveNobleDialog fragment.
        GiftApi.offerNoble(viewer);
        PlayerActivity activity = PlayerActivityTest.open(PlayerActivityTest.watch(room.vid));
        AppRun.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("ReceiveNobleDialog") != null);
        androidx.fragment.app.DialogFragment offer = (androidx.fragment.app.DialogFragment)
                activity.getSupportFragmentManager().findFragmentByTag("ReceiveNobleDialog");
        AppRun.idle();
        offer.getDialog().findViewById(R.id.noble_receive).performClick();
        // Taking the offer gives the viewer the rank and removes the fragment.
        AppRun.waitFor(() -> GiftApi.hasNoble(viewer) && !offer.isAdded());
    }

    static String noble(String name, int level) {
        // Builds a buy_noble_msg for name at level, with the nickname "Nick " + name, the rank
        // name Knight and room_show set.
        return "{\"buy_noble_msg\":{\"name\":\"" + name + "\",\"nickname\":\"Nick " + name + "\",\"noble_name\":\"Knight\","
                + "\"noble_level\":" + level + ",\"room_show\":true}}";
    }

    @Test
    public void nobleRanksOpenedByOthersAreAnnouncedOneAfterTheOther() {
        RoomApi.Room room = PlayerActivityTest.liveRoom(0);
        PlayerActivity activity = RoomChatTest.enter(room);
        // Both messages are pushed back to back. Ann's is shown first; after three seconds of
        // looper time Bob's takes its place.
        com.ccvideo.stub.ChatApi.pushMessage(room.vid, noble("ann", 2));
        com.ccvideo.stub.ChatApi.pushMessage(room.vid, noble("bob", 5));
        AppRun.waitFor(() -> ShadowDialog.getLatestDialog() instanceof NobleOpenDialog
                && AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Nick ann opened noble rank 2"));
        org.robolectric.shadows.ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        AppRun.waitFor(() -> AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Nick bob opened noble rank 5"));
    }

    @Test
    public void aCountdownRedPacketOpensWhenItsTimeIsUp() throws Exception {
        RoomApi.Room room = PlayerActivityTest.liveRoom(0);
        PlayerActivity activity = RoomChatTest.enter(room);
        String viewer = AppPreferences.getInstance().getUserName();
        String viewerSid = AppPreferences.getInstance().getSessionId();
        AppRun.server().addBalance(room.anchor, 100);
        // The anchor sends one share of 100 with 3 in the time field, leaving the anchor 100 - 100
        // = 0.
        AppPreferences.getInstance().setSessionId(AppRun.server().state.openSession(room.anchor));
        RedPackDialog send = new RedPackDialog(activity, room.vid);
        send.show();
        ((EditText) send.findViewById(R.id.dialog_red_pack_money)).setText("100");
        ((EditText) send.findViewById(R.id.dialog_red_pack_number)).setText("1");
        ((EditText) send.findViewById(R.id.dialog_red_pack_time)).setText("3");
        send.findViewById(R.id.dialog_red_pack_send).performClick();
        AppRun.waitFor(() -> AppRun.server().balance(room.anchor) == 0);
        AppPreferences.getInstance().setSessionId(viewerSid);

        View countdown = activity.findViewById(R.id.count_down_red_pack_layout);
        AppRun.waitFor(() -> countdown.getVisibility() == View.VISIBLE);
        // Three seconds pass both in real time and on the main looper before the countdown is
        // expected to have ended.
        Thread.sleep(3000);
        org.robolectric.shadows.ShadowLooper.idleMainLooper(4, java.util.concurrent.TimeUnit.SECONDS);
        AppRun.waitFor(() -> countdown.getVisibility() == View.GONE && ShadowDialog.getLatestDialog().isShowing());
        TextView open = ShadowDialog.getLatestDialog().findViewById(R.id.open_red_pack_time);
        // Once the countdown layout is gone, the open button of the showing dialog carries the
        // text asserted here.
        assertEquals("抢", open.getText().toString());
        open.performClick();
        // The single share holds all 100, so the viewer's balance becomes 100.
        AppRun.waitFor(() -> ShadowDialog.getLatestDialog() instanceof RedPackDetailDialog && AppRun.server().balance(viewer) == 100);
    }

    @Test
    public void anEmptySeatLeadsToTheGiftPanel() {
        RoomApi.Room room = PlayerActivityTest.liveRoom(0);
        PlayerActivity activity = RoomChatTest.enter(room);
        // The first seat shows the empty-seat text before it is tapped.
        AppRun.waitFor(() -> RoomChatTest.listed(activity, R.id.grab_a_seat_list_view, "虚位以待"));
        ((ViewGroup) activity.findViewById(R.id.grab_a_seat_list_view)).getChildAt(0).performClick();
        Dialog seat = ShadowDialog.getLatestDialog();
        assertTrue(seat instanceof GrabSeatDialog && AppRun.texts(seat.getWindow().getDecorView()).contains("送送礼物就能上座哦"));
        // The button of an empty seat's dialog opens the gift panel (ChatDialog), not a grab.
        seat.findViewById(R.id.dialog_grab_seat_btn).performClick();
        AppRun.idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ChatDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aRedEnvelopeRainFallsInTheRoomAndATappedEnvelopeGivesItsCoins() {
        RoomApi.Room room = PlayerActivityTest.liveRoom(0);
        PlayerActivity activity = RoomChatTest.enter(room);
        String viewer = AppPreferences.getInstance().getUserName();
        String viewerSid = AppPreferences.getInstance().getSessionId();
        // the looper plays the whole rain in one turn here: an envelope is tapped as the rain shows
        EnvelopRainDialog rain = activity.bottomDialog;
        View[] tapped = new View[1];
        int[] falling = new int[1];
        // The listener restores the viewer's session before tapping, because the anchor's session
        // is still set when the rain appears. It records how many envelopes fall and taps the
        // fourth (index 3).
        rain.setOnShowListener(d -> {
            AppPreferences.getInstance().setSessionId(viewerSid);
            ViewGroup envelopes = rain.findViewById(R.id.envelop_rain_container);
            falling[0] = envelopes.getChildCount();
            tapped[0] = envelopes.getChildAt(3);
            tapped[0].performClick();
        });
        AppRun.server().addBalance(room.anchor, 100);
        AppPreferences.getInstance().setSessionId(AppRun.server().state.openSession(room.anchor));
        RedPackDialog send = new RedPackDialog(activity, room.vid);
        send.show();
        // The rain type is chosen and only the amount is filled.
        send.findViewById(R.id.dialog_red_pack_rain).performClick();
        ((EditText) send.findViewById(R.id.dialog_red_pack_money)).setText("100");
        send.findViewById(R.id.dialog_red_pack_send).performClick();
        AppRun.waitFor(() -> tapped[0] != null && AppRun.server().balance(viewer) > 0);
        // The rain of 100 falls as 10 envelopes, and all 100 leave the anchor.
        assertEquals(10, falling[0]);
        assertEquals(0, AppRun.server().balance(room.anchor));
        TextView coins = tapped[0].findViewById(R.id.item_envelop_coin);
        // The tapped envelope shows "+", the viewer's new balance, then the asserted suffix. For
        // example, a balance of 12 gives "+12" and the suffix.
        AppRun.waitFor(() -> ("+" + AppRun.server().balance(viewer) + "金币").equals(coins.getText().toString()));
        // after two falls of 7.5 s the rain's dialog goes
        AppRun.waitFor(() -> !rain.isShowing());
    }

    @Test
    public void aGuardsExpiryIsToldOnEnteringTheRoom() {
        RoomApi.Room room = PlayerActivityTest.liveRoom(0);
        String viewer = RoomChatTest.logIn("guard");
        // The guard ends three days from now (3 x 86,400,000 ms). The expected tip formats that
        // same expiry through TimeUtils.formatExpireTime.
        long expire = System.currentTimeMillis() + 3 * 86_400_000L;
        ListsApi.buyGuard(AppRun.server().state.user(viewer), room.anchor, 2, 2, expire);
        PlayerActivity activity = PlayerActivityTest.open(PlayerActivityTest.watch(room.vid));
        String tip = activity.getString(R.string.guard_expire_tip, "Silver guard",
                com.valvivio.video.utils.TimeUtils.formatExpireTime(expire));
        // Any shown dialog may carry the tip, not only the latest one.
        AppRun.waitFor(() -> ShadowDialog.getShownDialogs().stream()
                .anyMatch(d -> d.isShowing() && AppRun.texts(d.getWindow().getDecorView()).contains(tip)));
    }

    @Test
    public void joinLevelBenchAndWishMessagesOfTheRoomAreShown() {
        RoomApi.Room room = PlayerActivityTest.liveRoom(0);
        PlayerActivity activity = RoomChatTest.enter(room);
        String viewer = AppPreferences.getInstance().getUserName();
        // a guard of the anchor joining is announced by name
        String guard = AnchorGuardFragmentTest.user("guard");
        ListsApi.buyGuard(AppRun.server().state.user(guard), room.anchor, 2, 2, System.currentTimeMillis() + 86_400_000L);
        // The guard joins as another member under its own name, and the join animation view's
        // first child shows its nickname.
        new RoomChatTest.Other(room.vid, guard);
        TextView joined = (TextView) ((ViewGroup) activity.findViewById(R.id.show_join_animation_GAV)).getChildAt(0);
        AppRun.waitFor(() -> joined.getVisibility() == View.VISIBLE && ("Nick " + guard).contentEquals(joined.getText()));
        // A level_msg for the viewer at level 12 puts its text in the comment list and raises the
        // current user's level to 12. The level animation view shows the name followed by "Lv.12".
        ChatApi.pushMessage(room.vid, "{\"level_msg\":{\"name\":\"" + viewer + "\",\"level\":12,\"level_type\":1,"
                + "\"animation\":true,\"whole_room\":true,\"msg_html\":[{\"string\":\"You reached level 12\"}]}}");
        AppRun.waitFor(() -> RoomChatTest.listed(activity, R.id.video_comment_lv, "You reached level 12")
                && com.valvivio.video.app.YZBApplication.getCurrentUser().getLevel() == 12);
        TextView notice = activity.findViewById(R.id.level_anim_view);
        assertTrue(notice.getVisibility() == View.VISIBLE && notice.getText().toString().equals(viewer + " Lv.12"));

        long end = System.currentTimeMillis() + 60_000;
        // The seat draw runs from 60 seconds ago to 60 seconds ahead, with seat 3 taken.
        // bench_info then lists seats 3 and 7.
        ChatApi.pushMessage(room.vid, "{\"bench_start\":{\"startTime\":" + (end - 60_000) + ",\"endTime\":" + end
                + ",\"benchId\":\"b1\",\"benchNoList\":[\"3\"]}}");
        ChatApi.pushMessage(room.vid, "{\"bench_info\":{\"benchNoList\":[\"3\",\"7\"]}}");
        AppRun.waitFor(() -> ShadowDialog.getLatestDialog() instanceof BenchDialog
                && AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Seats taken: 3, 7"));
        Dialog bench = ShadowDialog.getLatestDialog();
        assertTrue(AppRun.texts(bench.getWindow().getDecorView()).stream().anyMatch(t -> t.startsWith("The seat draw ends in 5")));
        // bench_result marks 7 as the lucky seat and ends the draw in the same BenchDialog.
        ChatApi.pushMessage(room.vid, "{\"bench_result\":{\"benchNoList\":[\"7\"]}}");
        AppRun.waitFor(() -> AppRun.texts(bench.getWindow().getDecorView()).containsAll(
                java.util.Arrays.asList("Lucky seats: 7", "The seat draw is over")));

        // A wish_reward naming the viewer opens a popup window with the reward as "Rose * 3", that
        // is, name and number.
        ChatApi.pushMessage(room.vid, "{\"wish_reward\":{\"reward\":{\"name\":\"Rose\",\"number\":3},\"users\":[\"" + viewer + "\"]}}");
        AppRun.waitFor(() -> {
            android.widget.PopupWindow popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return popup != null && popup.isShowing() && AppRun.texts(popup.getContentView()).contains("Rose * 3");
        });
    }

    @Test
    public void aGraffitiGiftIsDrawnOverTheStreamThenGoes() {
        RoomApi.Room room = PlayerActivityTest.liveRoom(0);
        PlayerActivity activity = RoomChatTest.enter(room);
        // The gm field lists three points, and each point becomes one child of the graffiti view.
        ChatApi.pushGifts(room.vid, java.util.List.of(java.util.Map.of("gdid", 1, "gcnt", 1, "gtp", 0, "gnm", "Rose",
                "nk", "Nick ann", "gm", "[{\"x\":0.2,\"y\":0.3},{\"x\":0.5,\"y\":0.4},{\"x\":0.8,\"y\":0.3}]")));
        ViewGroup graffiti = activity.findViewById(R.id.graffiti_display_view);
        AppRun.waitFor(() -> graffiti.getChildCount() == 3);
        // After four seconds of looper time every drawn child has been removed.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(4, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(0, graffiti.getChildCount());
    }
}
