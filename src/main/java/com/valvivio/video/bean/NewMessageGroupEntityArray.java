package com.valvivio.video.bean;

/** The message groups of the message center. */
public class NewMessageGroupEntityArray {
}
