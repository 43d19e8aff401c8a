/*
 * Picture payload for the share panel: the image path comes first, then title and link, all set
 * once in the constructor and read through getters.
 */
package com.valvivio.share.bean;

/** A picture to share, with the title and link that go with it. */
public class ShareImage implements ShareDialogInfo {
    private String path;
    private String title;
    private String url;

    public ShareImage(String path, String title, String url) {
        this.path = path;
        this.title = title;
        this.url = url;
    }

    public String getPath() {
        return path;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
