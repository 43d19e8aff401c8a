package com.valvivio.video.activity_new.dialog;

import android.app.Dialog;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** The bench (seat) draw: its time window, the numbers drawn so far and the result. Shortest form until issue 10. */
public class BenchDialog extends Dialog {
    private final List<String> benchNos = new ArrayList<>();
    private long startTime;
    private long endTime;
    private String benchId;

    public BenchDialog(Context context) {
        super(context);
    }

    public BenchDialog(Context context, long startTime, long endTime) {
        super(context);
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
    }

    public void setBenchNumbers(List<String> numbers) {
        setBenchNos(numbers);
    }

    public void setBenchNos(List<String> numbers) {
        benchNos.clear();
        appendBenchNos(numbers);
    }

    public void appendBenchNos(List<String> numbers) {
        if (numbers != null) {
            benchNos.addAll(numbers);
        }
    }

    public void startCountDown() {
    }

    public void showBenchResult(List<String> numbers) {
        setBenchNos(numbers);
        show();
    }

    public void refresh() {
    }

    public void reset() {
        benchNos.clear();
    }

    public void release() {
        benchNos.clear();
    }
}
