/*
 * Carries the running PK score pair with its pkId; the longs match the final score fields of
 * PkResultEntity.
 */
package com.valvivio.video.bean.pk;

/** The PK score of the room's side (ours) and of the other side. */
public class PkScoreEntity {
    private String pkId;
    private long ourScore;
    private long otherScore;

    public String getPkId() {
        return pkId;
    }

    public long getOurScore() {
        return ourScore;
    }

    public long getOtherScore() {
        return otherScore;
    }
}
