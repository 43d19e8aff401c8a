/*
 * Read-only totals with no setters; the counts are int, so each tops out at 2147483647, and an
 * unset count reads 0 while allowSaveAsPay reads false.
 */
package com.valvivio.video.bean.video2;

/** Totals of a live that has ended. */
public class LiveStopEntity {
    private int watchCount;
    private int likeCount;
    private int commentCount;
    private boolean allowSaveAsPay;

    public int getWatchCount() {
        return watchCount;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public boolean isAllowSaveAsPay() {
        return allowSaveAsPay;
    }
}
