package com.valvivio.video.mvp.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;

/**
 * The first-recharge offer with its lottery, laid out for the screen's orientation. Shortest form:
 * the room opens it only when the pref key_is_recharge_show is true or gift awards are on
 * (GiftAwardConfig.available); nothing in the code sets either, and no URL or bean of the offer is named.
 */
public class YZBFirstRechargeSendLotteryDialog extends Dialog {
    private int orientation = Configuration.ORIENTATION_PORTRAIT;

    public YZBFirstRechargeSendLotteryDialog(Context context) {
        super(context);
    }

    public void setLandscape() {
        orientation = Configuration.ORIENTATION_LANDSCAPE;
    }

    public void setPortrait() {
        orientation = Configuration.ORIENTATION_PORTRAIT;
    }
}
