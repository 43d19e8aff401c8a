package com.valvivio.video.dialog;

import android.app.Dialog;
import android.content.Context;

/** Lets the anchor or a manager choose to put a user out of the room. Shortest form until issue 9. */
public class KickoutUserSelectDialog extends Dialog {
    private final String anchorName;
    private final String userName;

    public KickoutUserSelectDialog(Context context, String anchorName, String userName) {
        super(context);
        this.anchorName = anchorName;
        this.userName = userName;
        setTitle(userName);
    }
}
