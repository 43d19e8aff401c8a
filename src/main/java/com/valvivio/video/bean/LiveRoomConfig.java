/*
 * Serializable, so it can be put into an Intent extra or a Bundle. The name and the three flags go
 * through accessors, while nickName and logoUrl are public fields.
 */
package com.valvivio.video.bean;

import java.io.Serializable;

/**
 * How the player screen is opened: whose room, and whether it is a live room, live now, or the
 * user's own.
 */
public class LiveRoomConfig implements Serializable {
    private String name;
    public String nickName;
    public String logoUrl;
    /**
     * Each flag is set on its own and stays false until its setter runs.
     */
    private boolean liveRoom;
    private boolean live;
    private boolean selfRoom;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isLiveRoom() {
        return liveRoom;
    }

    public void setLiveRoom(boolean liveRoom) {
        this.liveRoom = liveRoom;
    }

    public boolean isLive() {
        return live;
    }

    public void setLive(boolean live) {
        this.live = live;
    }

    public boolean isSelfRoom() {
        return selfRoom;
    }

    public void setSelfRoom(boolean selfRoom) {
        this.selfRoom = selfRoom;
    }
}
