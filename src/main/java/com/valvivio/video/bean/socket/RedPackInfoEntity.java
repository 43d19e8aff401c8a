/*
 * Holds the pack's id, type code, duration and logo, plus a coin total. duration and totalCoin are
 * long.
 */
package com.valvivio.video.bean.socket;

/** A red pack handed out in the room. */
public class RedPackInfoEntity {
    private String id;
    private int type;
    private long duration;
    private String logo;
    /**
     * totalCoin is a public field and has no getter, unlike the private fields above it.
     */
    public long totalCoin;

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public long getDuration() {
        return duration;
    }

    public String getLogo() {
        return logo;
    }
}
