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
}
