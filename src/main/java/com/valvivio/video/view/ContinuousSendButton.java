/*
 * Runs a one-second countdown on the button's text through a single Runnable posted to the view.
 * startAnimation resets it, stopAnimation pauses it, and detaching removes it, and the callback
 * fires once the count reaches zero.
 */
package com.valvivio.video.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The combo-send button: each start runs a countdown shown on the button; when it runs out with no
 * new tap, the callback is told (the send popup then closes).
 */
public class ContinuousSendButton extends AppCompatTextView {
    private static final int SECONDS = 3;

    public interface AnimationCallback {
        void onAnimationEnd();
    }

    private AnimationCallback callback;
    private int left;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Once the count is used up, the callback fires and nothing more is posted. With
            // SECONDS = 3 the button shows "3", "2", "1", and the callback comes a further second
            // after "1", about three seconds after the start.
            if (left <= 0) {
                if (callback != null) {
                    callback.onAnimationEnd();
                }
                return;
            }
            // Shows the current count and then decrements it, so the first frame shows 3 rather
            // than 2.
            setText(String.valueOf(left--));
            postDelayed(this, 1000L);
        }
    };

    public ContinuousSendButton(Context context) {
        super(context);
    }

    public ContinuousSendButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAnimationCallback(AnimationCallback callback) {
        this.callback = callback;
    }

    /** (Re)starts the countdown. */
    public void startAnimation() {
        // Removes any pending tick first, so a restart during a running countdown leaves one chain
        // of ticks rather than two counting down together.
        removeCallbacks(tick);
        left = SECONDS;
        tick.run();
    }

    /** Holds the countdown (while a quantity is typed in). */
    public void stopAnimation() {
        removeCallbacks(tick);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }
}
