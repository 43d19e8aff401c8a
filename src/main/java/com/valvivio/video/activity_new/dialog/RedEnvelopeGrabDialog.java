/*
 * A plain Dialog with the default theme. The constructor only passes the context up to Dialog.
 */
package com.valvivio.video.activity_new.dialog;

import android.app.Dialog;
import android.content.Context;

/** Grabbing a red envelope. Shortest form: PlayerActivity declares a field of this type that nothing sets or reads (the room's envelopes run through RedEnvelopDialog, EnvelopRainDialog and RedPackDetailDialog). */
public class RedEnvelopeGrabDialog extends Dialog {
    public RedEnvelopeGrabDialog(Context context) {
        super(context);
    }
}
