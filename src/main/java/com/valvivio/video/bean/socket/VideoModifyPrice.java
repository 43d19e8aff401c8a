/*
 * Three public fields: the room's vid, and its current and original prices, both int.
 */
package com.valvivio.video.bean.socket;

/** The anchor changed the room price while it is being watched. */
public class VideoModifyPrice {
    public String vid;
    public int currentPrice;
    public int originPrice;
}
