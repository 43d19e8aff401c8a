/*
 * Holds the mic user's logo URL and stealth flag, both read-only. The class is Serializable, so it
 * can be passed as one serialized object.
 */
package com.valvivio.video.bean.video2;

import java.io.Serializable;

/** The user on the room's link mic. */
public class LiveMicEntity implements Serializable {
    private String logoUrl;
    private boolean liveStealth;

    public String getLogoUrl() {
        return logoUrl;
    }

    public boolean isLiveStealth() {
        return liveStealth;
    }
}
