package com.valvivio.video.activity_new.dialog;

import android.app.Dialog;
import android.content.Context;

/** Grabbing a red envelope. Shortest form until issue 10. */
public class RedEnvelopeGrabDialog extends Dialog {
    public RedEnvelopeGrabDialog(Context context) {
        super(context);
    }
}
