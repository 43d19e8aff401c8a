/*
 * A bare Dialog subclass that sets no layout and keeps no state, only passing the context to
 * Dialog.
 */
package com.valvivio.video.mvp.view.dialog;

import android.app.Dialog;
import android.content.Context;

/** The room's activity page. Shortest form: PlayerActivity only declares a field of this type; nothing creates it. */
public class LiveActionDialog extends Dialog {
    public LiveActionDialog(Context context) {
        super(context);
    }
}
