package com.valvivio.video.bean;

/** A page of topics. */
public class TopicEntityArray {
}
