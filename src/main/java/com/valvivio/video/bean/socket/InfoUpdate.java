/*
 * Read-only holder of room counters and the city. Every getter returns its field unchanged, so a
 * counter that was never filled reads as 0 and the city reads as null.
 */
package com.valvivio.video.bean.socket;

/** Periodic room counters pushed by the chat server. */
public class InfoUpdate {
    private int watch_count;
    private int comment_count;
    private int like_count;
    private int watching_count;
    /**
     * The two rice-roll totals are long while the other counts are int, so they can pass
     * 2,147,483,647 without wrapping.
     */
    private long riceRoll_count;
    private long room_riceRoll_count;
    private String city;
    private int anchor_exp_progress;

    public int getWatch_count() {
        return watch_count;
    }

    public int getComment_count() {
        return comment_count;
    }

    public int getLike_count() {
        return like_count;
    }

    public int getWatching_count() {
        return watching_count;
    }

    public long getRiceRoll_count() {
        return riceRoll_count;
    }

    public long getRoom_riceRoll_count() {
        return room_riceRoll_count;
    }

    public String getCity() {
        return city;
    }

    public int getAnchor_exp_progress() {
        return anchor_exp_progress;
    }
}
