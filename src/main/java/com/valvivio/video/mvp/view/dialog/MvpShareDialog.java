/*
 * Inflates the charge layout at construction and fills the description from AppPreferences on
 * every show, so a changed description appears the next time the sheet opens. The go button
 * dismisses and starts CashInActivityEx from owner, so setOwner must be called before that button
 * is tapped.
 */
package com.valvivio.video.mvp.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.ccvideo.R;
import com.valvivio.video.activity.CashInActivityEx;
import com.valvivio.video.prefs.AppPreferences;

/**
 * The room's charge sheet, opened on a recharge instead of the cash-in screen when the room's
 * charge description (the server parameter key_room_charge_desc) is stored: it shows the
 * description, and its button goes on to the cash-in screen from the owner activity.
 */
public class MvpShareDialog extends Dialog {
    private Activity owner;

    public MvpShareDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_room_charge);
        findViewById(R.id.room_charge_go).setOnClickListener(v -> {
            dismiss();
            owner.startActivity(new Intent(owner, CashInActivityEx.class));
        });
    }

    public void setOwner(Activity owner) {
        this.owner = owner;
        // Also records the activity on the Dialog itself, separately from the field the button
        // uses.
        setOwnerActivity(owner);
    }

    @Override
    public void show() {
        ((TextView) findViewById(R.id.room_charge_desc)).setText(AppPreferences.getInstance().getString("key_room_charge_desc"));
        super.show();
    }
}
