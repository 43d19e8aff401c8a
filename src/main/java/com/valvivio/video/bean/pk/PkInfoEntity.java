/*
 * Carries a PK start: pkId, the revenge flag, nameOtherSide and otherUid, all read-only. otherName
 * has only a setter, so a caller can fill it in but cannot read it back through this class.
 */
package com.valvivio.video.bean.pk;

/** PK start notice. */
public class PkInfoEntity {
    private String pkId;
    private boolean revenge;
    private String nameOtherSide;
    private String otherName;
    /** The other anchor's uid in the PK channel (for the anchors' side). */
    private int otherUid;

    public String getPkId() {
        return pkId;
    }

    public boolean isRevenge() {
        return revenge;
    }

    public String getNameOtherSide() {
        return nameOtherSide;
    }

    public int getOtherUid() {
        return otherUid;
    }

    public void setOtherName(String otherName) {
        this.otherName = otherName;
    }
}
