/*
 * Holds a banner's title, thumbnail and h5 page strings, all read-only. The class is Serializable,
 * so a banner can be passed around as one object.
 */
package com.valvivio.video.bean.video;

import java.io.Serializable;

/** An activity banner of the room. */
public class LiveActivityEntity implements Serializable {
    private String title;
    private String thumb;
    private String h5;

    public String getTitle() {
        return title;
    }

    public String getThumb() {
        return thumb;
    }

    public String getH5() {
        return h5;
    }
}
