/*
 * A small dialog built in code: a text line above a start button. The host calls setTaskText from
 * its task timer, which updates the text even while the dialog is hidden. showTask then picks the
 * text and button for the current state and shows the dialog. Back or a tap outside reports
 * onCancel. The start button reports onConfirm and leaves dismissing to the listener.
 */
package com.valvivio.video.activity_new.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ccvideo.R;

/**
 * The fans-group task: with no task running it offers to start one (confirm); while one runs it
 * shows the time left (setTaskText, from the room's task timer).
 */
public class FansTaskDialog extends Dialog {

    public interface Listener {
        void onConfirm();

        void onCancel();
    }

    private final Listener listener;
    private final TextView textView;
    private final TextView confirmView;
    private String taskText;

    public FansTaskDialog(Context context, Listener listener) {
        super(context);
        this.listener = listener;
        // Cancelling by back or outside is the only path to onCancel. A plain dismiss() does not
        // report it.
        setOnCancelListener(dialog -> listener.onCancel());
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        // These padding values are raw pixels, so the spacing changes with screen density.
        content.setPadding(32, 32, 32, 32);
        textView = new TextView(context);
        confirmView = new TextView(context);
        confirmView.setPadding(0, 24, 0, 0);
        confirmView.setText(R.string.fans_task_start);
        confirmView.setOnClickListener(v -> listener.onConfirm());
        content.addView(textView);
        content.addView(confirmView);
        setContentView(content);
    }

    /** hasTask: a task runs (its time shows, nothing to start). */
    public void showTask(boolean isAnchor, boolean hasTask) {
        // A running task whose time has not arrived yet still shows the hint, because taskText
        // stays null until the first setTaskText.
        textView.setText(hasTask && taskText != null ? taskText : getContext().getString(R.string.fans_task_hint));
        // While a task runs, the start button is removed entirely rather than just disabled.
        confirmView.setVisibility(hasTask ? android.view.View.GONE : android.view.View.VISIBLE);
        show();
    }

    public void setTaskText(String text) {
        // The text is kept so a later showTask can restore it after the dialog has shown the hint.
        taskText = text;
        textView.setText(text);
    }
}
