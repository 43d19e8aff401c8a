package com.valvivio.video.bean;

/** A page of followed users. */
public class AttentionEntityArray {
}
