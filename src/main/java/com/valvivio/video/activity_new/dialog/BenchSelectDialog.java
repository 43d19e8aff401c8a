package com.valvivio.video.activity_new.dialog;

import android.app.Dialog;
import android.content.Context;

import com.valvivio.video.bean.GrabBenchPermission;

/** The anchor picks the bench-grab round of a live (vid). Shortest form until the bench game is taken up. */
public class BenchSelectDialog extends Dialog {

    public interface Listener {
        void onBenchSelected(GrabBenchPermission.BenchBean bean);
    }

    private final String vid;
    private Listener listener;

    public BenchSelectDialog(Context context, String vid) {
        super(context);
        this.vid = vid;
    }

    public void setOnBenchSelected(Listener listener) {
        this.listener = listener;
    }
}
