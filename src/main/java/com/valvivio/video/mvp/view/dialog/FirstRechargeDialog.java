/*
 * Adds nothing to Dialog: no content view, no fields and no methods beyond the constructor.
 */
package com.valvivio.video.mvp.view.dialog;

import android.app.Dialog;
import android.content.Context;

/** The first-recharge offer. Shortest form: PlayerActivity only declares a field of this type; nothing creates it. */
public class FirstRechargeDialog extends Dialog {
    public FirstRechargeDialog(Context context) {
        super(context);
    }
}
