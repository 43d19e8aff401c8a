/*
 * Wraps a User with a fans-group name and level, plus a level of its own. That level is a separate
 * field and is not linked to User.getLevel.
 */
package com.valvivio.video.bean.userinfo;

import com.valvivio.video.bean.user.User;

/** A user's profile with the fans-group data of the room. */
public class UserBaseEntity {
    private User user;
    private String fansGroupName;
    private int fansGroupLevel;
    private int level;

    public User getUser() {
        return user;
    }

    public String getFansGroupName() {
        return fansGroupName;
    }

    public int getFansGroupLevel() {
        return fansGroupLevel;
    }

    public int getLevel() {
        return level;
    }
}
