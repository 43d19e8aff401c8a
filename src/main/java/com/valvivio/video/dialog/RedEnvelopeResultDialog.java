package com.valvivio.video.dialog;

import android.app.Dialog;
import android.content.Context;

/** What a red envelope gave. Shortest form until issue 10. */
public class RedEnvelopeResultDialog extends Dialog {
    public RedEnvelopeResultDialog(Context context) {
        super(context);
    }
}
