/*
 * Drives three ranking row items outside any adapter through show(), which follows the adapter's
 * order. It inflates the item's layout, then calls onBindViews, onSetViews and onUpdateViews at
 * position 0. Rows are checked through AppRun.texts and clicks on their views. AssetsRankTopItem
 * reads its three entries from the list given to its constructor, starting at index 2.
 * RiceRollContributorItem and PermissionFriendItem are rebound a second time on the same view to
 * check what an update replaces.
 */
package com.valvivio.video.adapter.item;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.ccvideo.AppRun;
import com.ccvideo.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valvivio.video.adapter.base.AdapterItem;
import com.valvivio.video.bean.NewAssetsRankUserEntity;
import com.valvivio.video.bean.user.NewRankUserEntity;
import com.valvivio.video.bean.user.UserEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The ranking rows: the assets top 3, a rice-roll contributor and a friend's photo. */
@RunWith(RobolectricTestRunner.class)
public class RankItemsTest {
    /**
     * JUnit makes a new instance per test, so each test gets its own activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private View show(AdapterItem item, Object data) {
        View view = LayoutInflater.from(activity).inflate(item.getLayoutResId(), null);
        item.onBindViews(view);
        item.onSetViews();
        item.onUpdateViews(data, 0);
        return view;
    }

    @Test
    public void topThreeAreTheListEntriesFromIndexTwoAndAStealthUserIsMasked() {
        // The first two entries are empty placeholders; the top item shows entries 2, 3 and 4 of
        // this list as first, second and third.
        List<NewAssetsRankUserEntity> users = new Gson().fromJson("[{},{},"
                        + "{\"type\":\"consume\",\"nickname\":\"Ann\",\"riceCoin\":900},"
                        + "{\"type\":\"consume\",\"nickname\":\"Bob\",\"riceCoin\":500,\"stealth\":true},"
                        + "{\"type\":\"consume\",\"nickname\":\"Cid\",\"riceCoin\":100}]",
                new TypeToken<List<NewAssetsRankUserEntity>>() { }.getType());
        AssetsRankTopItem item = new AssetsRankTopItem(activity, users, false);
        int[] clicks = new int[1];
        // The listener stores which avatar callback fired: a tap on the third avatar must record
        // 3.
        item.setRankClickListener(new AssetsRankTopItem.TopRankClickListener() {
            public void onFirstAvatarClick() { clicks[0] = 1; }
            public void onSecondAvatarClick() { clicks[0] = 2; }
            public void onThirdAvatarClick() { clicks[0] = 3; }
        });
        View view = show(item, users.get(2));
        List<String> texts = AppRun.texts(view);
        String label = activity.getString(R.string.contribute_e_coin_count);
        // Each amount is the contribute_e_coin_count label, a newline, then the coins. The stealth
        // entry shows mystery_man in place of its nickname but still shows its 500.
        assertTrue(texts.containsAll(List.of("Ann", label + "\n900", activity.getString(R.string.mystery_man), label + "\n500", "Cid")));
        assertTrue(!texts.contains("Bob"));
        view.findViewById(R.id.riv_ranking_third_avatar).performClick();
        assertEquals(3, clicks[0]);
    }

    @Test
    public void contributorRowShowsRankNameAndRiceRollsOrTheMysteryGuest() {
        Gson gson = new Gson();
        RiceRollContributorItem item = new RiceRollContributorItem(activity);
        View view = show(item, gson.fromJson("{\"rank\":7,\"nickname\":\"Dee\",\"riceroll\":120,\"level\":4}", NewRankUserEntity.class));
        // The first four texts follow the layout order: rank, nickname, level, rice rolls.
        assertEquals(List.of("7", "Dee", "4", "120"), AppRun.texts(view).subList(0, 4));
        // Rebinding the same view with list_stealth set to 1 swaps the nickname for mystery_man.
        item.onUpdateViews(gson.fromJson("{\"rank\":8,\"nickname\":\"Eve\",\"list_stealth\":1}", NewRankUserEntity.class), 1);
        assertTrue(AppRun.texts(view).contains(activity.getString(R.string.mystery_man)));
    }

    @Test
    public void friendRowShowsTheUsersPhotoAndNoEarlierOne() {
        PermissionFriendItem item = new PermissionFriendItem(activity);
        View view = show(item, new Gson().fromJson("{\"logourl\":\"\"}", UserEntity.class));
        android.widget.ImageView photo = view.findViewById(R.id.my_user_photo);
        // A photo is put on the view by hand so the rebind below can show that an empty logourl
        // clears it and does not keep the earlier user's picture.
        photo.setImageResource(R.drawable.somebody);
        item.onUpdateViews(new Gson().fromJson("{\"logourl\":\"\"}", UserEntity.class), 1);
        assertEquals(null, photo.getDrawable());
    }
}
