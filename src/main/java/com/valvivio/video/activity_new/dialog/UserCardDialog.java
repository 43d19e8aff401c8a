/*
 * A plain Dialog with the default theme. The constructor only passes the context up to Dialog.
 */
package com.valvivio.video.activity_new.dialog;

import android.app.Dialog;
import android.content.Context;

/** A user's card in the room. Shortest form: PlayerActivity's mUserDialog is never set, so only its null check before dismiss() runs. */
public class UserCardDialog extends Dialog {
    public UserCardDialog(Context context) {
        super(context);
    }
}
