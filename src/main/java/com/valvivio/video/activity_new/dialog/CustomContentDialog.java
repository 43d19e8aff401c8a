/*
 * Wraps one AlertDialog at a time with a message, OK and Cancel. Each setMessage builds a new
 * dialog bound to the listener it receives, and show displays the most recent one, so setMessage
 * must run before the first show.
 */
package com.valvivio.video.activity_new.dialog;

import android.app.AlertDialog;
import android.content.Context;

/** Asks the anchor to confirm a message; the buttons report to the listener of the last setMessage. */
public class CustomContentDialog {

    public interface OnActionListener {
        void onCancel();

        void onConfirm();
    }

    private final Context context;
    private AlertDialog dialog;

    public CustomContentDialog(Context context) {
        this.context = context;
    }

    public void setMessage(String message, OnActionListener listener) {
        // Dismissing first keeps a dialog that is still on screen from lingering once its
        // replacement is built.
        release();
        dialog = new AlertDialog.Builder(context).setMessage(message)
                .setPositiveButton(android.R.string.ok, (d, which) -> listener.onConfirm())
                .setNegativeButton(android.R.string.cancel, (d, which) -> listener.onCancel())
                .create();
    }

    public void show() {
        // Before the first setMessage, dialog is still null.
        dialog.show();
    }

    /**
     * Only dismisses a dialog that is showing. The field keeps the old dialog, so a later show()
     * would display it again.
     */
    public void release() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
