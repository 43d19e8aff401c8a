/*
 * Wraps an AlertDialog whose only view is a digits-only field, prefilled with the price given at
 * construction. OK parses the field and passes the amount to the listener when it is above 0.
 * Cancel and OK both close the dialog.
 */
package com.valvivio.video.activity_new.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.text.InputType;
import android.widget.EditText;

import com.valvivio.video.utils.IntParser;

/** The anchor types a new price for the paid live (the current one shown); OK reports it when it is a number above 0. */
public class PriceAdjustDialog {

    public interface Listener {
        void onConfirm(int amount);
    }

    private final AlertDialog dialog;
    private final EditText input;
    private Listener listener;

    public PriceAdjustDialog(Context context, int price) {
        input = new EditText(context);
        // A plain number input without the signed flag accepts only digits, so a minus sign cannot
        // be typed.
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        input.setText(String.valueOf(price));
        dialog = new AlertDialog.Builder(context).setView(input)
                .setPositiveButton(android.R.string.ok, (d, which) -> {
                    // 0 is the fallback passed to IntParser.parse. Whatever that call returns,
                    // anything at or below 0 is dropped.
                    int amount = IntParser.parse(input.getText().toString(), 0);
                    // The dialog closes on OK either way. An empty field, a 0, or a missing
                    // listener closes it without reporting anything.
                    if (amount > 0 && listener != null) {
                        listener.onConfirm(amount);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null).create();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void show() {
        dialog.show();
    }
}
