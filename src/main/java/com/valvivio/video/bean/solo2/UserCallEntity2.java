/*
 * Holds just the countdown int, which is 0 when never filled.
 */
package com.valvivio.video.bean.solo2;

/** Result of a user's one-to-one call: the seconds the anchor has to answer. */
public class UserCallEntity2 {
    private int countdown;

    public int getCountdown() {
        return countdown;
    }
}
