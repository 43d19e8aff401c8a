/*
 * Read-only and generic over the item type, with getters only.
 */
package com.valvivio.video.bean;

import java.util.List;

/**
 * One page of a list reply: the items, where the page started, where the next one starts, and
 * the total count.
 */
public class PageBean<T> {
    private List<T> list;
    private int start;
    /**
     * The refresh list screen keeps load-more on only while next is not -1, and it reads start to
     * build the following request.
     */
    private int next;
    private int total;

    public List<T> getList() {
        return list;
    }

    public int getStart() {
        return start;
    }

    public int getNext() {
        return next;
    }

    public int getTotal() {
        return total;
    }
}
