/*
 * Keeps the draw's end time and the seat numbers, and runs a countdown that re-posts itself on
 * timeView every second until endTime passes. setBenchTime starts a new draw and hides an old
 * result. setBenchNos replaces the numbers, appendBenchNos adds to them, and both re-render.
 * showBenchResult stops the countdown, shows the numbers as the result and shows the dialog.
 * release stops the countdown and empties the list, and should be called when the owner goes away.
 */
package com.valvivio.video.activity_new.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ccvideo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The bench (seat) draw: its time window (server milliseconds) counted down to its end, the seat
 * numbers taken so far, and the lucky numbers once it is drawn.
 */
public class BenchDialog extends Dialog {
    /**
     * Kept in arrival order; duplicates are not removed.
     */
    private final List<String> benchNos = new ArrayList<>();
    private long startTime;
    private long endTime;
    private String benchId;
    private TextView timeView;
    private TextView numbersView;
    private TextView resultView;
    /**
     * One shared Runnable, so removeCallbacks can find and drop the tick that is already posted.
     */
    private final Runnable tick = this::showTimeLeft;

    public BenchDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_bench);
        timeView = findViewById(R.id.bench_time);
        numbersView = findViewById(R.id.bench_numbers);
        resultView = findViewById(R.id.bench_result);
    }

    public BenchDialog(Context context, long startTime, long endTime) {
        this(context);
        this.startTime = startTime;
        this.endTime = endTime;
    }

    /** Whether a new draw may be shown: not while one is on screen. */
    public boolean canShow() {
        return !isShowing();
    }

    public void setBenchTime(long startTime, long endTime, String benchId) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.benchId = benchId;
        // A new draw hides the previous draw's result.
        resultView.setVisibility(View.GONE);
    }

    public void setBenchNumbers(List<String> numbers) {
        setBenchNos(numbers);
    }

    public void setBenchNos(List<String> numbers) {
        benchNos.clear();
        // appendBenchNos with null only re-renders, so setBenchNos(null) clears the list and shows
        // it empty.
        appendBenchNos(numbers);
    }

    public void appendBenchNos(List<String> numbers) {
        if (numbers != null) {
            benchNos.addAll(numbers);
        }
        numbersView.setText(getContext().getString(R.string.bench_numbers, TextUtils.join(", ", benchNos)));
    }

    /** The seconds left to the draw's end, each second until it is over. */
    public void startCountDown() {
        // Dropping any pending tick first keeps a single chain running, so repeated calls do not
        // speed up the countdown.
        timeView.removeCallbacks(tick);
        showTimeLeft();
    }

    private void showTimeLeft() {
        // Compared with the device clock. Integer division truncates: with 1999 ms left it shows
        // 1, and with 999 ms left it reads 0, so the end text shows and no further tick is posted.
        long left = (endTime - System.currentTimeMillis()) / 1000;
        if (left > 0) {
            timeView.setText(getContext().getString(R.string.bench_time_left, left));
            timeView.postDelayed(tick, 1000);
        } else {
            timeView.setText(R.string.bench_time_over);
        }
    }

    public void showBenchResult(List<String> numbers) {
        setBenchNos(numbers);
        // The result ends the countdown even if endTime has not passed yet.
        timeView.removeCallbacks(tick);
        timeView.setText(R.string.bench_time_over);
        resultView.setText(getContext().getString(R.string.bench_result, TextUtils.join(", ", benchNos)));
        resultView.setVisibility(View.VISIBLE);
        show();
    }

    public void refresh() {
        startCountDown();
    }

    public void reset() {
        setBenchNos(null);
        resultView.setVisibility(View.GONE);
    }

    public void release() {
        timeView.removeCallbacks(tick);
        benchNos.clear();
    }
}
