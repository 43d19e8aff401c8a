/*
 * Checks that removing a room manager in GuardManagerAdapter goes through the server before the
 * row disappears. The owner logs in and adds the manager via ApiHelper.editGuard, so the server
 * has a manager to revoke. The adapter is then given a one-row list and a count listener, and its
 * row is built with getView. The delete button and the dialog's positive button trigger the
 * revoke. Afterwards the shared list is empty, the listener has fired in a fixed order, and
 * ListsApi reports no managers.
 */
package com.valvivio.video.adapter.recycler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.ccvideo.AppRun;
import com.ccvideo.R;
import com.ccvideo.stub.ListsApi;
import com.google.gson.Gson;
import com.lzy.okgo.b.f;
import com.lzy.okgo.model.Response;
import com.valvivio.video.api.ApiHelper;
import com.valvivio.video.bean.guard.GuardListEntityArray;
import com.valvivio.video.fragment.AnchorGuardFragmentTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/** The room-manager list: confirming "remove" revokes the manager on the server and drops the row. */
@RunWith(RobolectricTestRunner.class)
public class GuardManagerAdapterTest {

    @Test
    public void removesAManagerAfterConfirming() {
        String owner = AnchorGuardFragmentTest.user("owner");
        String manager = AnchorGuardFragmentTest.user("manager");
        // The owner must be logged in before editGuard, since the add is made on behalf of the
        // current session.
        AnchorGuardFragmentTest.logIn(owner);
        AtomicBoolean set = new AtomicBoolean();
        ApiHelper.editGuard(null, manager, "add", new f<String>() {
            @Override
            public void onSuccess(Response<String> response) {
                set.set(true);
            }
        });
        // The grant must complete first; otherwise the later revoke could reach the server before
        // the manager exists.
        AppRun.waitFor(set::get);

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ArrayList<GuardListEntityArray.GuardEntity> guards = new ArrayList<>();
        // The row entry is built from JSON with type 2 and the manager's name, which is the name
        // the revoke sends.
        guards.add(new Gson().fromJson("{\"name\":\"" + manager + "\",\"nickname\":\"Boss\",\"type\":2}",
                GuardListEntityArray.GuardEntity.class));
        GuardManagerAdapter adapter = new GuardManagerAdapter(guards, host);
        List<Integer> counts = new ArrayList<>();
        // onEmpty is stored as -1, so the list records both which callbacks fired and in what
        // order.
        adapter.setCountListener(new GuardManagerAdapter.ManagerCountListener() {
            @Override
            public void onEmpty() {
                counts.add(-1);
            }

            @Override
            public void onCountChanged(int count) {
                counts.add(count);
            }
        });
        // A null convertView makes the adapter inflate a new row.
        View row = adapter.getView(0, null, new FrameLayout(host));
        assertTrue(AppRun.texts(row).contains("Boss"));

        row.findViewById(R.id.btn_del_manager_tv).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The row leaves the very list passed to the adapter, and only after the server replies,
        // hence the wait.
        AppRun.waitFor(() -> guards.isEmpty());
        // For the last manager, onEmpty fires before onCountChanged(0).
        assertEquals(List.of(-1, 0), counts);
        assertTrue(ListsApi.managers(owner).isEmpty());
    }
}
