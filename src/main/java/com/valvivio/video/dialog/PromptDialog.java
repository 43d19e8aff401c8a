/*
 * Modal notice in the dialog_prompt layout. message is a CharSequence, so styled text keeps its
 * spans, and the back key closes it through dismiss just as OK does.
 */
package com.valvivio.video.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.ccvideo.R;

/** A short notice with one button that closes it; a dismiss listener takes any follow-up. */
public class PromptDialog extends Dialog {

    public PromptDialog(Context context, CharSequence message) {
        super(context, R.style.NoTitle_Dialog);
        setContentView(R.layout.dialog_prompt);
        ((TextView) findViewById(R.id.prompt_message_tv)).setText(message);
        findViewById(R.id.prompt_ok_btn).setOnClickListener(v -> dismiss());
    }
}
