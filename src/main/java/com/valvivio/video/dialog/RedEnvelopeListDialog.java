package com.valvivio.video.dialog;

import android.app.Dialog;
import android.content.Context;

/** The room's red envelopes. Shortest form until issue 10. */
public class RedEnvelopeListDialog extends Dialog {
    public RedEnvelopeListDialog(Context context) {
        super(context);
    }
}
