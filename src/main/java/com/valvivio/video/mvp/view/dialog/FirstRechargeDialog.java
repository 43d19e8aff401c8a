package com.valvivio.video.mvp.view.dialog;

import android.app.Dialog;
import android.content.Context;

/** The first-recharge offer. Shortest form until issue 12. */
public class FirstRechargeDialog extends Dialog {
    public FirstRechargeDialog(Context context) {
        super(context);
    }
}
