/*
 * Holds one viewer's identity strings, level codes, a stealth flag and uiid. The getters return
 * their fields unchanged. Name, nickname, logo and uiid can only be read, while the level and
 * stealth values also have setters.
 */
package com.valvivio.video.bean.socket;

/** A viewer in the room's watching list. */
public class WatchingUserEntity {
    private String name;
    private String nickname;
    private String logourl;
    private int fgt;
    private int gt;
    private int level;
    private int vip_level;
    private int noble_level;
    /**
     * Defaults to false, so a viewer whose stealth was never filled counts as not stealthed.
     */
    private boolean liveStealth;
    /**
     * uiid is an int with a getter and no setter, so it keeps the value it was filled with.
     */
    private int uiid;

    public String getName() {
        return name;
    }

    public String getNickname() {
        return nickname;
    }

    public String getLogourl() {
        return logourl;
    }

    public int getFgt() {
        return fgt;
    }

    /**
     * The setters from here on let a viewer's levels and stealth be updated in place while the
     * identity fields stay fixed.
     */
    public void setFgt(int fgt) {
        this.fgt = fgt;
    }

    public int getGt() {
        return gt;
    }

    public void setGt(int gt) {
        this.gt = gt;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getVip_level() {
        return vip_level;
    }

    public void setVip_level(int vip_level) {
        this.vip_level = vip_level;
    }

    public int getNoble_level() {
        return noble_level;
    }

    public void setNoble_level(int noble_level) {
        this.noble_level = noble_level;
    }

    public boolean isLiveStealth() {
        return liveStealth;
    }

    public void setLiveStealth(boolean liveStealth) {
        this.liveStealth = liveStealth;
    }

    public int getUiid() {
        return uiid;
    }
}
