/*
 * Exposes only the ad's position, read-only, with no setter.
 */
package com.valvivio.video.bean;

/** An ad placed into a video list at a position (counted from 1). */
public class AdListEntity {
    private int position;

    public int getPosition() {
        return position;
    }
}
