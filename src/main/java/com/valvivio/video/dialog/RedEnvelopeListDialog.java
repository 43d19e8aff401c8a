/*
 * Bare Dialog on the given context; it sets no content view, so anything it shows must be supplied
 * by whoever creates it.
 */
package com.valvivio.video.dialog;

import android.app.Dialog;
import android.content.Context;

/** The room's red envelopes. Shortest form: PlayerActivity declares a field of this type that nothing sets or reads (the room's envelopes run through RedEnvelopDialog, EnvelopRainDialog and RedPackDetailDialog). */
public class RedEnvelopeListDialog extends Dialog {
    public RedEnvelopeListDialog(Context context) {
        super(context);
    }
}
