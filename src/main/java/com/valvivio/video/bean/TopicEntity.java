package com.valvivio.video.bean;

/** A video topic. */
public class TopicEntity {
}
