package com.valvivio.video.bean;

/** A page of the assets ranking. */
public class AssetsRankEntityArray {
}
