/*
 * Holds the user's ecoin and barley balances as longs, each read only through a getter.
 */
package com.valvivio.video.bean.pay;

/** The user's balances. */
public class MyAssetEntity {
    private long ecoin;
    private long barley;

    public long getEcoin() {
        return ecoin;
    }

    public long getBarley() {
        return barley;
    }
}
