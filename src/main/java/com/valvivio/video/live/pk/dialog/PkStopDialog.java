/*
 * Fills the tip text with punishTime through pk_stop_tip. The stop button closes the dialog and
 * then runs the onStop listener with the clicked view. Cancel only closes the dialog.
 */
package com.valvivio.video.live.pk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ccvideo.R;

/** Asks an anchor in a PK to stop the live and take the punishment time. */
public class PkStopDialog extends Dialog {
    private final int punishTime;
    private final View.OnClickListener onStop;

    public PkStopDialog(Context context, int punishTime, View.OnClickListener onStop) {
        super(context);
        this.punishTime = punishTime;
        this.onStop = onStop;
        setContentView(R.layout.dialog_pk_stop);
        ((TextView) findViewById(R.id.tv_pk_stop_tip)).setText(context.getString(R.string.pk_stop_tip, punishTime));
        findViewById(R.id.btn_pk_stop).setOnClickListener(v -> {
            // The dialog is dismissed first, so it is already gone when onStop runs, even if
            // onStop opens another screen or throws.
            dismiss();
            onStop.onClick(v);
        });
        findViewById(R.id.btn_pk_stop_cancel).setOnClickListener(v -> dismiss());
    }
}
