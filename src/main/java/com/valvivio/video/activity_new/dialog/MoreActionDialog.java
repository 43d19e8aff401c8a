package com.valvivio.video.activity_new.dialog;

import android.app.Dialog;
import android.content.Context;

/** The room's more-actions menu. Shortest form until issue 12. */
public class MoreActionDialog extends Dialog {
    public MoreActionDialog(Context context) {
        super(context);
    }
}
