/*
 * Plain Dialog subclass that only passes the context to Dialog; it adds no layout, fields or
 * behaviour of its own.
 */
package com.valvivio.video.dialog;

import android.app.Dialog;
import android.content.Context;

/** Opening a red envelope. Shortest form: PlayerActivity declares a field of this type that nothing sets or reads (the room's envelopes run through RedEnvelopDialog, EnvelopRainDialog and RedPackDetailDialog). */
public class RedEnvelopeOpenDialog extends Dialog {
    public RedEnvelopeOpenDialog(Context context) {
        super(context);
    }
}
