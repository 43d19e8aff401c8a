package com.valvivio.video.bean.video2;

/** A user's videos (reply of getUserVideos). */
public class UserVideoArrayEntity {
}
