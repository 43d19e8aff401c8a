/*
 * A plain Dialog with the default theme. The constructor only passes the context up to Dialog.
 */
package com.valvivio.video.activity_new.dialog;

import android.app.Dialog;
import android.content.Context;

/** The room's notice. Shortest form: PlayerActivity only declares a field of this type; nothing creates it. */
public class LiveNoticeDialog extends Dialog {
    public LiveNoticeDialog(Context context) {
        super(context);
    }
}
