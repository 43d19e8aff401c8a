package com.valvivio.video.activity;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ccvideo.AppRun;
import com.ccvideo.R;
import com.ccvideo.stub.RoomApi;
import com.ksyun.media.player.KSYTextureView;
import com.valvivio.video.fragment.AnchorGuardFragmentTest;
import com.valvivio.video.prefs.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Watching a live room: it loads from the backend stand-in and plays through the player stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {

    /** A live room of a new anchor, and a new viewer logged in. */
    static RoomApi.Room liveRoom(long price) {
        String anchor = AnchorGuardFragmentTest.user("anchor");
        RoomApi.Room room = RoomApi.openLive(AppRun.server().state.user(anchor), "Evening", price, 0);
        AnchorGuardFragmentTest.logIn(AnchorGuardFragmentTest.user("viewer"));
        // a server parameter the room reads (its loader is not in the code)
        AppPreferences.getInstance().putString("key_param_goods_send_quantity", "[\"1\",\"10\",\"66\"]");
        return room;
    }

    static PlayerActivity open(Intent intent) {
        return Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
    }

    static boolean playing(PlayerActivity activity) {
        KSYTextureView video = activity.findViewById(R.id.texture_view);
        return video != null && video.isPlaying();
    }

    static boolean shows(PlayerActivity activity, String... texts) {
        return AppRun.texts(activity.getWindow().getDecorView()).containsAll(java.util.Arrays.asList(texts));
    }

    @Test
    public void opensARoomFromAnIntentAndPlaysIt() {
        RoomApi.Room room = liveRoom(0);
        ActivityController<PlayerActivity> controller = Robolectric.buildActivity(PlayerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class).putExtra("extra_video_id", room.vid)).setup();
        PlayerActivity activity = controller.get();
        AppRun.waitFor(() -> playing(activity) && shows(activity, "Nick " + room.anchor, "ID:" + room.anchor));
        assertTrue(room.watchCount > 0);
        // a room left open keeps its player reporting into later tests
        controller.pause().stop().destroy();
    }
}
