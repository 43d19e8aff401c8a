/*
 * Holds two PkEntity slots, pk and revenge, of the same type; either one is null when it was never
 * set.
 */
package com.valvivio.video.bean.pk;

/** The PK state of a room that is being entered. */
public class PkInInfoEntity {
    private PkEntity pk;
    private PkEntity revenge;

    public PkEntity getPk() {
        return pk;
    }

    public PkEntity getRevenge() {
        return revenge;
    }
}
