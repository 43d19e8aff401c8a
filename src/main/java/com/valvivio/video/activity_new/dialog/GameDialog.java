/*
 * A plain Dialog with the default theme and no content. The constructor only passes the context up
 * to Dialog.
 */
package com.valvivio.video.activity_new.dialog;

import android.app.Dialog;
import android.content.Context;

/** The room's game list as a dialog. Shortest form: PlayerActivity only declares a field of this type; nothing creates it (the game list is GameView). */
public class GameDialog extends Dialog {
    public GameDialog(Context context) {
        super(context);
    }
}
