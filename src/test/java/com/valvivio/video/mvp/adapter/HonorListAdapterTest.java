/*
 * Binds four contributors parsed from JSON into HonorListAdapter in spike mode and checks each
 * row. The top 3 rows show the rank icon, a stealth user shows the mystery_man text, and the
 * fourth shows its number, nickname and value in rice rolls. Clicking the fourth row's spikeItem
 * passes its bean to the contributor listener.
 */
package com.valvivio.video.mvp.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ccvideo.AppRun;
import com.ccvideo.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valvivio.video.mvp.bean.ContributorListBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The contributor ranking: rank icons for the top 3, numbers after, the mystery guest, the surpass button in spike mode. */
@RunWith(RobolectricTestRunner.class)
public class HonorListAdapterTest {

    @Test
    public void ranksContributorsAndSelectsOneToSurpass() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The values go 900, 500, 300, 100. Bob is stealth, and only Dee can be surpassed.
        ArrayList<ContributorListBean> beans = new Gson().fromJson("["
                        + "{\"value\":900,\"user\":{\"nickname\":\"Ann\",\"level\":3}},"
                        + "{\"value\":500,\"user\":{\"nickname\":\"Bob\",\"stealth\":true}},"
                        + "{\"value\":300,\"user\":{\"nickname\":\"Cid\"}},"
                        + "{\"value\":100,\"canSurpass\":true,\"user\":{\"nickname\":\"Dee\"}}]",
                new TypeToken<ArrayList<ContributorListBean>>() { }.getType());
        HonorListAdapter adapter = new HonorListAdapter();
        adapter.setContributors(beans);
        // Spike mode is what makes a surpassable row show its spikeItem instead of the normal
        // layout.
        adapter.setSpikeMode(true);
        List<ContributorListBean> selected = new ArrayList<>();
        adapter.setContributorListener(selected::add);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        // Idling lets the RecyclerView lay out its rows before getChildAt is used.
        AppRun.idle();

        View first = list.getChildAt(0);
        // Ranks 1 to 3 get an icon instead of a number.
        assertEquals(View.VISIBLE, first.findViewById(R.id.ranking_iv).getVisibility());
        assertTrue(AppRun.texts(first).containsAll(List.of("Ann", "900")));
        // Bob's stealth flag replaces his nickname with the mystery_man string.
        assertTrue(AppRun.texts(list.getChildAt(1)).contains(activity.getString(R.string.mystery_man)));
        View fourth = list.getChildAt(3);
        // Rank 4 is shown as the number "4", and the value carries the "rice rolls" suffix.
        assertTrue(AppRun.texts(fourth).containsAll(List.of("4", "Dee", "100 rice rolls")));
        // For the surpassable row in spike mode, the normal layout is hidden.
        assertEquals(View.GONE, fourth.findViewById(R.id.normalList_ll).getVisibility());

        fourth.findViewById(R.id.spikeItem).performClick();
        // The listener receives the bean itself, so its nickname identifies the chosen row.
        assertEquals("Dee", selected.get(0).getUser().getNickname());
    }
}
