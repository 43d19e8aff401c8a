/*
 * Public fields are set by the constructor in argument order and can be changed by any caller.
 * nameResId holds a String, while iconResId is an int.
 */
package com.valvivio.video.mvp.bean;

/** A share icon of the share panel. */
public class ShareIconBean {
    public int id;
    public String nameResId;
    public int iconResId;
    public int type;
    public boolean isTarget;

    public ShareIconBean(int id, String nameResId, int iconResId, int type, boolean isTarget) {
        this.id = id;
        this.nameResId = nameResId;
        this.iconResId = iconResId;
        this.type = type;
        this.isTarget = isTarget;
    }
}
