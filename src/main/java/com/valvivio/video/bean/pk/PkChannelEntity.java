/*
 * Describes the channel that both anchors of a PK join, along with the PK id, a revenge flag, a
 * token and the two sides' names and pictures. channel and agoraToken have only getters, while
 * pkId, revenge and otherName can be both read and replaced. otherNickName, otherLogorUrl,
 * ourNickName and ourLogoUrl have setters but no getters, so a caller can fill them in but cannot
 * read them back through this class.
 */
package com.valvivio.video.bean.pk;

/** The channel both anchors of a PK join, and the two sides' names and pictures. */
public class PkChannelEntity {
    private String pkId;
    private String channel;
    /**
     * Read-only; it comes with the channel and is not set by callers.
     */
    private String agoraToken;
    private boolean revenge;
    private String otherName;
    private String otherNickName;
    private String otherLogorUrl;
    private String ourNickName;
    private String ourLogoUrl;

    public String getPkId() {
        return pkId;
    }

    public void setPkId(String pkId) {
        this.pkId = pkId;
    }

    public String getChannel() {
        return channel;
    }

    public String getAgoraToken() {
        return agoraToken;
    }

    public boolean isRevenge() {
        return revenge;
    }

    public void setRevenge(boolean revenge) {
        this.revenge = revenge;
    }

    public String getOtherName() {
        return otherName;
    }

    public void setOtherName(String otherName) {
        this.otherName = otherName;
    }

    public void setOtherNickName(String otherNickName) {
        this.otherNickName = otherNickName;
    }

    public void setOtherLogorUrl(String otherLogorUrl) {
        this.otherLogorUrl = otherLogorUrl;
    }

    public void setOurNickName(String ourNickName) {
        this.ourNickName = ourNickName;
    }

    public void setOurLogoUrl(String ourLogoUrl) {
        this.ourLogoUrl = ourLogoUrl;
    }
}
