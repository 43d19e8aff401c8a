/*
 * Carries the gotoRevenge flag of a PK end, false until set.
 */
package com.valvivio.video.bean.pk;

public class PkEndEntity {
    private boolean gotoRevenge;

    public boolean isGotoRevenge() {
        return gotoRevenge;
    }
}
