package com.valvivio.video.activity_new.dialog;

import android.app.Dialog;
import android.content.Context;

/** The room's notice. Shortest form until issue 12. */
public class LiveNoticeDialog extends Dialog {
    public LiveNoticeDialog(Context context) {
        super(context);
    }
}
