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
import com.valvivio.video.api.ApiCallback;
import com.valvivio.video.api.ApiHelper;
import com.valvivio.video.bean.socket.GuardianUpgradeEntity;
import com.valvivio.video.listener.DialogListener;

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

    /** Asks the anchor to confirm turning the paid live public; OK calls {@code onConfirm}. */
    public static Dialog showConvertConfirmDialog(Activity activity, android.view.View.OnClickListener onConfirm) {
        Dialog dialog = new AlertDialog.Builder(activity).setMessage(R.string.convert_open_confirm)
                .setPositiveButton(android.R.string.ok, (d, which) -> onConfirm.onClick(null))
                .setNegativeButton(android.R.string.cancel, null).create();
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

    /** A message with one button; OK calls {@code onOk}. The caller shows it. */
    public static Dialog createMessageDialog(Activity activity, String message, boolean cancelable,
                                             boolean cancelOnTouchOutside, DialogInterface.OnClickListener onOk) {
        Dialog dialog = new AlertDialog.Builder(activity).setMessage(message).setCancelable(cancelable)
                .setPositiveButton(android.R.string.ok, onOk).create();
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        return dialog;
    }

    /** Shows a message with one button that closes it. */
    public static Dialog showMessageDialog(Activity activity, String message) {
        Dialog dialog = createMessageDialog(activity, message);
        dialog.show();
        return dialog;
    }

    /** Shows the reasons to report the user {@code name}; the one picked is sent. */
    public static Dialog createReportDialog(Activity activity, String name, String[] reasons) {
        Dialog dialog = new AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.report_user_title, name))
                .setItems(reasons, (d, which) -> ApiHelper.getInstance(activity).submitReport(name, reasons[which], 2,
                        new ApiCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                ToastUtils.show(activity, R.string.report_sent);
                            }
                        }))
                .create();
        dialog.show();
        return dialog;
    }

    /** Shows the mobile data tip; the caller wires its three buttons (cancel, Wi-Fi, continue). */
    public static Dialog create4GTipDialog(Activity activity) {
        Dialog dialog = new Dialog(activity, R.style.NoTitle_Dialog);
        dialog.setContentView(R.layout.dialog_4g_tip);
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }

    public static void showMobileNetworkTip(Activity activity) {
        ToastUtils.show(activity, R.string.mobile_network_tip);
    }

    /** What the number input dialog reports. */
    public interface InputDialogListener {
        void submit(String text);

        void dismiss();
    }

    /** Asks for a number; OK submits the text, and closing the dialog in any way reports dismiss. */
    public static Dialog showNumberInputDialog(Context activity, InputDialogListener listener) {
        android.widget.EditText input = new android.widget.EditText(activity);
        input.setInputType(android.text.InputType.TYPE_CLASS_NUMBER);
        input.setHint(R.string.input_number_hint);
        Dialog dialog = new AlertDialog.Builder(activity).setView(input)
                .setPositiveButton(android.R.string.ok, (d, which) -> listener.submit(input.getText().toString()))
                .setNegativeButton(android.R.string.cancel, null).create();
        dialog.setOnDismissListener(d -> listener.dismiss());
        dialog.show();
        return dialog;
    }

    /** Asks to recharge; OK opens the cash-in screen. */
    public static Dialog showRechargeDialog(Activity activity) {
        return showRechargeDialog(activity, R.string.recharge_tip);
    }

    /** Says the balance is short and offers the cash-in screen. */
    public static Dialog showBalanceNotEnoughDialog(Activity activity, boolean cancelable) {
        Dialog dialog = showRechargeDialog(activity, R.string.balance_not_enough);
        dialog.setCancelable(cancelable);
        return dialog;
    }

    private static Dialog showRechargeDialog(Activity activity, int messageRes) {
        Dialog dialog = new AlertDialog.Builder(activity).setMessage(messageRes)
                .setPositiveButton(R.string.recharge, (d, which) -> activity.startActivity(
                        new Intent(activity, com.valvivio.video.activity.CashInActivityEx.class)))
                .setNegativeButton(android.R.string.cancel, null).create();
        dialog.show();
        return dialog;
    }

    /** Shows who opened which guard (for the anchor). */
    public static Dialog showGuardDialog(java.lang.ref.WeakReference<Activity> ref, String nickname, String title, boolean cancelable) {
        Activity activity = ref.get();
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        Dialog dialog = new AlertDialog.Builder(activity).setMessage(activity.getString(R.string.guard_of, nickname, title))
                .setCancelable(cancelable).setPositiveButton(android.R.string.ok, null).create();
        dialog.show();
        return dialog;
    }

    public static Dialog showGuardianUpgradeDialog(Activity activity, GuardianUpgradeEntity entity) {
        return showMessageDialog(activity, activity.getString(R.string.guardian_upgraded, entity.getName()));
    }

    /** Says the noble rank expires in {@code days}; Renew runs {@code onRenew}. */
    public static Dialog showNobleExpireDialog(Activity activity, android.view.View.OnClickListener onRenew, int days, boolean cancelable) {
        Dialog dialog = new AlertDialog.Builder(activity).setMessage(activity.getString(R.string.noble_expire_tip, days))
                .setCancelable(cancelable)
                .setPositiveButton(R.string.renew, (d, which) -> onRenew.onClick(null))
                .setNegativeButton(android.R.string.cancel, null).create();
        dialog.show();
        return dialog;
    }

    /** Says the guard {@code title} expires at {@code time}; Renew reports ok, closing reports close. */
    public static Dialog showGuardExpireDialog(Activity activity, String title, String time, DialogListener listener) {
        Dialog dialog = new AlertDialog.Builder(activity).setMessage(activity.getString(R.string.guard_expire_tip, title, time))
                .setPositiveButton(R.string.renew, (d, which) -> listener.ok())
                .setNegativeButton(android.R.string.cancel, (d, which) -> listener.close()).create();
        dialog.show();
        return dialog;
    }

    /** The confirm callback as an abstract class, the form some callers extend. */
    public abstract static class OnConfirmListener implements ConfirmCallback {
    }
}
