/*
 * Pages through ChangeAvatarActivity's built-in avatars with the "another batch" button and
 * returns the chosen one as a result. Successive batches hold 10, then 10 starting at 11.png, then
 * 5, and the next press wraps round to a batch that starts at 1.png. picked reads an item's URL by
 * selecting it, reading the private avatarUrl field, and deselecting it again. The final pick of
 * the third row enables finish, and finish returns RESULT_OK with avatarId 3 and the avatar URL.
 */
package com.valvivio.video.mvp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.ccvideo.AppRun;
import com.ccvideo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** Built-in avatars in batches of 10, wrapping round after the last; a picked one is returned. */
@RunWith(RobolectricTestRunner.class)
public class ChangeAvatarActivityTest {

    @Test
    public void pagesThroughBatchesAndReturnsThePickedAvatar() {
        // Starting the server before the activity means its first request has a backend to answer
        // it.
        AppRun.server();
        ChangeAvatarActivity activity = Robolectric.buildActivity(ChangeAvatarActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        AppRun.waitFor(() -> list.getAdapter().getItemCount() == 10);

        activity.findViewById(R.id.for_another_batch).performClick();
        // A count of 10 alone would also match the first batch, so the first row's URL tells the
        // second batch apart.
        AppRun.waitFor(() -> list.getAdapter().getItemCount() == 10 && picked(activity, list, 0).endsWith("/11.png"));
        activity.findViewById(R.id.for_another_batch).performClick();
        // Only 5 remain after 20, which marks the last batch.
        AppRun.waitFor(() -> list.getAdapter().getItemCount() == 5);
        activity.findViewById(R.id.for_another_batch).performClick();
        // The press after the short batch wraps round to the start, where the first avatar is
        // 1.png.
        AppRun.waitFor(() -> list.getAdapter().getItemCount() == 10 && picked(activity, list, 0).endsWith("/1.png"));

        // Finish stays disabled until an avatar is selected.
        assertTrue(!activity.findViewById(R.id.finish).isEnabled());
        // Row 2 of the wrapped batch is avatar 3, which matches the extras checked below.
        list.getChildAt(2).performClick();
        assertTrue(activity.findViewById(R.id.finish).isEnabled());
        activity.findViewById(R.id.finish).performClick();
        assertTrue(activity.isFinishing());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(3, result.getIntExtra("avatarId", 0));
        assertTrue(result.getStringExtra("avatarUrl").endsWith("/avatar/3.png"));
    }

    /** The url of the avatar at the position, read through a selection and cleared again. */
    private static String picked(ChangeAvatarActivity activity, RecyclerView list, int position) {
        // Gives the newly loaded rows time to bind before they are clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Returning "" while the rows are missing makes the caller's waitFor poll again instead of
        // failing.
        if (list.getChildCount() <= position) return "";
        list.getChildAt(position).performClick();
        String url;
        try {
            java.lang.reflect.Field f = ChangeAvatarActivity.class.getDeclaredField("avatarUrl");
            f.setAccessible(true);
            // String.valueOf turns an unset field into "null", which fails the endsWith check, so
            // polling continues.
            url = String.valueOf(f.get(activity));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // The second click deselects, so the later check can see finish disabled before the real
        // pick.
        list.getChildAt(position).performClick();
        return url;
    }
}
