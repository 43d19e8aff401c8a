/*
 * A themed dialog showing the match layout. Touching outside it cancels it, as back does, and
 * cancel listeners added by the host hear both.
 */
package com.valvivio.video.activity_new.dialog;

import android.app.Dialog;
import android.content.Context;

import com.ccvideo.R;

/** Matching an opponent for a PK; cancelling it (back or outside) gives up the match. */
public class PkMatchDialog extends Dialog {
    public PkMatchDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_pk_match);
        // Back already cancels by default; this adds taps outside the window.
        setCanceledOnTouchOutside(true);
    }
}
