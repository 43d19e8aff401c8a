package com.valvivio.video.activity_new.dialog;

import android.app.Activity;
import android.app.Dialog;

import com.valvivio.video.bean.video.CountDownEntity;

/** Shown when the countdown gift's time runs out. Shortest form until issue 10. */
public class CountDownDialog extends Dialog {
    private CountDownEntity countDown;

    public CountDownDialog(Activity activity) {
        super(activity);
    }

    public void showCountDown(CountDownEntity countDown) {
        this.countDown = countDown;
        show();
    }
}
