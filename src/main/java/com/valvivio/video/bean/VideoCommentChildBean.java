package com.valvivio.video.bean;

/** A reply to a video comment. */
public class VideoCommentChildBean {
}
