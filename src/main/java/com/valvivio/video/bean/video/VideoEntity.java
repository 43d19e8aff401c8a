/*
 * A list row that can also be turned into a VideoEntity2 for the player. getVideoEntity2 builds a
 * new object on each call and copies across vid, name, nickname, thumb, living and the play URL.
 * pinned, categoryType and adList are not copied, so the player object never sees the row-type
 * markers.
 */
package com.valvivio.video.bean.video;

import com.valvivio.video.bean.AdListEntity;
import com.valvivio.video.bean.video2.VideoEntity2;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of a video list. Rows built by the list itself use categoryType and pinned to mark user
 * and ad rows.
 */
public class VideoEntity {
    /**
     * categoryType is public and has no accessors. It defaults to 0 for rows that were never given
     * a value.
     */
    public int categoryType;
    private String vid;
    private String name;
    private String nickname;
    private String thumb;
    private int living;
    private String play_url;
    private int pinned;
    /**
     * adList starts empty rather than null. setAdList stores the passed reference without copying,
     * so later changes to that list show in this row.
     */
    private List<AdListEntity> adList = new ArrayList<>();

    /** The same video in the form the player opens. */
    public VideoEntity2 getVideoEntity2() {
        // A fresh VideoEntity2 is made on each call, so changes to it do not reach this row. The
        // strings themselves are shared references.
        VideoEntity2 entity = new VideoEntity2();
        entity.setVid(vid);
        entity.setName(name);
        entity.setNickname(nickname);
        entity.setThumb(thumb);
        entity.setLiving(living);
        // play_url is the one field whose name changes form on the way across, to setPlayUrl.
        entity.setPlayUrl(play_url);
        return entity;
    }

    public String getVid() {
        return vid;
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

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public int getLiving() {
        return living;
    }

    public String getPlay_url() {
        return play_url;
    }

    public int getPinned() {
        return pinned;
    }

    public void setPinned(int pinned) {
        this.pinned = pinned;
    }

    public List<AdListEntity> getAdList() {
        return adList;
    }

    public void setAdList(List<AdListEntity> adList) {
        this.adList = adList;
    }
}
