/*
 * Keeps the room id and an orientation that starts as portrait and changes only through
 * setLandscape and setPortrait, which store the Configuration constants; no content view is set.
 */
package com.valvivio.video.mvp.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;

/**
 * The room's recharge lottery, laid out for the screen's orientation (event 61 opens it when the
 * server parameter key_is_recharge_show is true). Shortest form: the code names no URL, bean or
 * message for what refresh() loads.
 */
public class LotteryDialog extends Dialog {
    private String vid;
    /**
     * Holds a Configuration.ORIENTATION value, not an angle.
     */
    private int orientation = Configuration.ORIENTATION_PORTRAIT;

    public LotteryDialog(Context context) {
        super(context);
    }

    /**
     * Stored as given; null is accepted.
     */
    public void setVid(String vid) {
        this.vid = vid;
    }

    public void refresh() {
    }

    public void setLandscape() {
        orientation = Configuration.ORIENTATION_LANDSCAPE;
    }

    public void setPortrait() {
        orientation = Configuration.ORIENTATION_PORTRAIT;
    }
}
