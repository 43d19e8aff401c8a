/*
 * Carries a PK's id, its result code and both final scores, all read-only.
 */
package com.valvivio.video.bean.pk;

/** The PK result for the room's side: 1 won, 0 draw, -1 lost; the final scores. */
public class PkResultEntity {
    private String pkId;
    private int result;
    /**
     * The scores are longs, the same type as the running scores in PkScoreEntity.
     */
    private long ourScore;
    private long otherScore;

    public String getPkId() {
        return pkId;
    }

    public int getResult() {
        return result;
    }

    public long getOurScore() {
        return ourScore;
    }

    public long getOtherScore() {
        return otherScore;
    }
}
