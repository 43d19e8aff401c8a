/*
 * Carries a contributor's name, avatar url, gender, nickname, certificate, levels, stealth flag,
 * live and further counters, as passed to the full constructor. The empty constructor leaves the
 * strings and live null, the numbers 0 and stealth false. There are no setters, so a built user
 * does not change.
 */
package com.valvivio.video.mvp.bean;

/** The user of a contributor row. */
public class ContributorUser {
    private String name;
    private String logoUrl;
    private String gender;
    private String nickname;
    private int cert;
    private int level;
    private int vipLevel;
    private int nobleLevel;
    private int anchorLevel;
    private boolean stealth;
    private LiveBean live;
    private int riceRoll;
    private int fansLevel;
    private int guardianType;

    public ContributorUser() {
    }

    /**
     * The fourteen arguments follow the field order exactly. Swapping two int arguments compiles
     * without complaint but stores the wrong levels.
     */
    public ContributorUser(String name, String logoUrl, String gender, String nickname, int cert,
            int level, int vipLevel, int nobleLevel, int anchorLevel, boolean stealth,
            LiveBean live, int riceRoll, int fansLevel, int guardianType) {
        this.name = name;
        this.logoUrl = logoUrl;
        this.gender = gender;
        this.nickname = nickname;
        this.cert = cert;
        this.level = level;
        this.vipLevel = vipLevel;
        this.nobleLevel = nobleLevel;
        this.anchorLevel = anchorLevel;
        this.stealth = stealth;
        this.live = live;
        this.riceRoll = riceRoll;
        this.fansLevel = fansLevel;
        this.guardianType = guardianType;
    }

    public String getName() {
        return name;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getGender() {
        return gender;
    }

    public String getNickname() {
        return nickname;
    }

    public int getCert() {
        return cert;
    }

    public int getLevel() {
        return level;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public int getNobleLevel() {
        return nobleLevel;
    }

    /**
     * Returns the raw stealth flag; what to hide for a stealthy user is left to the caller.
     */
    public boolean getStealth() {
        return stealth;
    }
}
