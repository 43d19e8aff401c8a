/*
 * Each call adds its own yellow "x" plus count label at the bottom centre, so overlapping calls
 * each get a label. The label rises and fades over durationMs, and the end action removes it from
 * the view.
 */
package com.valvivio.video.view.bubble;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/** Where the gift quantity bubbles show: "xN" floats up and fades out. */
public class BubbleFigureView extends FrameLayout {

    public BubbleFigureView(Context context) {
        super(context);
    }

    public BubbleFigureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the quantity just sent for durationMs. */
    public void showFigure(int count, int durationMs) {
        TextView figure = new TextView(getContext());
        figure.setText("x" + count);
        figure.setTextColor(Color.YELLOW);
        figure.setTextSize(22);
        addView(figure, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        // Travel is half the current height, so before layout the height is 0 and the label only
        // fades in place.
        figure.animate().translationY(-getHeight() / 2f).alpha(0f).setDuration(durationMs)
                .withEndAction(() -> removeView(figure)).start();
    }
}
