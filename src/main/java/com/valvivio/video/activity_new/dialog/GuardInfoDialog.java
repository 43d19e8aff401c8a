/*
 * Adds nothing to UserInfoDialog. The constructor hands activity, isMine and the click host
 * straight to it, so every show method is inherited.
 */
package com.valvivio.video.activity_new.dialog;

import android.app.Activity;
import android.view.View;

/** The anchor's card with the guard/fans level: the room's user-info dialog under its guard name. */
public class GuardInfoDialog extends UserInfoDialog {
    public GuardInfoDialog(Activity activity, boolean isMine, View.OnClickListener host) {
        super(activity, isMine, host);
    }
}
