/*
 * Pairs an int countTime with a sendAble flag. Both read 0 or false when never filled.
 */
package com.valvivio.video.bean.video;

public class CountDownEntity {
    private int countTime;
    private boolean sendAble;

    public int getCountTime() {
        return countTime;
    }

    public boolean isSendAble() {
        return sendAble;
    }
}
