/*
 * Builds the bar in code inside a container the room owns: a barrage CheckBox, a weighted EditText
 * and a send TextView, from left to right. The container's visibility is the bar's shown state.
 * onKeyboardShow makes it visible and focuses the edit box, while hideInput hides it, closes the
 * keyboard and tells the callback. attach must run before anything that touches the edit box.
 */
package com.valvivio.video.live;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ccvideo.R;

/**
 * The room's comment input bar: an edit box, a barrage switch and a send button, built into the
 * keyboard container the room hands to {@link #attach}. Sending hands the text on to the room.
 */
public class LiveInputController {

    /** What the room does with the input bar's events. */
    public interface Callback {
        void onViewClick(View view);

        void onHide();

        void onSend(String content, boolean isBarrage);
    }

    protected final Activity activity;
    private LinearLayout container;
    private EditText editText;
    private CheckBox barrageSwitch;
    private Callback callback;
    /**
     * Set by onKeyboardShow and cleared by hideInput; unlike isInputHidden, it never looks at the
     * container.
     */
    private boolean expanded;

    public LiveInputController(Activity activity) {
        this.activity = activity;
    }

    public void attach(LinearLayout container) {
        this.container = container;
        container.setOrientation(LinearLayout.HORIZONTAL);
        barrageSwitch = new CheckBox(activity);
        barrageSwitch.setText(R.string.live_input_barrage);
        // The switch only reports its clicks to the room; send reads its checked state when the
        // text goes out.
        barrageSwitch.setOnClickListener(v -> {
            if (callback != null) {
                callback.onViewClick(v);
            }
        });
        editText = new EditText(activity);
        editText.setSingleLine();
        editText.setHint(R.string.live_input_hint);
        TextView send = new TextView(activity);
        send.setText(R.string.live_input_send);
        send.setOnClickListener(v -> send());
        container.addView(barrageSwitch);
        // Width 0 with weight 1 lets the edit box take whatever width the switch and the send
        // button leave.
        container.addView(editText, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        container.addView(send);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public EditText getEditText() {
        return editText;
    }

    /** The bar has no emoji panel of its own; the edit box keeps the keyboard. */
    public void setEmojiPanelVisible(boolean visible) {
    }

    private void send() {
        // Trimming drops a message of only spaces and strips the spaces around the text that is
        // sent.
        String content = editText.getText().toString().trim();
        // With no callback the text stays in the box instead of being cleared and lost.
        if (TextUtils.isEmpty(content) || callback == null) {
            return;
        }
        callback.onSend(content, barrageSwitch.isChecked());
        editText.setText("");
    }

    /** The soft keyboard came up: the bar shows above it and takes the focus. */
    public void onKeyboardShow(int height, boolean isAnchor) {
        expanded = true;
        // Before attach the container is null, but expanded is still set.
        if (container != null) {
            container.setVisibility(View.VISIBLE);
            editText.requestFocus();
        }
    }

    public boolean isExpanded() {
        return expanded;
    }

    public boolean isInputHidden() {
        // Before attach the bar counts as hidden, so LiveController's closeInput skips hideInput.
        return container == null || container.getVisibility() != View.VISIBLE;
    }

    public void hideInput() {
        expanded = false;
        if (container != null) {
            container.setVisibility(View.GONE);
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // The edit box's window token identifies the window whose keyboard closes; this runs
            // only after attach, when editText exists.
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
        // onHide fires even when attach never ran.
        if (callback != null) {
            callback.onHide();
        }
    }
}
