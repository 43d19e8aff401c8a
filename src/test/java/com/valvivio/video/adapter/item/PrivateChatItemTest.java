/*
 * Binds three one-to-one offers to PrivateChatItem in a three-column grid on HomeTabActivity and
 * checks that only the third card previews a stream. The offers' image_url is the play URL of a
 * live room opened on the server, so that card has a real stream to play. A tap on that card
 * starts LiveWaitingCallActivity with the offer. Once the waiting screen exists, a tap on another
 * card starts nothing and shows the is_waiting_cant_solo toast, so only one call can be pending.
 */
package com.valvivio.video.adapter.item;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ccvideo.AppRun;
import com.ccvideo.R;
import com.ccvideo.stub.RoomApi;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valvivio.flavor.activity.HomeTabActivity;
import com.valvivio.video.activity.LiveWaitingCallActivity;
import com.valvivio.video.adapter.base_adapter.AdapterItem;
import com.valvivio.video.adapter.base_adapter.CommonBaseRvAdapter;
import com.valvivio.video.bean.solo.OneToOneEntity;
import com.valvivio.video.fragment.AnchorGuardFragmentTest;
import com.valvivio.video.view.RatioKSYTextureView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** One-to-one offers on the home screen: the third card previews the user's stream; a tap asks for a call once. */
@RunWith(RobolectricTestRunner.class)
public class PrivateChatItemTest {

    @Test
    public void previewsTheStreamAndCallsOnce() {
        String user = AnchorGuardFragmentTest.user("solo");
        // Opening a live room gives a play URL that the offers use as their image, which lets the
        // third card's player actually start.
        RoomApi.Room room = RoomApi.openLive(AppRun.server().state.user(user), "Solo", 0, 0);
        String offer = "{\"nickname\":\"Nick " + user + "\",\"status\":1,\"image_url\":\"" + room.playUrl + "\"}";
        List<OneToOneEntity> offers = new Gson().fromJson("[" + offer + "," + offer + "," + offer + "]",
                new TypeToken<List<OneToOneEntity>>() { }.getType());

        HomeTabActivity home = Robolectric.buildActivity(HomeTabActivity.class).setup().get();
        RecyclerView list = new RecyclerView(home);
        // Three columns lay out all three rows at once, so child indexes 0–2 match adapter
        // positions.
        list.setLayoutManager(new GridLayoutManager(home, 3));
        CommonBaseRvAdapter<OneToOneEntity> adapter = new CommonBaseRvAdapter<OneToOneEntity>(home) {
            @Override
            protected AdapterItem<OneToOneEntity> getAdapterItem(int position) {
                // Each position gets its own PrivateChatItem, bound to the list that holds it.
                return new PrivateChatItem(home, list);
            }
        };
        list.setAdapter(adapter);
        home.setContentView(list);
        adapter.setList(offers);
        // The wait needs both the three children and the third card's player running, because
        // playback starts after layout.
        AppRun.waitFor(() -> list.getChildCount() == 3
                && ((RatioKSYTextureView) list.getChildAt(2).findViewById(R.id.item_private_chat_player)).isPlaying());
        // The first card does not preview: its player is idle and its thumbnail stays visible.
        assertFalse(((RatioKSYTextureView) list.getChildAt(0).findViewById(R.id.item_private_chat_player)).isPlaying());
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.iv_video_thumb).getVisibility());

        list.getChildAt(2).findViewById(R.id.fl_video_layout).performClick();
        Intent call = shadowOf(home).getNextStartedActivity();
        assertEquals(LiveWaitingCallActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("Nick " + user, ((OneToOneEntity) call.getSerializableExtra("data")).getNickname());
        // Building the waiting-call activity puts the app into its waiting state, which the second
        // tap below runs into.
        Robolectric.buildActivity(LiveWaitingCallActivity.class, call).setup();

        list.getChildAt(1).findViewById(R.id.iv_user_photo).performClick();
        assertNull(shadowOf(home).getNextStartedActivity());
        // The refused tap is reported by toast only; no activity was started.
        assertEquals(home.getString(R.string.is_waiting_cant_solo), ShadowToast.getTextOfLatestToast());
    }
}
