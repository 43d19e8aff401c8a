/*
 * A read-only pair of an avatar's numeric id and its image url, exposed through getters.
 */
package com.valvivio.video.bean;

/** An avatar the user may choose instead of an own picture. */
public class AlternativeAvatarBean {
    private int id;
    private String url;

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }
}
