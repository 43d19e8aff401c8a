/*
 * Opens GuildManagementActivity twice for a guild owner: first with no anchors, expecting the
 * empty-state title, then after ScreensApi.joinGuild adds one anchor, expecting one row that shows
 * the anchor's nickname and user name.
 */
package com.valvivio.video.mvp.activity;

import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.ccvideo.AppRun;
import com.ccvideo.R;
import com.ccvideo.stub.ScreensApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The guild's anchors are listed; a guild without any shows the empty state. */
@RunWith(RobolectricTestRunner.class)
public class GuildManagementActivityTest {

    @Test
    public void listsTheAnchorsOfTheGuildOrSaysItIsEmpty() {
        // A new owner starts with no anchors, so the first screen must show the empty state.
        String owner = ScreensLogin.loggedIn("guild");
        GuildManagementActivity empty = Robolectric.buildActivity(GuildManagementActivity.class).setup().get();
        AppRun.waitFor(() -> AppRun.texts(empty.getWindow().getDecorView())
                .contains(empty.getString(R.string.empty_no_data_title)));

        String anchor = ScreensLogin.newUser("anchor");
        ScreensApi.joinGuild(owner, anchor);
        // The list is loaded when the screen opens, so a new activity is built after the join.
        GuildManagementActivity activity = Robolectric.buildActivity(GuildManagementActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        AppRun.waitFor(() -> list.getAdapter().getItemCount() == 1);
        AppRun.waitFor(() -> AppRun.texts(activity.getWindow().getDecorView()).contains("Nick " + anchor));
        // The row shows the plain user name as well as the "Nick " nickname.
        assertTrue(AppRun.texts(activity.getWindow().getDecorView()).contains(anchor));
    }
}
