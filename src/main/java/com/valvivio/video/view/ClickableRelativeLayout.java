/*
 * Lets its children take touches only while the layout is clickable; otherwise the layout keeps
 * every touch for itself.
 */
package com.valvivio.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/** A RelativeLayout whose children take touches only while the layout itself is clickable. */
public class ClickableRelativeLayout extends RelativeLayout {

    public ClickableRelativeLayout(Context context) {
        super(context);
    }

    public ClickableRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When the layout is not clickable it intercepts every event, so no child receives a
        // touch; when clickable, the normal RelativeLayout rule decides.
        return !isClickable() || super.onInterceptTouchEvent(ev);
    }
}
