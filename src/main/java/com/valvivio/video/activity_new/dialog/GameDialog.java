package com.valvivio.video.activity_new.dialog;

import android.app.Dialog;
import android.content.Context;

/** The room's game list as a dialog. Shortest form until issue 12. */
public class GameDialog extends Dialog {
    public GameDialog(Context context) {
        super(context);
    }
}
