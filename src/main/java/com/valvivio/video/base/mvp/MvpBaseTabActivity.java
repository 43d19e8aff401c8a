/*
 * Base activity that pairs a MyTabLayout with a ViewPager. In onCreate it finds both views by id
 * and asks the subclass for its fragment and title lists. Only when the lists are non-empty and
 * equal in length does it set up the tabs and a fragment-state pager adapter. Otherwise it logs
 * the mismatch and leaves the pager without an adapter.
 */
package com.valvivio.video.base.mvp;

import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ccvideo.R;
import com.valvivio.video.mvp.util.TabInit;
import com.valvivio.video.mvp.view.MyTabLayout;

import java.util.ArrayList;

/**
 * 功能：基础的TabLayout+ViewPager
 */

public abstract class MvpBaseTabActivity<V extends BaseView, T extends Presenter<V>> extends AbsMvpBaseActivity<V, T> {
    protected ArrayList<Fragment> fragments = new ArrayList<>();
    protected ArrayList<String> titles = new ArrayList<>();
    protected MyTabLayout tabLayout;
    protected ViewPager viewPager;
    private MyAdapter adapter;

    private final String tag = "MvpBaseTabActivity";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // findViewById needs the layout holding R.id.tabs and R.id.base_tabpager to be in place
        // already, which is why this call comes after super.onCreate.
        setupTabs();
    }

    protected void setupTabs() {
        tabLayout = (MyTabLayout) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.base_tabpager);
        // These replace the empty default lists; title i labels fragment i.
        fragments = createFragments();
        titles = createTitles();
        Log.e(tag, "fragments.size():" + fragments.size() + ",titles.size():" + titles.size());
        if ((fragments == null || fragments.size() == 0
                || titles == null || titles.size() == 0)
                || titles.size() != fragments.size()) {
            Log.e(tag,
                    "BaseTabViewPagerActivity:The number of titles and fragments is wrong."
                            + "Please make sure that their number is not 0 and the number is equal. ");
            return;
        }
        initTabLayout();
        adapter = new MyAdapter(getSupportFragmentManager(),
                FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        viewPager.setAdapter(adapter);
    }

    protected abstract ArrayList<Fragment> createFragments();

    protected abstract ArrayList<String> createTitles();

    protected void initTabLayout() {
        // context comes from the superclass, and the tab style comes from getTabType, which
        // subclasses may override.
        TabInit.initTabs(context, tabLayout, viewPager,
                getTabType(), titles);
    }

    protected TabInit.TabType getTabType() {
        return TabInit.TabType.scroll;
    }

    protected class MyAdapter extends FragmentStatePagerAdapter {

        public MyAdapter(@NonNull FragmentManager fm, int behavior) {
            super(fm, behavior);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // Returns the same instance held in the list on every call rather than creating a new
            // one.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return null == fragments ? 0 : fragments.size();
        }
    }
}
