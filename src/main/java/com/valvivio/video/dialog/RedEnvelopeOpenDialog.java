package com.valvivio.video.dialog;

import android.app.Dialog;
import android.content.Context;

/** Opening a red envelope. Shortest form until issue 10. */
public class RedEnvelopeOpenDialog extends Dialog {
    public RedEnvelopeOpenDialog(Context context) {
        super(context);
    }
}
