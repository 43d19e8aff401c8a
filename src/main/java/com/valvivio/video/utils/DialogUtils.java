package com.valvivio.video.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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

    /** Asks the user to log in; OK opens the login screen, whose result comes back as requestCode. */
    public static Dialog createLoginDialog(Activity activity, int requestCode) {
        return new AlertDialog.Builder(activity)
                .setMessage(R.string.msg_login_required)
                .setPositiveButton(android.R.string.ok, (d, which) -> activity.startActivityForResult(
                        new Intent().setClassName(activity, "com.valvivio.flavor.activity.LoginActivity"), requestCode))
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    /** What a confirm dialog reports. */
    public interface ConfirmCallback {
        void onConfirm();

        void onCancel();
    }

    /** Asks to confirm the message; OK and Cancel report to the callback. */
    public static Dialog showConfirmDialog(Context context, int messageRes, ConfirmCallback callback) {
        Dialog dialog = new AlertDialog.Builder(context)
                .setMessage(messageRes)
                .setPositiveButton(android.R.string.ok, (d, which) -> callback.onConfirm())
                .setNegativeButton(android.R.string.cancel, (d, which) -> callback.onCancel())
                .create();
        dialog.show();
        return dialog;
    }

    /** Asks to confirm the message; OK calls {@code onConfirm}. The caller shows it. */
    public static Dialog createConfirmDialog(Activity activity, String message, boolean cancelable,
                                             boolean cancelOnTouchOutside, DialogInterface.OnClickListener onConfirm) {
        Dialog dialog = new AlertDialog.Builder(activity).setMessage(message).setCancelable(cancelable)
                .setPositiveButton(android.R.string.ok, onConfirm)
                .setNegativeButton(android.R.string.cancel, null).create();
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        return dialog;
    }

    /** The confirm callback as an abstract class, the form some callers extend. */
    public abstract static class OnConfirmListener implements ConfirmCallback {
    }
}
