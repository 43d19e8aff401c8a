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

        d(0.4f);
        c(true);
        b(true);
        e(true);
        b(200);

    }
}
