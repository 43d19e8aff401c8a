/*
 * Builds RechargePayAdapter from two options parsed by Gson, shows it in a RecyclerView inside a
 * Robolectric activity, and checks each row's texts, the check mark and how a tap moves the
 * selection. The options are set before the adapter is attached, and rows are read only after
 * AppRun.idle.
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
import com.valvivio.video.mvp.bean.RechargeOptionBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The recharge options: coins and price (cents down to two decimals), the prize draws, a tap selects. */
@RunWith(RobolectricTestRunner.class)
public class RechargePayAdapterTest {

    @Test
    public void showsPricesAndPrizesAndMovesTheSelection() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RechargePayAdapter adapter = new RechargePayAdapter();
        // rmb is in hundredths, so 600 shows as 6.00 and 1999 as 19.99. In this data the currency
        // sign follows platform: 1 gives ¥ and 2 gives $. Only the option with lotteryTime gets a
        // third text.
        adapter.setOptions(new Gson().fromJson("[{\"ecoin\":60,\"platform\":1,\"rmb\":600},"
                        + "{\"ecoin\":300,\"platform\":2,\"rmb\":1999,\"lotteryTime\":2}]",
                new TypeToken<List<RechargeOptionBean>>() { }.getType()));
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        AppRun.idle();

        assertEquals(List.of("60 coins", "¥6.00"), AppRun.texts(list.getChildAt(0)));
        View second = list.getChildAt(1);
        assertEquals(List.of("300 coins", "$19.99", "2 free draws"), AppRun.texts(second));
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.check_image).getVisibility());

        // Rows are fetched again by position after the tap, so the checks see them as they are
        // bound once the selection has moved.
        second.performClick();
        AppRun.idle();
        assertEquals(1, adapter.getSelectedIndex());
        assertTrue(list.getChildAt(1).findViewById(R.id.content_layout).isSelected());
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.check_image).getVisibility());
    }
}
