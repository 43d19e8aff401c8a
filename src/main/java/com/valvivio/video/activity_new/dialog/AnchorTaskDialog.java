package com.valvivio.video.activity_new.dialog;

import android.app.Dialog;
import android.content.Context;

/** The anchor's task list of a live (vid), with the task balance. Shortest form until anchor tasks are taken up. */
public class AnchorTaskDialog extends Dialog {
    private final String vid;
    private long balance;

    public AnchorTaskDialog(Context context, String vid) {
        super(context);
        this.vid = vid;
    }

    public void updateBalance(long balance) {
        this.balance = balance;
    }
}
