/*
 * Holds one boolean, anchor, which is set through setAnchor and kept when the object is
 * serialized.
 */
package com.valvivio.video.bean.solo2;

import java.io.Serializable;

/** The anchor accepted a one-to-one call; handed to the one-to-one screen. */
public class AnchorAcceptSoloEntity2 implements Serializable {
    private boolean anchor;

    public void setAnchor(boolean anchor) {
        this.anchor = anchor;
    }
}
