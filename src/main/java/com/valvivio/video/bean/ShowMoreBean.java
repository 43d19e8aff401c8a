/*
 * All four values come through the constructor into public, mutable fields. icon and name are
 * ints, not a picture or text.
 */
package com.valvivio.video.bean;

/** An entry of the "more" menu: icon, name, red dot, and the position reported on a click. */
public class ShowMoreBean {
    public int icon;
    public int name;
    public boolean redDot;
    public int clickPosition;

    public ShowMoreBean(int icon, int name, boolean redDot, int clickPosition) {
        this.icon = icon;
        this.name = name;
        this.redDot = redDot;
        this.clickPosition = clickPosition;
    }
}
