/*
 * Adds to ChatDialog only the anchor flag, fixed at construction; the activity serves as the
 * dialog's context.
 */
package com.valvivio.video.mvp.view.dialog;

import android.app.Activity;

/** The room's gift panel (ChatDialog) as the live room opens it, for a viewer or the anchor; the room opens it for viewers only. */
public class LiveChatDialog extends ChatDialog {
    private final boolean isAnchor;

    public LiveChatDialog(Activity activity, boolean isAnchor) {
        super(activity);
        this.isAnchor = isAnchor;
    }
}
