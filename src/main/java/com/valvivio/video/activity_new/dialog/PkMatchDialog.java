package com.valvivio.video.activity_new.dialog;

import android.app.Dialog;
import android.content.Context;

/** Matching an opponent for a PK. Shortest form until issue 11. */
public class PkMatchDialog extends Dialog {
    public PkMatchDialog(Context context) {
        super(context);
    }
}
