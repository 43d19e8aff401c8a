package com.valvivio.video.bean;

/** A page of a user ranking. */
public class NewRankListUserEntityArray {
}
