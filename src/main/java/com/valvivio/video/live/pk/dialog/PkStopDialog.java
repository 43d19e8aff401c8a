package com.valvivio.video.live.pk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/** Asks an anchor in a PK to stop the live and take the punishment time. Shortest form until issue 11 (PK). */
public class PkStopDialog extends Dialog {
    private final int punishTime;
    private final View.OnClickListener onStop;

    public PkStopDialog(Context context, int punishTime, View.OnClickListener onStop) {
        super(context);
        this.punishTime = punishTime;
        this.onStop = onStop;
    }
}
