package com.valvivio.video.bean;

/** A video comment. */
public class VideoCommentParentBean {
}
