/*
 * Opens PublishActivity for a freshly logged-in user and taps publish three times: with no title,
 * with a title but no chosen time, and after moving the hour wheel forward. The first two taps
 * must only toast and leave ScreensApi with no notices for the user. The third must finish the
 * screen and store the notice with its title.
 */
package com.valvivio.video.activity_new.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.ccvideo.AppRun;
import com.ccvideo.R;
import com.ccvideo.stub.ScreensApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A live notice: refused without a title or a future time, published with both. */
@RunWith(RobolectricTestRunner.class)
public class PublishActivityTest {

    /**
     * The user is named notice plus up to six digits from the clock, so repeated runs rarely reuse
     * an account.
     */
    private static String loggedIn() {
        return AppRun.loggedIn("notice" + System.nanoTime() % 1_000_000, null).getName();
    }

    /** Taps publish; ButterKnife's click debouncing clears on the next main-loop turn. */
    private static void publish(PublishActivity activity) {
        // The publish button is the title bar's function view, tv_title_fun.
        activity.findViewById(R.id.tv_title_fun).performClick();
        AppRun.idle();
    }

    @Test
    public void refusesAnEmptyTitleThenAPastTimeThenPublishes() {
        String user = loggedIn();
        PublishActivity activity = Robolectric.buildActivity(PublishActivity.class).setup().get();
        publish(activity);
        assertEquals(activity.getString(R.string.msg_live_notice_title_empty), ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.et_title)).setText("Friday show");
        ((EditText) activity.findViewById(R.id.et_content)).setText("Songs and talk");
        publish(activity);
        assertEquals(activity.getString(R.string.msg_need_select_coming_time), ShadowToast.getTextOfLatestToast());
        // Neither refusal reached the server, since the user still has no notices.
        assertTrue(ScreensApi.notices(user).isEmpty());

        // the hour wheel one on; at 23h it wraps to 00, so the day wheel goes one on too
        activity.findViewById(R.id.hour).performClick();
        if (((android.widget.TextView) activity.findViewById(R.id.hour)).getText().toString().startsWith("00")) {
            activity.findViewById(R.id.day).performClick();
        }
        publish(activity);
        // Publishing is asynchronous, so the test waits for the screen to finish before reading
        // the success toast and the stored notice.
        AppRun.waitFor(activity::isFinishing);
        assertEquals(activity.getString(R.string.txt_notice_publish_success), ShadowToast.getTextOfLatestToast());
        assertEquals("Friday show", ScreensApi.notices(user).get(0).get("title"));
        assertEquals("0", ScreensApi.notices(user).get(0).get("thumb"));
    }
}
