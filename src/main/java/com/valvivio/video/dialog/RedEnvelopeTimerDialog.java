/*
 * Dialog subclass with the default theme and no content; it holds no timer or state of its own, so
 * any timing stays with its caller.
 */
package com.valvivio.video.dialog;

import android.app.Dialog;
import android.content.Context;

/** The countdown to a timed red envelope. Shortest form: PlayerActivity declares a field of this type that nothing sets or reads (the room's envelopes run through RedEnvelopDialog, EnvelopRainDialog and RedPackDetailDialog). */
public class RedEnvelopeTimerDialog extends Dialog {
    public RedEnvelopeTimerDialog(Context context) {
        super(context);
    }
}
