/*
 * Adds nothing to TabLayout; the two-argument constructor is the one layout inflation calls, so
 * XML can declare it.
 */
package com.valvivio.video.mvp.view;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.tabs.TabLayout;

/** The app's tab strip: material's TabLayout under the app's name. */
public class MyTabLayout extends TabLayout {
    public MyTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
