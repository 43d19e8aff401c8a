package com.valvivio.video.mvp.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;

/** The room's lottery, laid out for the screen's orientation. Shortest form until issue 12. */
public class LotteryDialog extends Dialog {
    private String vid;
    private int orientation = Configuration.ORIENTATION_PORTRAIT;

    public LotteryDialog(Context context) {
        super(context);
    }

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
