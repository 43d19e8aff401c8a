/*
 * Carries only the int status, which reads 0 when never filled.
 */
package com.valvivio.video.bean.solo2;

/** The one-to-one data of a room: status 1 while the anchor takes one-to-one calls. */
public class SoloInfoEntity {
    private int status;

    public int getStatus() {
        return status;
    }
}
