package com.valvivio.video.bean.video;

/** A page of lives (reply of getLiveList). */
public class LiveInfoEntityArray {
}
