/*
 * Getters only, so the values come from parsing the RecommendUserEntity[] reply that UserApi
 * requests; any field absent from that reply stays null, live included.
 */
package com.brivatix.network.bean;

/** A recommended user: name, nickname, avatar, and the live room when live (null otherwise). */
public class RecommendUserEntity {
    private String name;
    private String nickname;
    private String avatar;
    private RecommendUserLiveEntity live;

    public String getName() {
        return name;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public RecommendUserLiveEntity getLive() {
        return live;
    }
}
