/*
 * Checks the friend search on WeiboActivity when the friend list is empty: the empty label shows,
 * typing reveals the delete and cancel controls while filtering to zero rows, and delete clears
 * the text and hides cancel again. The views are read straight from the activity's fields.
 */
package com.valvivio.video.activity_new.activity.message;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.ccvideo.AppRun;
import com.ccvideo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The Weibo invite list: the stand-in has no friends, so the empty list and the search over it run. */
@RunWith(RobolectricTestRunner.class)
public class WeiboActivityTest {

    @Test
    public void searchShowsItsButtonsFiltersTheEmptyListAndClears() {
        WeiboActivity activity = Robolectric.buildActivity(WeiboActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.lv_friends);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_friends_empty).getVisibility());
        activity.etInviteKeywords.setText("li");
        // Idling lets the text watcher and the list filter run before their effects are asserted.
        AppRun.idle();
        assertEquals(View.VISIBLE, activity.ivInviteDelete.getVisibility());
        assertEquals(View.VISIBLE, activity.tvInvateCancel.getVisibility());
        assertEquals(0, list.getCount());
        // onClick is called directly with the delete view, so the screen's own click dispatch is
        // exercised without going through performClick.
        activity.onClick(activity.ivInviteDelete);
        assertEquals("", activity.etInviteKeywords.getText().toString());
        assertEquals(View.GONE, activity.tvInvateCancel.getVisibility());
    }
}
