package com.valvivio.video.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.ccvideo.AppRun;
import com.ccvideo.R;
import com.ccvideo.stub.ChatApi;
import com.ccvideo.stub.RoomApi;
import com.github.mzule.activityrouter.activity.RouterActivity;
import com.valvivio.video.activity_new.activity.message.UserGuardActivity;
import com.valvivio.video.mvp.view.dialog.ChatDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** App links (oupai://path?query) open the routed screen with the link's parameters. */
@RunWith(RobolectricTestRunner.class)
public class RouteLinkTest {

    /**
     * The router is given the link as an ACTION_VIEW intent's data, and Robolectric's shadow hands
     * back the next intent it started, which callers check by its component class.
     */
    static Intent follow(String link) {
        RouterActivity router = Robolectric.buildActivity(RouterActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get();
        return shadowOf(router).getNextStartedActivity();
    }

    @org.junit.After
    public void closeRooms() {
        // Rooms opened by a test are closed and the app user is set to null, so no room or login
        // carries into the next test.
        PlayerActivityTest.closeAll();
        com.valvivio.video.app.YZBApplication.setUser(null);
    }

    /** A new user logs in through the launcher's login screen (ID and password), as from a fresh install. */
    static String logInOnScreen(String prefix) throws Exception {
        String name = com.valvivio.video.fragment.AnchorGuardFragmentTest.user(prefix);
        // Launching the app gives the login screen; the ID login type is chosen and the looper
        // idled so the ID and password fields are in place before they are filled.
        android.app.Activity login = AppRun.launch().get();
        login.findViewById(R.id.btn_login_type_id).performClick();
        AppRun.idle();
        ((EditText) login.findViewById(R.id.et_id)).setText(name);
        ((EditText) login.findViewById(R.id.et_password)).setText("secret1");
        login.findViewById(R.id.btn_login).performClick();
        // A started activity is taken as the sign that the login finished.
        AppRun.waitFor(() -> shadowOf(login).getNextStartedActivity() != null);
        return name;
    }

    @Test
    public void aWatchLinkAfterALoginOpensTheRoomAndAGiftPickedFromThePanelIsPaid() throws Exception {
        String anchor = com.valvivio.video.fragment.AnchorGuardFragmentTest.user("anchor");
        // The anchor goes live on the server first, so the link's vid names a live room.
        RoomApi.Room room = RoomApi.openLive(AppRun.server().state.user(anchor), "Evening", 0, 0);
        String viewer = logInOnScreen("viewer");
        AppRun.server().addBalance(viewer, 50);
        Intent started = follow("oupai://live/watch?vid=" + room.vid + "&permission=0");
        assertEquals(PlayerActivity.class.getName(), started.getComponent().getClassName());
        PlayerActivity activity = PlayerActivityTest.open(started);
        // Both playing and the viewer's presence among the chat watchers are awaited, so the gift
        // is sent from a joined room.
        AppRun.waitFor(() -> PlayerActivityTest.playing(activity) && ChatApi.watchers(room.vid).contains(viewer));

        ChatDialog panel = RoomGiftTest.pick(activity, "Heart");
        // The panel's balance text must match the 50 added before the send.
        AppRun.waitFor(() -> AppRun.texts(panel.getWindow().getDecorView()).contains("Balance: 50 e-coins"));
        panel.findViewById(R.id.gift_panel_send).performClick();
        // The balance going from 50 to 40 means the Heart gift cost 10 e-coins.
        AppRun.waitFor(() -> AppRun.server().balance(viewer) == 40);
        // the anchor's rice rolls (contributions) come with the room chat's next tick
        TextView riceRolls = activity.findViewById(R.id.rice_roll_count_tv);
        // Moves the main looper's clock 5 seconds on, so tasks scheduled within that time, such as
        // the chat tick, run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // The rice roll label must equal the contribute_value string formatted with 10, the same
        // 10 as the gift's cost.
        AppRun.waitFor(() -> activity.getString(R.string.contribute_value, 10L).contentEquals(riceRolls.getText()));
    }

    @Test
    public void aRoomLinkOfAnAnchorNotLiveShowsTheNotLiveView() throws Exception {
        String anchor = com.valvivio.video.fragment.AnchorGuardFragmentTest.user("idle");
        logInOnScreen("viewer");
        // The anchor is created but never goes live, so the room link by name must show both the
        // not-live view and its icon.
        PlayerActivity activity = PlayerActivityTest.open(follow("oupai://live/liveroom?name=" + anchor));
        AppRun.waitFor(() -> activity.findViewById(R.id.not_live_view).isShown()
                && activity.findViewById(R.id.not_live_icon).isShown());
    }

    @Test
    public void userLinksOpenTheirScreens() {
        // Each link is checked for its screen, and setup runs the screen's lifecycle to show it
        // can be built from the router's intent.
        Intent guardian = follow("oupai://user/guardian");
        assertEquals(UserGuardActivity.class.getName(), guardian.getComponent().getClassName());
        Robolectric.buildActivity(UserGuardActivity.class, guardian).setup();
        Intent settings = follow("oupai://user/settings/");
        assertEquals(SettingActivity.class.getName(), settings.getComponent().getClassName());
        Robolectric.buildActivity(SettingActivity.class, settings).setup();
    }

    @Test
    public void everyRouteOfTheAppOpensItsScreen() throws Exception {
        com.valvivio.video.fragment.AnchorGuardFragmentTest.logIn(com.valvivio.video.fragment.AnchorGuardFragmentTest.user("router"));
        // Each row pairs a route path, with a query where the screen needs one, and the full class
        // name of the screen it must open; several paths share a screen, such as the four home
        // tabs.
        String[][] routes = {
                {"hot", "com.valvivio.flavor.activity.HomeTabActivity"}, {"discovery", "com.valvivio.flavor.activity.HomeTabActivity"},
                {"message", "com.valvivio.flavor.activity.HomeTabActivity"}, {"foreshow", "com.valvivio.flavor.activity.HomeTabActivity"},
                {"login", "com.valvivio.flavor.activity.LoginActivity"},
                {"user/assets/easycoinpay", "com.valvivio.video.activity.CashInActivityEx"},
                {"foreshow/detail", "com.valvivio.video.activity.LiveNoticeDetailActivity"},
                {"live/livestart", "com.valvivio.video.activity.LivePrepareActivity"},
                {"user/noble/info", "com.valvivio.video.activity.NobleCenterActivity"},
                {"user/assets/settings", "com.valvivio.video.activity.SettingActivity"},
                {"user/youzan?url=https%3A%2F%2Fexample.org%2Fshop", "com.valvivio.video.activity.YouZanWebViewActivity"},
                {"activity/detail?activity_id=1", "com.valvivio.video.activity.list.ActivityDetailActivity"},
                {"channel/detail", "com.valvivio.video.activity_new.CooperationDetailListActivity"},
                {"user/mainpage?extra_user_id=x", "com.valvivio.video.activity_new.UserCenterActivity"},
                {"user/invite", "com.valvivio.video.activity_new.activity.message.InviteFriendsActivity"},
                {"user/assets/invite", "com.valvivio.video.activity_new.activity.message.InviteFriendsActivity"},
                {"user/message", "com.valvivio.video.activity_new.activity.message.MessageActivity"},
                {"user/assets/message", "com.valvivio.video.activity_new.activity.message.MessageActivity"},
                {"user/assets/guardian", "com.valvivio.video.activity_new.activity.message.UserGuardActivity"},
                {"user/assets/earnings", "com.valvivio.video.activity_new.activity.profit.MyProfitNewActivity"},
                {"user/tripartiteWithdraw", "com.valvivio.video.activity_new.activity.tripartite.MyTotalCashOutActivity"},
                {"user/viewed_video", "com.valvivio.video.mvp.activity.MyViewedActivity"},
                {"user/assets/viewed_video", "com.valvivio.video.mvp.activity.MyViewedActivity"}};
        for (String[] route : routes) {
            Intent started = follow("oupai://" + route[0]);
            // The route path is the assertion message, so a failure names the route.
            assertEquals(route[0], route[1], started.getComponent().getClassName());
            @SuppressWarnings("unchecked")
            Class<? extends android.app.Activity> screen = (Class<? extends android.app.Activity>) Class.forName(route[1]);
            Robolectric.buildActivity(screen, started).setup();
        }
    }
}
