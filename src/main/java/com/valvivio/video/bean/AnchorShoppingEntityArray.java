/*
 * A read-only page of goods with a next value and a count value. Fields that are never filled stay
 * null or zero.
 */
package com.valvivio.video.bean;

import java.util.List;

/** A page of an anchor's shop goods. */
public class AnchorShoppingEntityArray {
    private List<AnchorShoppingEntity> goodlist;
    private int next;
    private int count;

    public List<AnchorShoppingEntity> getGoodlist() {
        return goodlist;
    }

    public int getNext() {
        return next;
    }

    public int getCount() {
        return count;
    }
}
