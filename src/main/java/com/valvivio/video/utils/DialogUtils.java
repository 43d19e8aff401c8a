package com.valvivio.video.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

import com.ccvideo.R;

/**
 * The app's small dialogs and the settings screens they lead to.
 */
public class DialogUtils {

    /** Shows the tip asking to allow notifications; the caller wires its two buttons. */
    public static Dialog createPushTipDialog(Activity activity) {
        Dialog dialog = new Dialog(activity, R.style.NoTitle_Dialog);
        dialog.setContentView(R.layout.dialog_push_tip);
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }

    /** A message with one button that closes it; the caller shows it. */
    public static Dialog createMessageDialog(Activity activity, String message) {
        return new AlertDialog.Builder(activity).setMessage(message)
                .setPositiveButton(android.R.string.ok, null).create();
    }

    /** Opens the system's notification settings of this app. */
    public static void openPushSettings(Context context) {
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", context.getPackageName(), null));
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Asks to confirm the message; the listener hears which button closed the dialog. */
    public static Dialog showConfirmDialog(Context context, int messageRes, final OnConfirmListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(context).setMessage(messageRes)
                .setPositiveButton(R.string.confirm, (d, which) -> listener.onConfirm())
                .setNegativeButton(android.R.string.cancel, (d, which) -> listener.onCancel())
                .create();
        dialog.show();
        return dialog;
    }

    public abstract static class OnConfirmListener {
        public abstract void onConfirm();

        public abstract void onCancel();
    }
}
