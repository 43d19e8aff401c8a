package com.brivatix.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Only the (Context, AttributeSet) constructor is declared, so this view is built by layout
 * inflation.
 */
public final class RefreshView extends SmartRefreshLayout {

    public RefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setDragRate(0.4f);
        // The obfuscated calls c/b/e(true) name three boolean switches that can't be told apart; a guess.
        setEnableOverScrollDrag(true);
        setEnableOverScrollBounce(true);
        setEnableNestedScroll(true);
        setReboundDuration(200);

    }
}
