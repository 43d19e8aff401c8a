/*
 * A read-only bean with getters only; when it is parsed reflectively, a missing number stays 0 and
 * missing text stays null.
 */
package com.brivatix.network.bean;

/** One award of the newcomer's gift pack: its text, icon and count. */
public class AwardListEntity {
    private String desc;
    private String icon;
    private int number;

    public String getDesc() {
        return desc;
    }

    public String getIcon() {
        return icon;
    }

    public int getNumber() {
        return number;
    }
}
