package com.valvivio.video.bean;

/** A page of the fans ranking. */
public class FansRankEntityArray {
}
