package com.valvivio.video.bean;

/** A fans-group member. */
public class FansMemberEntity {
}
