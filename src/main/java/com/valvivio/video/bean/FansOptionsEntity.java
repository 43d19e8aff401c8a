/*
 * A read-only fans-group id and price list. The nested CostEntity has no fields, and a list that
 * is never filled stays null.
 */
package com.valvivio.video.bean;

import java.util.List;

/** The fans-group offer of an anchor: its id and the price options. */
public class FansOptionsEntity {
    private String fid;
    private List<CostEntity> costList;

    public String getFid() {
        return fid;
    }

    public List<CostEntity> getCostList() {
        return costList;
    }

    /** One price option of the fans group, handed on to the gift panel. */
    public static class CostEntity {
    }
}
