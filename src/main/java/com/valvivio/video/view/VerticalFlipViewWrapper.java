/*
 * Turns one touch gesture, which the room forwards through handleTouchEvent, into at most one flip
 * callback. ACTION_DOWN records the raw start point and arms tracking, and ACTION_UP disarms it
 * and measures the travel before calling onFlipUp or onFlipDown. setFlipEnabled and
 * setKeyboardShowing also write the tracking flag, so either can drop a gesture that is already
 * under way.
 */
package com.valvivio.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Holds the room's content and turns a vertical swipe over it into a flip to the next room
 * (swipe up) or the previous one (swipe down). The room hands its touch events to
 * {@link #handleTouchEvent}; flips happen only while enabled and the keyboard is hidden.
 */
public class VerticalFlipViewWrapper extends FrameLayout {

    public interface OnFlipListener {
        void onFlipUp();

        void onFlipDown();
    }

    private OnFlipListener onFlipListener;
    private boolean flipEnabled = true;
    private boolean keyboardShowing;
    private float downX;
    private float downY;
    private boolean tracking;
    /**
     * Vertical travel in pixels a swipe needs, never below the system touch slop; on a
     * 1920-pixel-tall screen it is 1920 / 6 = 320.
     */
    private final int minDistance;

    public VerticalFlipViewWrapper(Context context) {
        this(context, null);
    }

    public VerticalFlipViewWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A swipe counts as a flip past a sixth of the screen height.
        minDistance = Math.max(ViewConfiguration.get(context).getScaledTouchSlop(),
                context.getResources().getDisplayMetrics().heightPixels / 6);
    }

    public void setOnFlipListener(OnFlipListener listener) {
        onFlipListener = listener;
    }

    public void setFlipEnabled(boolean enabled) {
        flipEnabled = enabled;
        // Drops a gesture in progress, so a finger lifted after flips are turned back on can't
        // finish a swipe whose DOWN was ignored.
        tracking = false;
    }

    public boolean isFlipEnabled() {
        return flipEnabled;
    }

    /** A keyboard coming up ends the gesture; its going (the room hides it on every finger up) does not. */
    public void setKeyboardShowing(boolean showing) {
        keyboardShowing = showing;
        tracking = tracking && !showing;
    }

    /** An interactive room keeps its swipes for its own content: flipping is turned off. */
    public void setupInteractionMode() {
        setFlipEnabled(false);
    }

    /**
     * Follows one gesture; returns true on the event that ends a flip (the listener has been
     * called), false for every other event.
     */
    public boolean handleTouchEvent(MotionEvent event) {
        if (!flipEnabled || keyboardShowing || onFlipListener == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw coordinates are screen-based, so the measured travel stays right even if the
                // view moves under the finger.
                downX = event.getRawX();
                downY = event.getRawY();
                tracking = true;
                return false;
            case MotionEvent.ACTION_UP:
                // An UP with no recorded DOWN since the last cancel, disable or keyboard is not a
                // flip.
                if (!tracking) {
                    return false;
                }
                tracking = false;
                float dy = event.getRawY() - downY;
                float dx = event.getRawX() - downX;
                // The swipe must be long enough and more vertical than horizontal: with
                // minDistance 320, dy -400 and dx 100 flips, while dy -400 and dx 500 does not.
                if (Math.abs(dy) < minDistance || Math.abs(dy) < Math.abs(dx)) {
                    return false;
                }
                // Negative dy means the finger moved up the screen, which asks for the next room.
                if (dy < 0) {
                    onFlipListener.onFlipUp();
                } else {
                    onFlipListener.onFlipDown();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                tracking = false;
                return false;
            default:
                return false;
        }
    }
}
