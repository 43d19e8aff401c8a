package com.valvivio.video.mvp.bean;

/** Reply of the swipe like, dislike and block requests. */
public class SlideBean {
}
