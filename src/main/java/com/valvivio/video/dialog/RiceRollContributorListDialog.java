package com.valvivio.video.dialog;

import android.app.Dialog;
import android.content.Context;

/** The list of the room's rice-roll contributors. Shortest form until issue 10. */
public class RiceRollContributorListDialog extends Dialog {
    private final String name;
    private final int orientation;
    private final boolean isLive;
    private final String vid;

    public RiceRollContributorListDialog(Context context, String name, int orientation, boolean isLive, String vid) {
        super(context);
        this.name = name;
        this.orientation = orientation;
        this.isLive = isLive;
        this.vid = vid;
    }
}
