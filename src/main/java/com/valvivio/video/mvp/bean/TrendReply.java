package com.valvivio.video.mvp.bean;

/** Result of replying to a trend. */
public class TrendReply {
}
