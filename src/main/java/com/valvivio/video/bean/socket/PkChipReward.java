/*
 * Exposes plain public fields with no accessors. number is an int count, and users is a list of
 * strings that is null when never filled.
 */
package com.valvivio.video.bean.socket;

import java.util.List;

/** Reward of a PK guess, and the users who won it. */
public class PkChipReward {
    public ChipReward reward;
    public List<String> users;

    public static class ChipReward {
        public String name;
        public int number;
        public String thumb;
    }
}
