/*
 * Carries every choice made before going live in one Serializable object, so the whole set can be
 * passed on at once. It holds ids and URLs as strings, topic and limit codes as ints, and switches
 * for audio, recording, location, messaging, camera and best-IP use. Each accessor only stores or
 * returns its field. Some fields have getters only and some setters only, so which values can
 * change after creation varies field by field. Unfilled strings are null and unfilled switches are
 * false.
 */
package com.valvivio.video.bean.video;

import java.io.Serializable;

/** Settings chosen before a live starts, handed to the broadcaster screen. */
public class LivePrepareConfig implements Serializable {
    private String vid;
    private String liveUrl;
    private String liveTitle;
    private String liveShareUrl;
    private String customThumbPath;
    private String chatImUsername;
    private String extra;
    /**
     * activityId and noticeId are strings here but ints in LiveParams, so copying them across
     * needs parsing. For example, "12" becomes 12.
     */
    private String activityId;
    private String noticeId;
    /**
     * payMoney is a String, so it must be converted before any arithmetic.
     */
    private String payMoney;
    private String topicTitle;
    /**
     * topicId is an int while topicTitle is a string. The two are stored separately and nothing
     * here keeps them in step.
     */
    private int topicId;
    private int shareType;
    private int videoLimitType;
    private boolean audioOnly;
    /**
     * The setter for this field is named setIsContinueRecord, not setContinueRecord, while the
     * getter is isContinueRecord.
     */
    private boolean continueRecord;
    private boolean showLocation;
    private boolean sendMessage;
    private boolean useFrontCamera;
    private boolean useBestIP;
    /**
     * bestIP is stored apart from the useBestIP switch, so the address can be set while the switch
     * stays false.
     */
    private String bestIP;

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getLiveUrl() {
        return liveUrl;
    }

    public void setLiveUrl(String liveUrl) {
        this.liveUrl = liveUrl;
    }

    public String getLiveTitle() {
        return liveTitle;
    }

    public void setLiveTitle(String liveTitle) {
        this.liveTitle = liveTitle;
    }

    public String getLiveShareUrl() {
        return liveShareUrl;
    }

    public void setLiveShareUrl(String liveShareUrl) {
        this.liveShareUrl = liveShareUrl;
    }

    public String getCustomThumbPath() {
        return customThumbPath;
    }

    public String getChatImUsername() {
        return chatImUsername;
    }

    public String getExtra() {
        return extra;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getNoticeId() {
        return noticeId;
    }

    public String getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(String payMoney) {
        this.payMoney = payMoney;
    }

    public String getTopicTitle() {
        return topicTitle;
    }

    public int getTopicId() {
        return topicId;
    }

    public int getShareType() {
        return shareType;
    }

    public int getVideoLimitType() {
        return videoLimitType;
    }

    public void setVideoLimitType(int videoLimitType) {
        this.videoLimitType = videoLimitType;
    }

    public boolean isAudioOnly() {
        return audioOnly;
    }

    public void setAudioOnly(boolean audioOnly) {
        this.audioOnly = audioOnly;
    }

    public boolean isContinueRecord() {
        return continueRecord;
    }

    public void setIsContinueRecord(boolean continueRecord) {
        this.continueRecord = continueRecord;
    }

    public boolean isShowLocation() {
        return showLocation;
    }

    public boolean isSendMessage() {
        return sendMessage;
    }

    public boolean isUseFrontCamera() {
        return useFrontCamera;
    }

    public void setUseFrontCamera(boolean useFrontCamera) {
        this.useFrontCamera = useFrontCamera;
    }

    /**
     * Named setIsUseBestIP, so code that searches for setUseBestIP will not find it.
     */
    public void setIsUseBestIP(boolean useBestIP) {
        this.useBestIP = useBestIP;
    }

    public void setBestIP(String bestIP) {
        this.bestIP = bestIP;
    }
}
