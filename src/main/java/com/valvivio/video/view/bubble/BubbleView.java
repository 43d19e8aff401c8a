/*
 * Floats short text bubbles up from the bottom centre: a heart for each like and the gift's name
 * for each unit of a gift. Only the no-argument addBubble adds to likeCount, and only while the
 * view is enabled. setLikeCount lets the room reset or restore the number it has read, and each
 * bubble removes itself when its two-second animation ends.
 */
package com.valvivio.video.view.bubble;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Likes: each like floats a heart up the view and is counted until the room reads the count;
 * the room's gift sends float the gift's name.
 */
public class BubbleView extends FrameLayout {

    private int likeCount;

    public BubbleView(Context context) {
        super(context);
    }

    public BubbleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The viewer's own like: one heart, counted. */
    public void addBubble() {
        if (!isEnabled()) {
            return;
        }
        likeCount++;
        floatUp("\u2665");
    }

    /** A gift's bubbles: count floats of the gift's name, not counted as likes. */
    public void addBubble(String name, int count) {
        // Zero or a negative count floats nothing.
        for (int i = 0; i < count; i++) {
            floatUp(name);
        }
    }

    /** Likes of other viewers: hearts only. */
    public void addLikes(int count) {
        // Capped at ten hearts per call, so a count of 500 still floats only ten.
        for (int i = 0; i < Math.min(count, 10); i++) {
            floatUp("\u2665");
        }
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    private void floatUp(String text) {
        TextView bubble = new TextView(getContext());
        bubble.setText(text);
        bubble.setTextColor(0xFFFF5A7A);
        addView(bubble, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        // The bubble travels the full current height while it fades, and the listener takes it
        // back out of the view.
        bubble.animate().translationY(-getHeight()).alpha(0f).setDuration(2000).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                removeView(bubble);
            }
        });
    }
}
