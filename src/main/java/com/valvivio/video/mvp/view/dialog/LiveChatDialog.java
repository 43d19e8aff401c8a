package com.valvivio.video.mvp.view.dialog;

import android.app.Activity;

/** The room's gift panel as the live room opens it, for a viewer or the anchor. Shortest form until issue 10 (gifts). */
public class LiveChatDialog extends ChatDialog {
    private final boolean isAnchor;

    public LiveChatDialog(Activity activity, boolean isAnchor) {
        super(activity);
        this.isAnchor = isAnchor;
    }
}
