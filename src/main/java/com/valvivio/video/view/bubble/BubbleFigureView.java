package com.valvivio.video.view.bubble;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** Where the gift quantity bubbles show. Shortest form until issue 10 (gift sending). */
public class BubbleFigureView extends FrameLayout {

    public BubbleFigureView(Context context) {
        super(context);
    }

    public BubbleFigureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
