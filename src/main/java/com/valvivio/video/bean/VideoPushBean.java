/*
 * All fields are public and mutable. duration is a long, and the rest are ints or strings.
 */
package com.valvivio.video.bean;

/** Values sent when a recorded video is published. */
public class VideoPushBean {
    public String playUrl;
    public String thumb;
    public long duration;
    public int price;
    public String location;
    public int freeTime;
    public String desc;
}
