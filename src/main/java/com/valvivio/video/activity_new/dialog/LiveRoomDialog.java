/*
 * A Dialog base class with an extra release() that subclasses can give more cleanup. Both
 * constructors only pass the context and optional theme up to Dialog.
 */
package com.valvivio.video.activity_new.dialog;

import android.app.Dialog;
import android.content.Context;

/** A dialog over the live room that holds resources until released (the price difference dialog is one). */
public class LiveRoomDialog extends Dialog {
    public LiveRoomDialog(Context context) {
        super(context);
    }

    public LiveRoomDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /** Closes the dialog for good. */
    public void release() {
        // dismiss() also calls onStop, so a subclass that stops its work in onStop, as
        // PriceDifferenceDialog does with its timer, is stopped here too.
        dismiss();
    }
}
