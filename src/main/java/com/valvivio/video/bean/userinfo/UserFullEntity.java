/*
 * Wraps a User and a separate logoUrl string, which is not linked to the User's own logourl.
 */
package com.valvivio.video.bean.userinfo;

import com.valvivio.video.bean.user.User;

/** A user's full profile. */
public class UserFullEntity {
    private User user;
    private String logoUrl;

    public User getUser() {
        return user;
    }

    public String getLogoUrl() {
        return logoUrl;
    }
}
