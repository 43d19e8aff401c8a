/*
 * Plain mutable container of request values. Every field has a getter and a setter, so a caller
 * fills it step by step and then reads it back when building the request. Ids and price are ints,
 * and quality and gps are free strings. No value is checked, so unset ints stay 0 and unset
 * strings stay null.
 */
package com.valvivio.video.bean.video2;

/** Values sent with the live-start request. */
public class LiveParams {
    private String vid;
    private int activityId;
    private int noticeId;
    private String title;
    private int permission;
    private String quality;
    private String gps;
    /**
     * price is an int, unlike the payMoney string in LivePrepareConfig, so converting between the
     * two needs parsing.
     */
    private int price;
    /**
     * The field is called liveSwitch, but its accessors are isSwitch and setSwitch, because switch
     * is a Java keyword and cannot name a field. JavaBeans introspection therefore sees the
     * property as switch, not liveSwitch.
     */
    private boolean liveSwitch;
    private boolean sendMessage;

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public int getActivityId() {
        return activityId;
    }

    public void setActivityId(int activityId) {
        this.activityId = activityId;
    }

    public int getNoticeId() {
        return noticeId;
    }

    public void setNoticeId(int noticeId) {
        this.noticeId = noticeId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getPermission() {
        return permission;
    }

    public void setPermission(int permission) {
        this.permission = permission;
    }

    public String getQuality() {
        return quality;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public String getGps() {
        return gps;
    }

    public void setGps(String gps) {
        this.gps = gps;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public boolean isSwitch() {
        return liveSwitch;
    }

    public void setSwitch(boolean liveSwitch) {
        this.liveSwitch = liveSwitch;
    }

    public boolean isSendMessage() {
        return sendMessage;
    }

    public void setSendMessage(boolean sendMessage) {
        this.sendMessage = sendMessage;
    }
}
