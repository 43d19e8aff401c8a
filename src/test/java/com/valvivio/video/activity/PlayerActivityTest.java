package com.valvivio.video.activity;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ccvideo.AppRun;
import com.ccvideo.stub.RoomApi;
import com.valvivio.video.fragment.AnchorGuardFragmentTest;
import com.valvivio.video.prefs.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Watching a live room: it loads from the backend stand-in and plays through the player stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {

    @Test
    public void opensARoomFromAnIntentAndPlaysIt() {
        String anchor = AnchorGuardFragmentTest.user("anchor");
        String viewer = AnchorGuardFragmentTest.user("viewer");
        RoomApi.Room room = RoomApi.openLive(AppRun.server().state.user(anchor), "Evening", 0, 0);
        AnchorGuardFragmentTest.logIn(viewer);
        // a server parameter the room reads (its loader is not in the code)
        AppPreferences.getInstance().putString("key_param_goods_send_quantity", "[\"1\",\"10\",\"66\"]");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class)
                .putExtra("extra_video_id", room.vid);
        PlayerActivity activity = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
        AppRun.waitFor(() -> activity.videoEntity != null);
        System.out.println("TEXTS " + AppRun.texts(activity.getWindow().getDecorView()));
        assertTrue(room.watching.contains(viewer));
    }
}
