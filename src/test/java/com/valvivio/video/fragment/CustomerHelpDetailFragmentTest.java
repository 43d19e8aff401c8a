/*
 * Checks the booster ranking that CustomerHelpDetailFragment shows for one wish when it runs as a
 * child fragment. The test clears the cached network client by reflection, then seeds two boosts
 * of different size on wish 77 through ListsApi and logs in. It hosts the detail fragment in
 * Parent's frame on the child back stack, waits for both rows to load, and checks that the larger
 * boost comes first. It then clicks the back arrow and expects the child manager to pop the
 * fragment.
 */
package com.valvivio.video.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ccvideo.AppRun;
import com.ccvideo.R;
import com.ccvideo.stub.ListsApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** A wish's boosters, most coins first, in the child fragment that the back arrow closes. */
@RunWith(RobolectricTestRunner.class)
public class CustomerHelpDetailFragmentTest {

    /** A parent fragment with one frame for its children. */
    public static class Parent extends Fragment {
        @Override
        public View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle state) {
            FrameLayout frame = new FrameLayout(inflater.getContext());
            // The child transaction adds the detail fragment into this frame by id, so the frame
            // must have one.
            frame.setId(View.generateViewId());
            return frame;
        }
    }

    @Test
    public void ranksTheBoostersAndGoesBack() throws Exception {
        // LiveRepository keeps its Retrofit client (and its Context) for the whole JVM: built again for this app
        java.lang.reflect.Field service = com.valvivio.video.mvp.net.base.BaseApiRepository.class.getDeclaredField("service");
        service.setAccessible(true);
        // Once service is null, LiveRepository builds a new client on its next call. Passing null
        // as the target for retrofit works because that field is static.
        service.set(com.valvivio.video.mvp.net.LiveRepository.INSTANCE, null);
        java.lang.reflect.Field retrofit = com.brivatix.network.RetrofitManager.class.getDeclaredField("retrofit");
        retrofit.setAccessible(true);
        retrofit.set(null, null);
        String small = AnchorGuardFragmentTest.user("small");
        String big = AnchorGuardFragmentTest.user("big");
        // A 5-coin boost and a 30-coin boost: under a most-coins-first order, big's row is
        // expected at rank 1 and small's after it.
        ListsApi.boostWish("77", AppRun.server().state.user(small), 5);
        ListsApi.boostWish("77", AppRun.server().state.user(big), 30);
        // The viewer is the smaller booster, so the check also shows that the viewer's own entry
        // is not lifted to the top.
        AnchorGuardFragmentTest.logIn(small);

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment parent = new Parent();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, parent).commitNow();
        // addToBackStack gives the back arrow an entry to pop. commit only schedules the
        // transaction, so executePendingTransactions is needed before the fragment is read back.
        parent.getChildFragmentManager().beginTransaction().add(parent.getView().getId(),
                CustomerHelpDetailFragment.newInstance(77, 0)).addToBackStack(null).commit();
        parent.getChildFragmentManager().executePendingTransactions();

        Fragment detail = parent.getChildFragmentManager().getFragments().get(0);
        RecyclerView list = detail.getView().findViewById(R.id.recyclerView);
        // The rows arrive from an asynchronous request, so the test polls until both are bound.
        AppRun.waitFor(() -> list.getChildCount() == 2);
        List<String> texts = AppRun.texts(list);
        // A row's texts come in this order: the rank, the nickname, the ID line and the coin
        // count.
        assertEquals(List.of("1", "Nick " + big, "ID:" + big, "× 30"), texts.subList(0, 4));
        assertTrue(texts.contains("× 5"));

        detail.getView().findViewById(R.id.iv_common_back).performClick();
        AppRun.idle();
        // An empty fragment list means the back arrow popped the detail fragment off the child
        // back stack.
        assertTrue(parent.getChildFragmentManager().getFragments().isEmpty());
    }
}
