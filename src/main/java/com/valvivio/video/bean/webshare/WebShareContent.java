/*
 * Read-only share payload reached through WebShareEntity.getData; type is a bare int, and any
 * field not set reads null or 0.
 */
package com.valvivio.video.bean.webshare;

public class WebShareContent {
    private String title;
    private String detail;
    private String link;
    private String posterUrl;
    private int type;

    public String getTitle() {
        return title;
    }

    public String getDetail() {
        return detail;
    }

    public String getLink() {
        return link;
    }

    public String getPosterUrl() {
        return posterUrl;
    }

    public int getType() {
        return type;
    }
}
