/*
 * Checks a topic's video list. Two live rooms and an ad at index 1 are set up for a fresh topic on
 * the local server. The fragment is expected to lay out three rows in a two-column grid, show both
 * anchors' nicknames and give the ad row both columns. Tapping the first room starts the room
 * screen with the room's id, the topic id and flipping between videos allowed.
 */
package com.valvivio.video.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ccvideo.AppRun;
import com.ccvideo.R;
import com.ccvideo.stub.RoomApi;
import com.ccvideo.stub.TopicApi;
import com.valvivio.video.view.PullToLoadView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** A topic's videos in two columns with its ad row across both; a tap opens the room. */
@RunWith(RobolectricTestRunner.class)
public class CategoryVideoListFragmentTest {

    @Test
    public void listsTheTopicsRoomsAndOpensOne() {
        // The last six digits of `nanoTime` give a topic id that other runs are unlikely to share.
        long topic = System.nanoTime() % 1_000_000;
        String first = AnchorGuardFragmentTest.user("topical");
        String second = AnchorGuardFragmentTest.user("topical");
        RoomApi.Room room = RoomApi.openLive(AppRun.server().state.user(first), "One", 0, 0);
        TopicApi.addToTopic(topic, room);
        TopicApi.addToTopic(topic, RoomApi.openLive(AppRun.server().state.user(second), "Two", 0, 0));
        // The ad goes to index 1, which is why the span lookup below checks position 1.
        TopicApi.placeAd(topic, 1);

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, CategoryVideoListFragment.newInstance(topic, 0, 1)).commitNow();
        RecyclerView list = ((PullToLoadView) host.findViewById(R.id.pull_to_load_view)).getRecyclerView();
        // Three children: two rooms plus the ad row.
        AppRun.waitFor(() -> list.getChildCount() == 3);
        List<String> texts = AppRun.texts(list);
        assertTrue(texts.containsAll(List.of("Nick " + first, "Nick " + second)));
        // the ad row comes second and spans the grid
        assertEquals(2, ((GridLayoutManager) list.getLayoutManager()).getSpanSizeLookup().getSpanSize(1));

        // The first child is expected to be the first room added to the topic, whose id the
        // started intent must carry.
        list.getChildAt(0).performClick();
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(room.vid, started.getStringExtra("extra_video_id"));
        // -1 as the default makes a missing topic extra fail the comparison.
        assertEquals(topic, started.getLongExtra("extra_topic_id", -1));
        assertTrue(started.getBooleanExtra("extra_key_allow_flip_video", false));
    }
}
