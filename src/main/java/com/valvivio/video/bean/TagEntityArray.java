package com.valvivio.video.bean;

/** The tags that can be chosen. */
public class TagEntityArray {
}
