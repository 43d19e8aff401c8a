/*
 * Pairs the failed PK's pkId with a reason text, both read-only.
 */
package com.valvivio.video.bean.pk;

/** A PK ended by an error. */
public class PkExeceptionEntity {
    private String pkId;
    private String reason;

    public String getPkId() {
        return pkId;
    }

    public String getReason() {
        return reason;
    }
}
