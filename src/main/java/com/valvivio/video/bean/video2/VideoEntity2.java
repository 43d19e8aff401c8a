/*
 * Mutable, serializable model of one video or room: identity and display strings, share links, the
 * chat server address, counters, flags, and nested objects for the fans group, noble notice, mic
 * user, wish gifts and red packs. Most fields have a getter and some a setter, while four are
 * public and are read or written directly. Nothing here derives one field from another, so each
 * value is exactly what was stored.
 */
package com.valvivio.video.bean.video2;

import com.valvivio.video.bean.socket.ChatMessageEntity;
import com.valvivio.video.bean.video.LiveActivityEntity;
import com.valvivio.video.bean.wish.WishGiftBean;

import java.io.Serializable;
import java.util.List;

/** A video or live room as the player and the broadcaster screen show it. */
public class VideoEntity2 implements Serializable {
    private String vid;
    private String name;
    private String nickname;
    private String imuser;
    private String logourl;
    private String thumb;
    private String title;
    private String location;
    private String playUrl;
    private String shareUrl;
    /**
     * Getter-only share strings that read null until set; among the share links only shareUrl has
     * a setter.
     */
    private String shareThumbUrl;
    private String shareQRCodeUrl;
    private int topicId;
    private String topicTitle;
    /**
     * Kept as an int here, while LiveRoomEntity2 and VideoPrepareEntity keep living as a boolean,
     * so the value moves between them only by conversion.
     */
    private int living;
    private int mode;
    private int permission;
    private int horizontal;
    /**
     * Address and port are both Strings, as in LiveStartEntity, so they copy across without
     * conversion.
     */
    private String hcsIp;
    private String hcsPort;
    /**
     * watchCount has a setter but watchingCount does not; both are ints and read 0 until set.
     */
    private int watchCount;
    private int watchingCount;
    private int likeCount;
    private int commentCount;
    /**
     * like and dislike are read-only ints kept beside the likeCount total; they read 0 until set.
     */
    private int like;
    private int dislike;
    private long sentTimeLength;
    private boolean allowSaveAsPay;
    /**
     * Among these flags only follow and allowSaveAsPay have setters; allowMic, robotVideo and vip
     * are read-only here.
     */
    private boolean follow;
    private boolean allowMic;
    private boolean robotVideo;
    private boolean vip;
    private String anchor_mall;
    private FansGroupJoinMsg fansGroupJoinMsg;
    private String liveStartTime;
    private long liveStartTimeSpan;
    /**
     * List elements and the nested objects below must be Serializable as well, or writing this
     * object throws NotSerializableException; WishGiftBean and the two nested classes here are.
     */
    private List<LiveActivityEntity> liveActivity;
    private List<LiveActivityEntity> liveActivityBottom;
    /**
     * Nested objects are read through getters only, and each is null until assigned.
     */
    private LiveMicEntity micConnectUser;
    private NobleExpireInform nobleExpireInform;
    private WishGiftBean wishInfo;
    /**
     * Public fields with no accessors: callers read and write them directly, and an unset boolean
     * reads false.
     */
    public boolean fansGroupChannel;
    public boolean showSeat;
    /**
     * May be null, and redPackList is null too until assigned, not an empty list.
     */
    public ChatMessageEntity.RedEnvelop popularRedPackModel;
    public List<ChatMessageEntity.RedEnvelop> redPackList;

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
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

    public String getImuser() {
        return imuser;
    }

    public void setImuser(String imuser) {
        this.imuser = imuser;
    }

    public String getLogourl() {
        return logourl;
    }

    public void setLogourl(String logourl) {
        this.logourl = logourl;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getShareThumbUrl() {
        return shareThumbUrl;
    }

    public String getShareQRCodeUrl() {
        return shareQRCodeUrl;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public String getTopicTitle() {
        return topicTitle;
    }

    public void setTopicTitle(String topicTitle) {
        this.topicTitle = topicTitle;
    }

    public int getLiving() {
        return living;
    }

    public void setLiving(int living) {
        this.living = living;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getPermission() {
        return permission;
    }

    public void setPermission(int permission) {
        this.permission = permission;
    }

    public int getHorizontal() {
        return horizontal;
    }

    public String getHcsIp() {
        return hcsIp;
    }

    public void setHcsIp(String hcsIp) {
        this.hcsIp = hcsIp;
    }

    public void setHcsPort(String hcsPort) {
        this.hcsPort = hcsPort;
    }

    public int getWatchCount() {
        return watchCount;
    }

    public void setWatchCount(int watchCount) {
        this.watchCount = watchCount;
    }

    public int getWatchingCount() {
        return watchingCount;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getLike() {
        return like;
    }

    public int getDislike() {
        return dislike;
    }

    public long getSentTimeLength() {
        return sentTimeLength;
    }

    public void setSentTimeLength(long sentTimeLength) {
        this.sentTimeLength = sentTimeLength;
    }

    public boolean isAllowSaveAsPay() {
        return allowSaveAsPay;
    }

    public void setAllowSaveAsPay(boolean allowSaveAsPay) {
        this.allowSaveAsPay = allowSaveAsPay;
    }

    public boolean isFollow() {
        return follow;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }

    public boolean isAllowMic() {
        return allowMic;
    }

    public boolean isRobotVideo() {
        return robotVideo;
    }

    public boolean isVip() {
        return vip;
    }

    public String getAnchor_mall() {
        return anchor_mall;
    }

    public void setAnchor_mall(String anchor_mall) {
        this.anchor_mall = anchor_mall;
    }

    public FansGroupJoinMsg getFansGroupJoinMsg() {
        return fansGroupJoinMsg;
    }

    public String getLiveStartTime() {
        return liveStartTime;
    }

    public long getLiveStartTimeSpan() {
        return liveStartTimeSpan;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it alter this entity.
     */
    public List<LiveActivityEntity> getLiveActivity() {
        return liveActivity;
    }

    public List<LiveActivityEntity> getLiveActivityBottom() {
        return liveActivityBottom;
    }

    public LiveMicEntity getMicConnectUser() {
        return micConnectUser;
    }

    public NobleExpireInform getNobleExpireInform() {
        return nobleExpireInform;
    }

    public WishGiftBean getWishInfo() {
        return wishInfo;
    }

    /** The viewer's fans-group membership in this room: its type and when its task expires. */
    public static class FansGroupJoinMsg implements Serializable {
        private long taskExpireAt;
        private int type;

        public long getTaskExpireAt() {
            return taskExpireAt;
        }

        public int getType() {
            return type;
        }
    }

    /**
     * Read-only pair of an inform flag and an expire_day count; it is Serializable, so writing the
     * enclosing entity does not fail on it.
     */
    public static class NobleExpireInform implements Serializable {
        private boolean inform;
        private int expire_day;

        public boolean isInform() {
            return inform;
        }

        public int getExpire_day() {
            return expire_day;
        }
    }
}
