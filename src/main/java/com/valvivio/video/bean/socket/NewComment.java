/*
 * Holds one chat line: the sender's identity and levels, the text, an optional reply target,
 * fan-group data and a few flags. Unlike the other socket records, most fields have setters, so a
 * comment can be built or edited in place as well as read. Each accessor only stores or returns
 * its field, with no checks. Unset strings therefore stay null and unset numbers stay 0, and
 * callers must allow for both.
 */
package com.valvivio.video.bean.socket;

/** One comment line of the room chat. */
public class NewComment {
    /**
     * id is a long, so ids beyond the int range keep their full value.
     */
    private long id;
    private int type;
    /**
     * msgType is separate from type. setType changes only type, and msgType has no setter in this
     * class.
     */
    private int msgType;
    private String name;
    private String nickname;
    private String content;
    /**
     * customContent is stored apart from content, and setting one never touches the other.
     */
    private String customContent;
    private String vid;
    private String logourl;
    private int fgt;
    private int gt;
    private int level;
    private int vip_level;
    private int noble_level;
    private int anchor_level;
    /**
     * A boolean field defaults to false, so a comment built with new and never given a stealth
     * value is not stealthed.
     */
    private boolean liveStealth;
    /**
     * The reply pair sits beside name and nickname. Each pair is set and read on its own, so
     * changing the sender leaves the reply target as it was.
     */
    private String reply_name;
    private String reply_nickname;
    private String anchorFansName;
    private int anchorFanLevel;
    private int countDown;
    /**
     * The field keeps its is prefix, so its setter is named setIsMysteryGift rather than
     * setMysteryGift.
     */
    private boolean isMysteryGift;
    private String tn;
    private String tc;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getMsgType() {
        return msgType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCustomContent() {
        return customContent;
    }

    public void setCustomContent(String customContent) {
        this.customContent = customContent;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getLogourl() {
        return logourl;
    }

    public void setLogourl(String logourl) {
        this.logourl = logourl;
    }

    public int getFgt() {
        return fgt;
    }

    public void setFgt(int fgt) {
        this.fgt = fgt;
    }

    public void setGt(int gt) {
        this.gt = gt;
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

    public void setAnchor_level(int anchor_level) {
        this.anchor_level = anchor_level;
    }

    public boolean isLiveStealth() {
        return liveStealth;
    }

    public void setLiveStealth(boolean liveStealth) {
        this.liveStealth = liveStealth;
    }

    public String getReply_name() {
        return reply_name;
    }

    public String getReply_nickname() {
        return reply_nickname;
    }

    public void setReply_name(String reply_name) {
        this.reply_name = reply_name;
    }

    public void setReply_nickname(String reply_nickname) {
        this.reply_nickname = reply_nickname;
    }

    public void setAnchorFansName(String anchorFansName) {
        this.anchorFansName = anchorFansName;
    }

    public void setAnchorFanLevel(int anchorFanLevel) {
        this.anchorFanLevel = anchorFanLevel;
    }

    public void setCountDown(int countDown) {
        this.countDown = countDown;
    }

    /**
     * Code that looks up setters by property name must use this exact form.
     */
    public void setIsMysteryGift(boolean isMysteryGift) {
        this.isMysteryGift = isMysteryGift;
    }

    public void setTn(String tn) {
        this.tn = tn;
    }

    public void setTc(String tc) {
        this.tc = tc;
    }
}
