/*
 * Read-only ranking row holding a position, profile strings, a riceroll total and several level
 * codes. gender is kept as a string, and list_stealth is an int rather than a boolean. Every
 * getter returns its field as stored.
 */
package com.valvivio.video.bean.user;

/** A user of the rice-roll contributor ranking. */
public class NewRankUserEntity {
    private int rank;
    private String nickname;
    private String logourl;
    private String gender;
    /**
     * riceroll is a long, so large totals cannot overflow the int range.
     */
    private long riceroll;
    private int vip;
    private int level;
    private int vip_level;
    private int noble_level;
    private int list_stealth;

    public int getRank() {
        return rank;
    }

    public String getNickname() {
        return nickname;
    }

    public String getLogourl() {
        return logourl;
    }

    public String getGender() {
        return gender;
    }

    public long getRiceroll() {
        return riceroll;
    }

    public int getVip() {
        return vip;
    }

    public int getLevel() {
        return level;
    }

    public int getVip_level() {
        return vip_level;
    }

    public int getNoble_level() {
        return noble_level;
    }

    public int getList_stealth() {
        return list_stealth;
    }
}
