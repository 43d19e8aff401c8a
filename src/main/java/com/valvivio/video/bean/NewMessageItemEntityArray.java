package com.valvivio.video.bean;

/** The messages of one message group. */
public class NewMessageItemEntityArray {
}
