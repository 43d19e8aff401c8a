/*
 * Wraps an AlertDialog with two text fields, a price and an appointed user. Each of the three
 * buttons reports its result code with the current field texts, and cancelling reports onCancel.
 * Only result 2 passes the user field; results 0 and 1 pass an empty string. The amount is passed
 * as raw text and may be empty.
 */
package com.valvivio.video.activity_new.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ccvideo.R;

/**
 * Turns a public live paid: the price, and for result 2 the one user it is appointed to. OK gives
 * result 0 (paid for all), the neutral button result 1, the appointed button result 2.
 */
public class ChangeLivePermissionDialog {

    public interface Listener {
        void onPermissionSelected(int result, String appointUser, String amount);

        void onCancel();
    }

    /**
     * Built once in the constructor, so the field contents persist between shows.
     */
    private final AlertDialog dialog;

    public ChangeLivePermissionDialog(Context context, Listener listener) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        EditText amount = new EditText(context);
        amount.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Number input without flags accepts digits only, with no sign and no decimal point.
        amount.setHint(R.string.change_price);
        EditText user = new EditText(context);
        user.setHint(R.string.appoint_user);
        layout.addView(amount);
        layout.addView(user);
        // A button click dismisses the AlertDialog without cancelling it, so onCancel fires only
        // on back or a touch outside.
        dialog = new AlertDialog.Builder(context).setTitle(R.string.convert_pay).setView(layout)
                .setPositiveButton(R.string.convert_pay, (d, w) -> listener.onPermissionSelected(0, "", amount.getText().toString()))
                .setNeutralButton(R.string.convert_private, (d, w) -> listener.onPermissionSelected(1, "", amount.getText().toString()))
                .setNegativeButton(R.string.convert_appoint, (d, w) -> listener.onPermissionSelected(2, user.getText().toString(), amount.getText().toString()))
                .setOnCancelListener(d -> listener.onCancel()).create();
    }

    public void show() {
        dialog.show();
    }

    public void release() {
        // Does nothing when the dialog is not showing, so it can be called whether or not show
        // ran.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
