/*
 * Holds whether PK is shown, an int pkStatus and punishTime, all read-only; the ints read 0 and
 * show reads false until set.
 */
package com.valvivio.video.bean.pk;

/** Whether PK is offered in the room, its state and the punishment time. */
public class PkPermissionEntity {
    private boolean show;
    private int pkStatus;
    private int punishTime;

    public boolean isShow() {
        return show;
    }

    public int getPkStatus() {
        return pkStatus;
    }

    public int getPunishTime() {
        return punishTime;
    }
}
