/*
 * Creates an event with RoutesApi, joins the anchor to it with room id v plus the user name, logs
 * in as the anchor and opens ActivityDetailActivity for the event id. The test waits for the
 * title, description and anchor nickname, taps the room entry and checks that PlayerActivity
 * starts for the joined room.
 */
package com.valvivio.video.activity.list;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import com.ccvideo.AppRun;
import com.ccvideo.stub.RoutesApi;
import com.valvivio.video.fragment.AnchorGuardFragmentTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Route activity/detail?activity_id=…: the event and its live rooms; a tap opens the room. */
@RunWith(RobolectricTestRunner.class)
public class ActivityDetailActivityTest {

    @Test
    public void showsTheEventAndOpensOneOfItsRooms() {
        String anchor = AnchorGuardFragmentTest.user("eventanchor");
        String id = RoutesApi.createActivity("Summer stage", "Sing for a week");
        // The room id v+anchor is what the tap must later pass as extra_video_id.
        RoutesApi.joinActivity(id, AppRun.server().state.user(anchor), "v" + anchor);
        AnchorGuardFragmentTest.logIn(anchor);

        Intent route = new Intent(RuntimeEnvironment.getApplication(), ActivityDetailActivity.class).putExtra("activity_id", id);
        ActivityDetailActivity activity = Robolectric.buildActivity(ActivityDetailActivity.class, route).setup().get();
        // The list is the first child of the content view. Its rows arrive asynchronously, so the
        // test waits for exactly three texts before comparing them in order.
        ViewGroup list = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        AppRun.waitFor(() -> AppRun.texts(list).size() == 3);
        assertEquals(List.of("Summer stage", "Sing for a week", "Nick " + anchor), AppRun.texts(list));

        ((ViewGroup) list.getChildAt(0)).getChildAt(2).performClick();
        // The tapped view is the third child of the list's first row.
        Intent room = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.valvivio.video.activity.PlayerActivity", room.getComponent().getClassName());
        assertEquals("v" + anchor, room.getStringExtra("extra_video_id"));
    }
}
