package com.valvivio.video.bean;

/** A page of cooperation entries. */
public class CooperationEntityArray {
}
