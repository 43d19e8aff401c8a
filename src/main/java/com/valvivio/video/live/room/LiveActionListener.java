/*
 * Callers pass the clicked View, nothing, or a user's name with an on/off flag. The implementer
 * decides what each call does in the room.
 */
package com.valvivio.video.live.room;

import android.view.View;

/** The room's actions asked for by its panels: a view click, the room's action, a user's action. */
public interface LiveActionListener {
    void onViewClick(View view);

    void onAction();

    void onUserAction(String name, boolean enabled);
}
