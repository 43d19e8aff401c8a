/*
 * users is returned as the stored list, not a copy, so changes to it show in this object. next and
 * count read 0 when never filled.
 */
package com.valvivio.video.bean.user;

import java.util.List;

/** A page of rice-roll contributors (new ranking): the contributors, the start of the next page and the count of all. */
public class NewRiceRollContributorEntityArray {
    private List<NewRankUserEntity> users;
    private int next;
    private int count;

    public List<NewRankUserEntity> getUsers() {
        return users;
    }

    public int getNext() {
        return next;
    }

    public int getCount() {
        return count;
    }
}
