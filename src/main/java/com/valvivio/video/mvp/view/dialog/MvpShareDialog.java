package com.valvivio.video.mvp.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

/**
 * The charge sheet opened from the room for its owner activity. Shortest form: a recharge opens it
 * only on sub-channels (this build's channel code is "0") or when the pref key_room_charge_desc
 * holds a text, which nothing in the code writes; otherwise the cash-in screen opens.
 */
public class MvpShareDialog extends Dialog {
    private Activity owner;

    public MvpShareDialog(Context context) {
        super(context);
    }

    public void setOwner(Activity owner) {
        this.owner = owner;
        setOwnerActivity(owner);
    }
}
