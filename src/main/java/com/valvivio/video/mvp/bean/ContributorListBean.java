/*
 * Fields are set only by the constructors and read through getters. The empty constructor leaves
 * rank 0, value 0, canSurpass false and the user null.
 */
package com.valvivio.video.mvp.bean;

/**
 * A contributor row: rank (from 1), contributed value (-1 for an empty seat), whether it can be
 * surpassed, and the user.
 */
public class ContributorListBean {
    private int index;
    private long value;
    private boolean canSurpass;
    private ContributorUser user;

    public ContributorListBean() {
    }

    /**
     * Builds a row directly, for example an empty seat with its rank and no user.
     */
    public ContributorListBean(int index, long value, boolean canSurpass, ContributorUser user) {
        this.index = index;
        this.value = value;
        this.canSurpass = canSurpass;
        this.user = user;
    }

    public int getIndex() {
        return index;
    }

    public long getValue() {
        return value;
    }

    public boolean getCanSurpass() {
        return canSurpass;
    }

    public ContributorUser getUser() {
        return user;
    }
}
