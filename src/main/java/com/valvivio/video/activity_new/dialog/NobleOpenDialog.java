/*
 * A one-line text dialog built in code. showNoble fills in the nickname and level, shows the
 * dialog and schedules a dismiss on the text view after SHOW_MS. The listener given at
 * construction hears every dismiss, whether timed or by the user.
 */
package com.valvivio.video.activity_new.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import com.ccvideo.R;

/** Announces a user who opened a noble rank in the room; it closes by itself after a few seconds. */
public class NobleOpenDialog extends Dialog {
    private static final long SHOW_MS = 3000L;
    private final TextView textView;
    /**
     * A single Runnable instance is what lets removeCallbacks find the pending close and drop it.
     */
    private final Runnable close = this::dismiss;

    public NobleOpenDialog(Context context, DialogInterface.OnDismissListener onDismissListener) {
        super(context);
        setOnDismissListener(onDismissListener);
        textView = new TextView(context);
        textView.setPadding(32, 32, 32, 32);
        setContentView(textView);
    }

    /**
     * The formatted string is given nickname first and then level, so its format arguments must
     * follow that order.
     */
    public void showNoble(int level, String nickname) {
        textView.setText(getContext().getString(R.string.noble_opened, nickname, level));
        show();
        // Dropping the pending close first restarts the timer. For example, a second showNoble at
        // 2 s moves the close from 3 s to 5 s.
        textView.removeCallbacks(close);
        textView.postDelayed(close, SHOW_MS);
    }
}
