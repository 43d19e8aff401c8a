/*
 * A read-only pair of longs: the coins needed and the coins currently held.
 */
package com.valvivio.video.bean;

/** What surpassing a seat costs, and what the user has. */
public class SurpassInfoEntity {
    private long needEcoin;
    private long currentEcoin;

    public long getNeedEcoin() {
        return needEcoin;
    }

    public long getCurrentEcoin() {
        return currentEcoin;
    }
}
