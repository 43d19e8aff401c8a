package com.valvivio.video.mvp.view.dialog;

import android.app.Dialog;
import android.content.Context;

/** The room's activity page. Shortest form until issue 12. */
public class LiveActionDialog extends Dialog {
    public LiveActionDialog(Context context) {
        super(context);
    }
}
