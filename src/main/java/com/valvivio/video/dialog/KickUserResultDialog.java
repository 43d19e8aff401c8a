/*
 * Modal notice built in the constructor: the title follows type, the message line is hidden when
 * empty, and OK dismisses it. isDismissed reports whether it has been closed since the last show.
 */
package com.valvivio.video.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.ccvideo.R;

/**
 * Tells the viewer that they were put out of the room: type 2 when the room's message kicks
 * them while watching, type 3 when the server refuses them on entry. Its message is the one the
 * kick came with; closing it is left to the caller's dismiss listener.
 */
public class KickUserResultDialog extends Dialog {
    public static final int TYPE_KICKED = 2;
    public static final int TYPE_REFUSED = 3;

    /**
     * show sets this false and dismiss sets it true; Dialog.cancel from the back key also goes
     * through dismiss, so it sets the flag too.
     */
    private boolean dismissed;

    public KickUserResultDialog(Context context, int type, String message) {
        super(context, R.style.NoTitle_Dialog);
        setContentView(R.layout.dialog_kick_user_result);
        // Outside taps do not close it. Any type other than TYPE_REFUSED, for example 2 or 0, gets
        // the kicked title.
        setCanceledOnTouchOutside(false);
        ((TextView) findViewById(R.id.kick_result_title_tv)).setText(type == TYPE_REFUSED
                ? R.string.kick_result_refused : R.string.kick_result_kicked);
        TextView messageView = findViewById(R.id.kick_result_message_tv);
        messageView.setText(message);
        // GONE when message is null or empty, so the empty line takes no space.
        messageView.setVisibility(TextUtils.isEmpty(message) ? TextView.GONE : TextView.VISIBLE);
        findViewById(R.id.kick_result_ok_btn).setOnClickListener(v -> dismiss());
    }

    @Override
    public void show() {
        dismissed = false;
        super.show();
    }

    @Override
    public void dismiss() {
        dismissed = true;
        super.dismiss();
    }

    public boolean isDismissed() {
        return dismissed;
    }
}
