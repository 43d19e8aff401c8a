/*
 * Slides one runway message across the screen and reports start and natural end to the listener. A
 * tap passes the message shown to the listener. showRunway always stops the previous animation
 * first, so only one message moves at a time.
 */
package com.valvivio.video.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.valvivio.video.bean.socket.ChatMessageEntity;

/**
 * The top runway: one message crosses the view from right to left; a tap hands the message to
 * the listener.
 */
public class MarqueeView extends AppCompatTextView {

    public interface OnTopMessageListener {
        void onTopRunwayClick(ChatMessageEntity.TopRunway topRunway);

        void onAnimationEnd();

        void onAnimationRepeat();

        void onAnimationStart();
    }

    private OnTopMessageListener listener;
    private ChatMessageEntity.TopRunway current;
    private ObjectAnimator animator;

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setOnClickListener(v -> {
            if (listener != null && current != null) {
                listener.onTopRunwayClick(current);
            }
        });
    }

    public void setOnTopMessageListener(OnTopMessageListener listener) {
        this.listener = listener;
    }

    public void showRunway(ChatMessageEntity.TopRunway runway) {
        // Cancels the running slide and clears the current message before starting the new one, so
        // taps and end events belong only to the new message.
        stop();
        current = runway;
        setText(runway.getNick_name() + " " + runway.getDetail());
        float width = getResources().getDisplayMetrics().widthPixels;
        // Moves from one screen width right of its position to one screen width left, over 8000
        // ms. On a 1080-pixel screen that is translationX 1080 to -1080.
        animator = ObjectAnimator.ofFloat(this, "translationX", width, -width);
        animator.setDuration(8000);
        animator.addListener(new AnimatorListenerAdapter() {
            // Kept per animation, so a cancelled slide does not report an end and the listener
            // hears onAnimationEnd only when a message finishes crossing.
            private boolean cancelled;

            @Override
            public void onAnimationStart(Animator animation) {
                if (listener != null) {
                    listener.onAnimationStart();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled && listener != null) {
                    listener.onAnimationEnd();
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
        // With no message set, a tap during the gap between messages does nothing.
        current = null;
    }
}
