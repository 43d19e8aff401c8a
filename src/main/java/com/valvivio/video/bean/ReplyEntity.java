package com.valvivio.video.bean;

/** Result of a reply. */
public class ReplyEntity {
}
