/*
 * Checks that the tab activity base builds one tab per title over a pager and that selecting a tab
 * turns the pager to the matching page. `TwoTabs` supplies the layout, two fragments and two
 * titles, and the test reads the base class's `tabLayout` and `viewPager` fields after setup.
 */
package com.valvivio.video.base.mvp;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ccvideo.AppRun;
import com.ccvideo.R;
import com.valvivio.video.mvp.view.MyTabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Tabs over a pager: one tab per title, a tap on a tab turns to its page. */
@RunWith(RobolectricTestRunner.class)
public class MvpBaseTabActivityTest {

    /** A tab screen with two pages (its layout holds the tab strip and the pager). */
    public static class TwoTabs extends MvpBaseTabActivity<BaseView, Presenter<BaseView>> {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme and content view are set before `super.onCreate`, so the views with these
            // ids already exist when the base class's `onCreate` runs.
            setTheme(R.style.AppTheme_NoActionBar);
            LinearLayout root = new LinearLayout(this);
            root.setOrientation(LinearLayout.VERTICAL);
            MyTabLayout tabs = new MyTabLayout(this, null);
            tabs.setId(R.id.tabs);
            ViewPager pager = new ViewPager(this);
            pager.setId(R.id.base_tabpager);
            root.addView(tabs);
            // -1 is `MATCH_PARENT`, so the pager fills the rest of the vertical layout.
            root.addView(pager, new LinearLayout.LayoutParams(-1, -1));
            setContentView(root);
            super.onCreate(savedInstanceState);
        }

        @Override
        protected ArrayList<Fragment> createFragments() {
            // Two fragments, one for each of the two titles below, so the tab at index 1 has a
            // page at index 1.
            return new ArrayList<>(List.of(new Fragment(), new Fragment()));
        }

        @Override
        protected ArrayList<String> createTitles() {
            return new ArrayList<>(List.of("Day", "Week"));
        }
    }

    @Test
    public void oneTabPerTitleAndATapTurnsThePage() {
        TwoTabs activity = Robolectric.buildActivity(TwoTabs.class).setup().get();
        assertEquals(2, activity.tabLayout.getTabCount());
        assertEquals("Week", activity.tabLayout.getTabAt(1).getText());
        // Selecting the tab changes the pager only after the main looper runs, hence the idle
        // before the check.
        activity.tabLayout.getTabAt(1).select();
        AppRun.idle();
        assertEquals(1, activity.viewPager.getCurrentItem());
    }
}
