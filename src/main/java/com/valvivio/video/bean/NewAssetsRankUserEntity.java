/*
 * A read-only ranking row with identity strings, four separate level values, a stealth flag, a
 * rice-coin amount held as a long, and an optional nested live.
 */
package com.valvivio.video.bean;

/** A user of the assets ranking. */
public class NewAssetsRankUserEntity {
    private String type;
    private String nickname;
    private String logoUrl;
    private String gender;
    /**
     * The four levels are separate ints, each zero if never filled.
     */
    private int level;
    private int vipLevel;
    private int nobelLevel;
    private int anchorLevel;
    private boolean stealth;
    /**
     * Held as a long, so coin totals beyond the int range still fit.
     */
    private long riceCoin;
    /**
     * Null when the reply had no live object. The nested LiveEntity holds only its vid.
     */
    private LiveEntity live;

    public String getType() {
        return type;
    }

    public String getNickname() {
        return nickname;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getGender() {
        return gender;
    }

    public int getLevel() {
        return level;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public int getNobelLevel() {
        return nobelLevel;
    }

    public int getAnchorLevel() {
        return anchorLevel;
    }

    public boolean getStealth() {
        return stealth;
    }

    public long getRiceCoin() {
        return riceCoin;
    }

    public LiveEntity getLive() {
        return live;
    }

    /** The user's current live, if any. */
    public static class LiveEntity {
        private String vid;

        public String getVid() {
            return vid;
        }
    }
}
