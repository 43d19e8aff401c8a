package com.valvivio.video.bean;

/** Result of liking a short video. */
public class LikeShortVideoResponse {
}
