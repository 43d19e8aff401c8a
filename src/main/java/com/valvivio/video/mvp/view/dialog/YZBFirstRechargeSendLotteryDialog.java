/*
 * Keeps only an orientation, portrait until setLandscape or setPortrait stores the matching
 * Configuration constant; it sets no content view and adds nothing else to Dialog.
 */
package com.valvivio.video.mvp.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;

/**
 * The first-recharge offer with its lottery, laid out for the screen's orientation (the room opens it
 * when the server parameter key_is_recharge_show is true or gift awards are on). Shortest form: the
 * code names no URL, bean or message for the offer's contents.
 */
public class YZBFirstRechargeSendLotteryDialog extends Dialog {
    /**
     * Only stored; changing it does not lay out anything again.
     */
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
