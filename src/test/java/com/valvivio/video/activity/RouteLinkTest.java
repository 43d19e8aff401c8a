package com.valvivio.video.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.ccvideo.AppRun;
import com.ccvideo.stub.RoomApi;
import com.github.mzule.activityrouter.activity.RouterActivity;
import com.valvivio.video.activity_new.activity.message.UserGuardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** App links (oupai://path?query) open the routed screen with the link's parameters. */
@RunWith(RobolectricTestRunner.class)
public class RouteLinkTest {

    static Intent follow(String link) {
        RouterActivity router = Robolectric.buildActivity(RouterActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get();
        return shadowOf(router).getNextStartedActivity();
    }

    @org.junit.After
    public void closeRooms() {
        PlayerActivityTest.closeAll();
        com.valvivio.video.app.YZBApplication.setUser(null);
    }

    @Test
    public void aWatchLinkOpensTheLiveRoom() {
        RoomApi.Room room = PlayerActivityTest.liveRoom(0);
        Intent started = follow("oupai://live/watch?vid=" + room.vid + "&permission=0");
        assertEquals(PlayerActivity.class.getName(), started.getComponent().getClassName());
        PlayerActivity activity = PlayerActivityTest.open(started);
        AppRun.waitFor(() -> PlayerActivityTest.playing(activity) && PlayerActivityTest.shows(activity, "Nick " + room.anchor));
    }

    @Test
    public void userLinksOpenTheirScreens() {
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
            assertEquals(route[0], route[1], started.getComponent().getClassName());
            @SuppressWarnings("unchecked")
            Class<? extends android.app.Activity> screen = (Class<? extends android.app.Activity>) Class.forName(route[1]);
            Robolectric.buildActivity(screen, started).setup();
        }
    }
}
