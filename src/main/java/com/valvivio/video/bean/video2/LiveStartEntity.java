/*
 * Read-only reply holder with no setters; the port is kept as a String rather than a number, and
 * any unset field reads null.
 */
package com.valvivio.video.bean.video2;

/** Reply of the live-start request: the room's chat server and share link. */
public class LiveStartEntity {
    private String hcsIp;
    private String hcsPort;
    private String shareUrl;

    public String getHcsIp() {
        return hcsIp;
    }

    public String getHcsPort() {
        return hcsPort;
    }

    public String getShareUrl() {
        return shareUrl;
    }
}
