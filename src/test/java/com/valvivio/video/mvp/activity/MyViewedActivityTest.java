/*
 * Tests MyViewedActivity's watch history. open resets the cached network client, logs in a new
 * user, and records views of two rooms opened by one anchor. It then builds the activity and waits
 * for both records. The tests check newest-first order and opening a row into PlayerActivity,
 * deleting one record through the private deleteItem after the confirm dialog, and clearing all
 * records through the title button.
 */
package com.valvivio.video.mvp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.ccvideo.AppRun;
import com.ccvideo.R;
import com.ccvideo.stub.RoomApi;
import com.ccvideo.stub.ScreensApi;
import com.valvivio.video.adapter_new.MyViewedAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.time.Duration;

/** Watch history: browse and open a room, delete one record, clear them all. */
@RunWith(RobolectricTestRunner.class)
public class MyViewedActivityTest {
    /**
     * Set by open, so each test can check which room a row or an intent refers to.
     */
    private RoomApi.Room first;

    /**
     * A new user's history. LiveRepository and RetrofitManager keep their Retrofit client (and the
     * Context its session header is read from) for the whole JVM, so it is dropped here to be built for this test's app.
     */
    private MyViewedActivity open() throws Exception {
        java.lang.reflect.Field service = com.valvivio.video.mvp.net.base.BaseApiRepository.class.getDeclaredField("service");
        service.setAccessible(true);
        service.set(com.valvivio.video.mvp.net.LiveRepository.INSTANCE, null);
        java.lang.reflect.Field retrofit = com.brivatix.network.RetrofitManager.class.getDeclaredField("retrofit");
        retrofit.setAccessible(true);
        retrofit.set(null, null);
        String user = ScreensLogin.loggedIn("viewed");
        String anchor = ScreensLogin.newUser("host");
        // Views are recorded first room then second room, so newest-first order puts "Second room"
        // at position 0.
        first = RoomApi.openLive(AppRun.server().state.user(anchor), "First room", 0, 0);
        ScreensApi.recordViewed(user, first);
        ScreensApi.recordViewed(user, RoomApi.openLive(AppRun.server().state.user(anchor), "Second room", 0, 0));
        MyViewedActivity activity = Robolectric.buildActivity(MyViewedActivity.class).setup().get();
        // The history loads asynchronously, and the tests rely on both records being in the
        // adapter.
        AppRun.waitFor(() -> adapter(activity).getItemCount() == 2);
        return activity;
    }

    private static MyViewedAdapter adapter(MyViewedActivity activity) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // SwipeRecyclerView wraps the adapter it is given, so getOriginAdapter is needed to reach
        // MyViewedAdapter and its mData.
        return (MyViewedAdapter) ((com.yanzhenjie.recyclerview.SwipeRecyclerView) list).getOriginAdapter();
    }

    private static void confirm() {
        // Takes the most recent dialog, which confirm assumes is the AlertDialog just shown.
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void showsTheHistoryNewestFirstAndOpensARoom() throws Exception {
        MyViewedActivity activity = open();
        assertEquals("Second room", adapter(activity).mData.get(0).getTitle());
        assertTrue(AppRun.texts(activity.getWindow().getDecorView()).contains("First room"));
        // The title's clear button shows only while there is history, as the clear-all test
        // checks.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_title_fun).getVisibility());

        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Rows must be bound before findViewHolderForAdapterPosition returns a holder.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // the row's own root (SwipeRecyclerView wraps it in its menu layout)
        View title = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_video_title);
        ((View) title.getParent().getParent()).performClick();
        Intent room = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.valvivio.video.activity.PlayerActivity", room.getComponent().getClassName());
        // Position 1 is the older first room, so its vid is passed on as extra_video_id.
        assertEquals(first.vid, room.getStringExtra("extra_video_id"));
    }

    @Test
    public void deletesOneRecordAfterConfirming() throws Exception {
        MyViewedActivity activity = open();
        // deleteItem is private and is called by reflection with the entity and its position,
        // instead of driving the swipe menu.
        Method delete = MyViewedActivity.class.getDeclaredMethod("deleteItem",
                com.valvivio.video.bean.video2.MyViewedVideoEntity.class, int.class);
        delete.setAccessible(true);
        delete.invoke(activity, adapter(activity).mData.get(0), 0);
        AppRun.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        confirm();
        AppRun.waitFor(() -> adapter(activity).getItemCount() == 1);
        // Position 0 was the second room, so the first room is what remains.
        assertEquals(first.vid, adapter(activity).mData.get(0).getVid());

        MyViewedActivity again = Robolectric.buildActivity(MyViewedActivity.class).setup().get();
        // A fresh activity also shows one record, so the delete reached the server and not just
        // the adapter.
        AppRun.waitFor(() -> adapter(again).getItemCount() == 1);
    }

    @Test
    public void clearsAllAndShowsTheEmptyState() throws Exception {
        MyViewedActivity activity = open();
        // The clear-all button opens a confirm dialog, which confirm accepts.
        activity.findViewById(R.id.tv_title_fun).performClick();
        confirm();
        AppRun.waitFor(() -> adapter(activity).getItemCount() == 0);
        // With no records left, the clear button is hidden and the empty hint is shown.
        assertEquals(View.GONE, activity.findViewById(R.id.tv_title_fun).getVisibility());
        assertTrue(AppRun.texts(activity.getWindow().getDecorView())
                .contains(activity.getString(R.string.empty_no_data_hint)));
    }
}
