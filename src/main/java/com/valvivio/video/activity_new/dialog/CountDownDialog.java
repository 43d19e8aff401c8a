/*
 * A dialog without a title bar that is built from its own layout. showCountDown keeps the entity
 * it is handed and shows the dialog, and the OK button only dismisses it.
 */
package com.valvivio.video.activity_new.dialog;

import android.app.Activity;
import android.app.Dialog;

import com.ccvideo.R;
import com.valvivio.video.bean.video.CountDownEntity;

/** Shown when the countdown gift's time runs out: it can no longer be sent until it comes round again. */
public class CountDownDialog extends Dialog {
    private CountDownEntity countDown;

    public CountDownDialog(Activity activity) {
        // NoTitle_Dialog is the app's own style; this class only passes its resource id.
        super(activity, R.style.NoTitle_Dialog);
        setContentView(R.layout.dialog_count_down);
        findViewById(R.id.count_down_ok_btn).setOnClickListener(v -> dismiss());
    }

    public void showCountDown(CountDownEntity countDown) {
        this.countDown = countDown;
        show();
    }
}
