/*
 * Shows or collapses the lottery panel and remembers which room it was opened for and whether it
 * was switched to landscape.
 */
package com.valvivio.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The room's lottery panel: the lottery buttons open it, leaving the room collapses it.
 * Shortest form: the code names no URL, bean or socket message for a lottery's contents.
 */
public class LotteryDrawView extends FrameLayout {

    private String roomName;
    private boolean landscape;

    public LotteryDrawView(Context context) {
        super(context);
    }

    public LotteryDrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Opens the lottery of the room (a vid or the anchor's name). */
    public void loadLottery(String roomName) {
        // Each open starts in portrait; showLandscape must be called after this to switch.
        this.roomName = roomName;
        landscape = false;
        setVisibility(VISIBLE);
    }

    public void showLandscape() {
        landscape = true;
    }

    public void collapse() {
        setVisibility(GONE);
    }
}
