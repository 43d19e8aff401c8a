package com.valvivio.video.activity_new.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * A dialog over the live room that holds resources until released. Shortest form: PlayerActivity's
 * field of this type is never set, so only its null check before release() runs.
 */
public class LiveRoomDialog extends Dialog {
    public LiveRoomDialog(Context context) {
        super(context);
    }

    /** Closes the dialog for good. */
    public void release() {
        dismiss();
    }
}
