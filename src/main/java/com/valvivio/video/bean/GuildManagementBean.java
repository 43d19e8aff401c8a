/*
 * A read-only member entry with account name, display nickname and logo url, each null if never
 * filled.
 */
package com.valvivio.video.bean;

/** A guild member of the guild management list. */
public class GuildManagementBean {
    private String name;
    private String nickname;
    private String logourl;

    public String getName() {
        return name;
    }

    public String getNickname() {
        return nickname;
    }

    public String getLogourl() {
        return logourl;
    }
}
