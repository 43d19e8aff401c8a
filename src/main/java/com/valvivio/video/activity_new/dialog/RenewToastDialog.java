/*
 * A transparent, undimmed, non-cancelable toast-style dialog that closes itself three seconds
 * after each show(). show() queues a delayed message on a DismissHandler. When the message
 * arrives, the handler dismisses the dialog if it is still reachable. dismiss() removes any
 * pending message, so a manual dismissal leaves no stale timer for a later show.
 */
package com.valvivio.video.activity_new.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.ccvideo.R;

import java.lang.ref.SoftReference;

public class RenewToastDialog extends Dialog {

    /**
     * The message code used both to queue the delayed dismissal and to remove it.
     */
    public static int dismissMessage = 0x01;

    public RenewToastDialog(@NonNull Context context) {
        super(context, R.style.NoTitle_Dialog);
        setContentView(R.layout.view_show_select_renew_toast_layout);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setGravity(Gravity.CENTER);
            params.dimAmount = 0f;
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            window.setAttributes(params);
        }
        // Neither back nor an outside tap closes it, so the timer or an explicit dismiss() is the
        // only way it goes away.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        handler = new DismissHandler(this);

    }

    DismissHandler handler;

    @Override
    public void show() {
        super.show();
        // Recreates the handler if it is missing. The constructor normally sets it, so the delayed
        // send below always has a target.
        if(handler == null){
            handler = new DismissHandler(this);
        }
        handler.sendEmptyMessageDelayed(dismissMessage, 3 * 1000);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        cancelAutoDismiss();
    }

    public void cancelAutoDismiss() {
        if (handler != null) {
            handler.removeMessages(dismissMessage);
        }
    }

    /**
     * Built with Handler's default constructor, so it runs on the Looper of the thread that
     * creates the dialog. It holds the dialog only through a SoftReference, and if the dialog has
     * been collected the message does nothing.
     */
    static class DismissHandler extends Handler {

        private SoftReference<RenewToastDialog> dialogRef;

        public DismissHandler(RenewToastDialog dialog) {
            this.dialogRef = new SoftReference<>(dialog);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            RenewToastDialog dialog = dialogRef.get();
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }

}
