/*
 * open starts a fresh total at zero and shows it, and addCoins adds to the running total and
 * redraws it: adds of 5 and 7 show 5, then 12. hide clears only the opened flag and the
 * visibility, so the total stays until the next open.
 */
package com.valvivio.video.view.luckyreward;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** The coins a lucky gift brought back (socket giftAward), added up while open. */
public class RewardReceiveView extends AppCompatTextView {

    private boolean opened;
    private int coins;

    public RewardReceiveView(Context context) {
        super(context);
    }

    public RewardReceiveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isOpened() {
        return opened;
    }

    public void open() {
        opened = true;
        coins = 0;
        setText("0");
        setVisibility(VISIBLE);
    }

    public void addCoins(int count) {
        coins += count;
        setText(String.valueOf(coins));
    }

    public void hide() {
        opened = false;
        setVisibility(GONE);
    }
}
