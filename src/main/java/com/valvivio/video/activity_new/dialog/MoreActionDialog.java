/*
 * A plain Dialog with the default theme. The constructor only passes the context up to Dialog.
 */
package com.valvivio.video.activity_new.dialog;

import android.app.Dialog;
import android.content.Context;

/** The room's more-actions menu. Shortest form: PlayerActivity only declares a field of this type; nothing creates it (the more menu is RecorderMoreDialog). */
public class MoreActionDialog extends Dialog {
    public MoreActionDialog(Context context) {
        super(context);
    }
}
