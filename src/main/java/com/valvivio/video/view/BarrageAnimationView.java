/*
 * Each barrage becomes its own white TextView child that is animated separately and removed when
 * its animation ends, so the view holds only the barrages still in flight.
 */
package com.valvivio.video.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valvivio.video.bean.socket.ChatMessageEntity;

import java.util.List;

/**
 * Barrages from the room's socket: each message flies across the view from right to left.
 */
public class BarrageAnimationView extends FrameLayout {

    public BarrageAnimationView(Context context) {
        super(context);
    }

    public BarrageAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addBarrages(List<ChatMessageEntity.BarrageEntity> barrages) {
        // The start and end points come from the display width, not from this view's own width.
        float width = getResources().getDisplayMetrics().widthPixels;
        for (ChatMessageEntity.BarrageEntity barrage : barrages) {
            TextView text = new TextView(getContext());
            text.setTextColor(0xFFFFFFFF);
            text.setText(barrage.getNickname() + ": " + barrage.getContent());
            // Example: on a 1080-pixel display, each text starts at x=1080 and slides to -1080
            // over 6000 ms.
            text.setTranslationX(width);
            addView(text);
            text.animate().translationX(-width).setDuration(6000).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // onAnimationEnd also runs on cancel, so a cancelled barrage is removed too.
                    removeView(text);
                }
            });
        }
    }
}
