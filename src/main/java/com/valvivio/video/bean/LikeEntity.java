package com.valvivio.video.bean;

/** Result of a like. */
public class LikeEntity {
}
