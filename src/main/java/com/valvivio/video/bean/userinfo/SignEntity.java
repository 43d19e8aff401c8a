/*
 * All three values are read-only. options is the stored list itself and is null when never filled.
 * days reads 0 in that case.
 */
package com.valvivio.video.bean.userinfo;

import java.util.List;

/** Sign-in (check-in) state: the days signed in a row, whether today is signed, and the reward of each day of the round. */
public class SignEntity {
    private int days;
    private boolean signed;
    private List<String> options;

    public int getDays() {
        return days;
    }

    public boolean isSigned() {
        return signed;
    }

    public List<String> getOptions() {
        return options;
    }
}
