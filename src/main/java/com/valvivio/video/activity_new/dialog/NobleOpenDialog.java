package com.valvivio.video.activity_new.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/** Announces a user who opened a noble rank in the room. Shortest form until issue 10. */
public class NobleOpenDialog extends Dialog {

    public NobleOpenDialog(Context context, DialogInterface.OnDismissListener onDismissListener) {
        super(context);
        setOnDismissListener(onDismissListener);
    }

    public void showNoble(int level, String nickname) {
        setTitle(nickname);
        show();
    }
}
