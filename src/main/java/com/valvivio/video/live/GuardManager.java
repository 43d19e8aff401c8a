package com.valvivio.video.live;

import android.app.Activity;

import com.valvivio.video.bean.guard.GuardOptionsEntity;
import com.valvivio.video.bean.video2.VideoEntity2;

/**
 * The guard (守护) panel of a room: the guard options and the anchor it guards.
 * Shortest form until issue 10 (guard): it keeps what the room hands it and shows nothing yet.
 */
public class GuardManager {
    private final Activity activity;
    private final VideoEntity2 video;
    private final boolean isAnchor;
    private GuardOptionsEntity guardOptions;
    private String nickname;
    private String logoUrl;
    private int fansLevel;

    public GuardManager(Activity activity, VideoEntity2 video, boolean isAnchor) {
        this.activity = activity;
        this.video = video;
        this.isAnchor = isAnchor;
    }

    public void setGuardOptions(GuardOptionsEntity guardOptions) {
        this.guardOptions = guardOptions;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public void setFansLevel(int fansLevel) {
        this.fansLevel = fansLevel;
    }

    public void release() {
        guardOptions = null;
    }
}
