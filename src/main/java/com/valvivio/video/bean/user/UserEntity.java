/*
 * Holds only the user's logo URL string, returned as stored.
 */
package com.valvivio.video.bean.user;

/** A user in a friend list. */
public class UserEntity {
    private String logourl;

    public String getLogourl() {
        return logourl;
    }
}
