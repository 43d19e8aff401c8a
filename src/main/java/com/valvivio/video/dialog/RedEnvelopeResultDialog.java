/*
 * Adds nothing to Dialog but a context constructor; it sets no content view or listeners, so
 * callers supply both.
 */
package com.valvivio.video.dialog;

import android.app.Dialog;
import android.content.Context;

/** What a red envelope gave. Shortest form: PlayerActivity declares a field of this type that nothing sets or reads (the room's envelopes run through RedEnvelopDialog, EnvelopRainDialog and RedPackDetailDialog). */
public class RedEnvelopeResultDialog extends Dialog {
    public RedEnvelopeResultDialog(Context context) {
        super(context);
    }
}
