package com.valvivio.video.mvp.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

/** The share/charge sheet opened from the room for its owner activity. Shortest form until issue 12. */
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
