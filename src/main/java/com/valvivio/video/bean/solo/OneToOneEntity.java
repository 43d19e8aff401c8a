/*
 * Holds the profile strings and status code of one offer, plus a UI flag. It implements
 * Serializable, so the whole row can be written and read back with Java serialization.
 */
package com.valvivio.video.bean.solo;

import java.io.Serializable;

/** A one-to-one chat offer of a user. isPlayer marks the row whose preview is playing. */
public class OneToOneEntity implements Serializable {
    private String nickname;
    private String logourl;
    private String location;
    private String image_url;
    private int status;
    /**
     * isPlayer is public and not transient, so it is serialized together with the profile fields.
     */
    public boolean isPlayer;

    public String getNickname() {
        return nickname;
    }

    public String getLogourl() {
        return logourl;
    }

    public String getLocation() {
        return location;
    }

    public String getImage_url() {
        return image_url;
    }

    public int getStatus() {
        return status;
    }
}
