/*
 * Describes one PK: its id, an int status, yourName and a hidePk flag. PkInInfoEntity uses this
 * same type for both the running PK and a revenge PK.
 */
package com.valvivio.video.bean.pk;

/** A PK (or revenge PK) running in the room. */
public class PkEntity {
    private String pkId;
    private int pkStatus;
    private String yourName;
    private boolean hidePk;

    public String getPkId() {
        return pkId;
    }

    public int getPkStatus() {
        return pkStatus;
    }

    public String getYourName() {
        return yourName;
    }

    public boolean isHidePk() {
        return hidePk;
    }
}
