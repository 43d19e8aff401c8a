/*
 * Shows ShareIconAdapter in a four-column grid twice. With nothing saved it lists seven fixed
 * labels; with a JSON list saved under ShareUtils.KEY_SHARE_LIST it lists only those entries, and
 * a given title replaces the default label. The helper show puts each adapter in a new
 * RecyclerView that becomes the activity's whole content.
 */
package com.valvivio.video.mvp.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ccvideo.AppRun;
import com.ccvideo.R;
import com.valvivio.video.prefs.AppPreferences;
import com.valvivio.video.utils.ShareUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The share icons: WeChat, QQ and copy link by default; the server's list keeps and renames its own. */
@RunWith(RobolectricTestRunner.class)
public class ShareIconAdapterTest {

    private static RecyclerView show(Activity activity, ShareIconAdapter adapter) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new GridLayoutManager(activity, 4));
        list.setAdapter(adapter);
        activity.setContentView(list);
        AppRun.idle();
        return list;
    }

    @Test
    public void defaultIconsThenTheServersChoiceAndATapNamesTheTarget() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals(List.of("WeChat", "WeChat promotion", "Moments", "Moments promotion", "QQ", "Qzone", "Copy link"),
                AppRun.texts(show(activity, new ShareIconAdapter(activity))));

        // This is saved before the second adapter is built. Type 5 comes with its own title, while
        // type 8 has none and appears as Copy link.
        AppPreferences.getInstance(activity).putString(ShareUtils.KEY_SHARE_LIST,
                "[{\"type\":5,\"title\":\"QQ friends\"},{\"type\":8}]");
        ShareIconAdapter adapter = new ShareIconAdapter(activity);
        List<Integer> clicked = new ArrayList<>();
        // Collects the ids the listener receives; tapping the first tile, type 5, reports
        // R.id.menu_share_qq.
        adapter.setShareIconListener(clicked::add);
        RecyclerView list = show(activity, adapter);
        assertEquals(List.of("QQ friends", "Copy link"), AppRun.texts(list));
        list.getChildAt(0).performClick();
        assertEquals(List.of(R.id.menu_share_qq), clicked);
    }
}
