/*
 * Keeps at most one CountDownTimer: start cancels any running count before making a new one, each
 * one-second tick splits the time left for the callback, and cancel stops the count and drops it.
 */
package com.valvivio.video.utils;

import android.os.CountDownTimer;

/** Counts down to a fans-group task's end, each second reporting days, hours, minutes and seconds left. */
public class FansTaskTimer {

    public interface Callback {
        void onTick(int days, int hours, int minutes, int seconds);

        void onFinish();
    }

    private CountDownTimer timer;

    /** Starts counting down to {@code expireAt} (epoch milliseconds); a running count is cancelled first. */
    public void start(long expireAt, Callback callback) {
        cancel();
        // An expiry already past gives a length of 0, so onFinish comes almost at once.
        timer = new CountDownTimer(Math.max(expireAt - System.currentTimeMillis(), 0), 1000) {
            @Override
            public void onTick(long left) {
                long s = left / 1000;
                // Example: 90061000 ms left is 90061 s, which gives 1 day, 1 hour, 1 minute and 1
                // second.
                callback.onTick((int) (s / 86400), (int) (s / 3600 % 24), (int) (s / 60 % 60), (int) (s % 60));
            }

            @Override
            public void onFinish() {
                callback.onFinish();
            }
        }.start();
    }

    public void cancel() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
