/*
 * Carries the new_vid string to switch to and its int price.
 */
package com.valvivio.video.bean.video;

public class VideoSwitchEntity {
    private String new_vid;
    private int price;

    public String getNew_vid() {
        return new_vid;
    }

    public int getPrice() {
        return price;
    }
}
