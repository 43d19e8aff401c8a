/*
 * Holds a share target's int type and title in public fields.
 */
package com.valvivio.video.bean.serverparam;

/** A share target the server configures: its type and label. */
public class ShareEntity {
    public int type;
    public String title;
}
