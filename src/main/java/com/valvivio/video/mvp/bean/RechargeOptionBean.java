/*
 * Read-only through getters. ecoin is a long so large coin counts fit, while price and draws are
 * ints; an rmb of 600 is 6.00.
 */
package com.valvivio.video.mvp.bean;

/** A recharge option: coins, platform, price in cents and the lottery draws it gives. */
public class RechargeOptionBean {
    private long ecoin;
    private int platform;
    private int rmb;
    private int lotteryTime;

    public long getEcoin() {
        return ecoin;
    }

    public int getPlatform() {
        return platform;
    }

    public int getRmb() {
        return rmb;
    }

    public int getLotteryTime() {
        return lotteryTime;
    }
}
