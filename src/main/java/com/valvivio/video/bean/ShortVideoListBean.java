package com.valvivio.video.bean;

/** A short video of a short-video list. */
public class ShortVideoListBean {
}
