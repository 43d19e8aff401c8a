/*
 * Rebuilds a tab strip from a list of titles and links it both ways to a pager through material's
 * own listener adapters.
 */
package com.valvivio.video.mvp.util;

import android.content.Context;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.valvivio.video.mvp.view.MyTabLayout;

import java.util.ArrayList;

/** Fills a tab strip with titles and ties it to a pager: a tap turns the page, a turned page selects its tab. */
public class TabInit {
    public enum TabType {
        scroll, fixed
    }

    public static void initTabs(Context context, MyTabLayout tabLayout, ViewPager viewPager, TabType type, ArrayList<String> titles) {
        tabLayout.setTabMode(type == TabType.scroll ? TabLayout.MODE_SCROLLABLE : TabLayout.MODE_FIXED);
        // Clearing first keeps a repeated call from appending a second set of tabs; an empty list
        // leaves the strip with no tabs.
        tabLayout.removeAllTabs();
        for (String title : titles) {
            tabLayout.addTab(tabLayout.newTab().setText(title));
        }
        // Both links are needed: this one turns the page on a tab tap, and the next one selects
        // the tab when the page is swiped.
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
    }
}
