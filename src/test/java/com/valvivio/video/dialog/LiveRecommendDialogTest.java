/*
 * Checks the dialog offered when leaving a room. Three anchors are set up on the shared local
 * server: one whose room is being left, one live and one whose live has ended. The dialog loads
 * its list, and the test expects it to show only the live anchor and hide its loading view.
 * Tapping that anchor's cell hands its entity to the item-click callback, and the exit button
 * hands the dialog itself to the exit callback.
 */
package com.valvivio.video.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.brivatix.network.bean.RecommendUserEntity;
import com.ccvideo.AppRun;
import com.ccvideo.R;
import com.ccvideo.stub.RoomApi;
import com.ccvideo.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

/** Leaving a room: the anchors live now (not the one left, not ended ones), a tap opens one, exit hands the dialog on. */
@RunWith(RobolectricTestRunner.class)
public class LiveRecommendDialogTest {

    @Test
    public void listsTheLiveAnchorsAndHandsOnTheTappedOne() {
        StubServer server = AppRun.server();
        // The `nanoTime` suffix keeps these users apart from those other tests create on the same
        // server.
        long id = System.nanoTime();
        RoomApi.openLive(server.createUser("left" + id, null, null, "Left"), "Here", 0, 0);
        RoomApi.Room live = RoomApi.openLive(server.createUser("live" + id, null, null, "Live " + id), "Live", 0, 0);
        // This anchor opens a live and ends it at once, so it exists but must not be listed.
        RoomApi.endLive(RoomApi.openLive(server.createUser("ended" + id, null, null, "Ended"), "Gone", 0, 0).vid);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<RecommendUserEntity> clicked = new ArrayList<>();
        List<LiveRecommendDialog> exited = new ArrayList<>();
        LiveRecommendDialog dialog = new LiveRecommendDialog.Builder(activity.getSupportFragmentManager())
                .setOnItemClick(entity -> {
                    clicked.add(entity);
                    return Unit.INSTANCE;
                }).setOnExit(d -> {
                    exited.add(d);
                    return Unit.INSTANCE;
                }).build();
        // The name passed in is the anchor being left, which the list is expected to exclude.
        dialog.showWithCategory("left" + id);
        AppRun.idle();
        RecyclerView grid = dialog.requireView().findViewById(R.id.recycler_view);
        // The list loads over the network, so the test waits until the live anchor's nickname
        // appears among the cell texts.
        AppRun.waitFor(() -> AppRun.texts(grid).contains("Live " + id));
        assertFalse(AppRun.texts(grid).contains("Left") || AppRun.texts(grid).contains("Ended"));
        assertEquals(View.GONE, dialog.requireView().findViewById(R.id.loading_view).getVisibility());

        int position = 0;
        while (!("live" + id).equals(((LiveRecommendDialog.LiveRecommendDialogAdapter) grid.getAdapter()).getItem(position).getName())) position++;
        // Scrolling and idling make the RecyclerView bind a view holder for that position;
        // otherwise `findViewHolderForAdapterPosition` returns null.
        grid.scrollToPosition(position);
        AppRun.idle();
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        assertEquals(live.vid, clicked.get(0).getLive().getVid());
        dialog.requireView().findViewById(R.id.btn_exit_living_room).performClick();
        // Compared by identity: the exit callback receives this very dialog instance.
        assertTrue(exited.get(0) == dialog);
    }
}
