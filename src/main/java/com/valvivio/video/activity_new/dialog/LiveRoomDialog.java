package com.valvivio.video.activity_new.dialog;

import android.app.Dialog;
import android.content.Context;

/** A dialog over the live room that holds resources until released. Shortest form until issue 12. */
public class LiveRoomDialog extends Dialog {
    public LiveRoomDialog(Context context) {
        super(context);
    }

    /** Closes the dialog for good. */
    public void release() {
        dismiss();
    }
}
