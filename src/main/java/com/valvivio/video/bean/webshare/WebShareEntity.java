/*
 * Read-only pair: platform is a bare int, and getData returns null when no content was set.
 */
package com.valvivio.video.bean.webshare;

/** A share request from a web page: the platform and what to share. */
public class WebShareEntity {
    private int platform;
    private WebShareContent data;

    public int getPlatform() {
        return platform;
    }

    public WebShareContent getData() {
        return data;
    }
}
