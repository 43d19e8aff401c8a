package com.valvivio.video.activity_new.dialog;

import android.app.Dialog;
import android.content.Context;

/** Starts the fans-group task and shows its time left. Shortest form until issue 10. */
public class FansTaskDialog extends Dialog {

    public interface Listener {
        void onConfirm();

        void onCancel();
    }

    private final Listener listener;
    private String taskText;

    public FansTaskDialog(Context context, Listener listener) {
        super(context);
        this.listener = listener;
        setOnCancelListener(dialog -> listener.onCancel());
    }

    public void showTask(boolean isAnchor, boolean hasTask) {
        show();
    }

    public void setTaskText(String text) {
        taskText = text;
        setTitle(text);
    }
}
