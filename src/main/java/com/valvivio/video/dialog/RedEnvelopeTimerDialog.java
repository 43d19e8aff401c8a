package com.valvivio.video.dialog;

import android.app.Dialog;
import android.content.Context;

/** The countdown to a timed red envelope. Shortest form until issue 10. */
public class RedEnvelopeTimerDialog extends Dialog {
    public RedEnvelopeTimerDialog(Context context) {
        super(context);
    }
}
