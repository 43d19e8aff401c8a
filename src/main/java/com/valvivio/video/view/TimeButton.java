/*
 * Counts down on the button's face with a CountDownTimer while the button is disabled. It saves
 * the button's text before starting and restores it when the countdown finishes or is stopped.
 * Detaching only cancels the timer.
 */
package com.valvivio.video.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * The "send code" button: after a code is sent it counts 60 seconds down on its face, disabled,
 * then takes its text back.
 */
public class TimeButton extends AppCompatButton {

    private static final long COUNTDOWN_MILLIS = 60_000;
    private CharSequence idleText;
    private CountDownTimer timer;

    public TimeButton(Context context) {
        super(context);
    }

    public TimeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startCountdown() {
        // Stops any running countdown first, which also restores the saved text. The text captured
        // next is then the idle label and not a leftover "42s".
        stopCountdown();
        idleText = getText();
        setEnabled(false);
        timer = new CountDownTimer(COUNTDOWN_MILLIS, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Shows whole seconds remaining, truncated; 42700 ms shows "42s".
                setText((millisUntilFinished / 1000) + "s");
            }

            @Override
            public void onFinish() {
                timer = null;
                setEnabled(true);
                setText(idleText);
            }
        };
        timer.start();
    }

    public void stopCountdown() {
        if (timer != null) {
            timer.cancel();
            timer = null;
            // The saved text is restored only when a timer was actually running; stopping an idle
            // button only re-enables it.
            setText(idleText);
        }
        setEnabled(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels without touching the text or the enabled state, so no tick updates a view that
        // has left the window.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDetachedFromWindow();
    }
}
