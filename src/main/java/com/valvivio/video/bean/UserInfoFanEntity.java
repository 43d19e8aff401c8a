/*
 * A read-only logo url, nickname and userNum int, each null or zero if never filled.
 */
package com.valvivio.video.bean;

/** A fans-group member shown in the user dialog. */
public class UserInfoFanEntity {
    private String logoUrl;
    private String nickName;
    private int userNum;

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public int getUserNum() {
        return userNum;
    }
}
