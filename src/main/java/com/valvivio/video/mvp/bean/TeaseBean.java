package com.valvivio.video.mvp.bean;

/** Reply of the swipe pickup request. */
public class TeaseBean {
}
