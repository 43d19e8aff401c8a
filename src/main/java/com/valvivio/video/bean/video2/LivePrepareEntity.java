/*
 * Read-only reply holder: each getter returns its field unchanged; there are no setters, and an
 * unset field reads null.
 */
package com.valvivio.video.bean.video2;

/** Reply of the live-prepare request: the new vid and its push and share links. */
public class LivePrepareEntity {
    private String vid;
    private String pushUrl;
    private String shareUrl;

    public String getVid() {
        return vid;
    }

    public String getPushUrl() {
        return pushUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }
}
