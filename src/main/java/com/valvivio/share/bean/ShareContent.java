/*
 * Link payload for the share panel: all four values are set once in the constructor and only read
 * through getters; none is checked for null.
 */
package com.valvivio.share.bean;

/** A link to share, with its title, text and picture. */
public class ShareContent implements ShareDialogInfo {
    private String title;
    private String text;
    private String url;
    private String imagePath;

    public ShareContent(String title, String text, String url, String imagePath) {
        this.title = title;
        this.text = text;
        this.url = url;
        this.imagePath = imagePath;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getUrl() {
        return url;
    }

    public String getImagePath() {
        return imagePath;
    }
}
