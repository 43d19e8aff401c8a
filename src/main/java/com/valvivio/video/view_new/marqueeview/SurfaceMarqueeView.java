/*
 * startScroll cancels any running scroll, then animates translationX from one screen width to
 * minus one screen width over eight seconds. The text enters at the right and leaves past the
 * left. The listener hears only an end that was not caused by a cancel, so stop and a restart
 * never report an end.
 */
package com.valvivio.video.view_new.marqueeview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The horn runway's text, scrolled once from right to left; the listener hears the end.
 */
public class SurfaceMarqueeView extends AppCompatTextView {

    public interface OnMargueeListener {
        void onMargueeEnd();
    }

    private OnMargueeListener listener;
    private ObjectAnimator animator;

    public SurfaceMarqueeView(Context context) {
        this(context, null);
    }

    public SurfaceMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
    }

    public void setOnMargueeListener(OnMargueeListener listener) {
        this.listener = listener;
    }

    public void setText(String text) {
        super.setText(text);
    }

    public void startScroll() {
        stop();
        // The range uses the screen width, not the view's width, so even a narrow view starts
        // beyond the right edge of a view placed at the left.
        float width = getResources().getDisplayMetrics().widthPixels;
        animator = ObjectAnimator.ofFloat(this, "translationX", width, -width);
        animator.setDuration(8000);
        animator.addListener(new AnimatorListenerAdapter() {
            // A cancel also triggers onAnimationEnd, and this flag, kept per animator, stops that
            // end from reaching the listener.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled && listener != null) {
                    listener.onMargueeEnd();
                }
            }
        });
        animator.start();
    }

    public void stop() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }
}
