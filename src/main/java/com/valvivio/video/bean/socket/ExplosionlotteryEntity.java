/*
 * Carries one int, explosion, returned as stored and 0 when never filled.
 */
package com.valvivio.video.bean.socket;

public class ExplosionlotteryEntity {
    private int explosion;

    public int getExplosion() {
        return explosion;
    }
}
