package com.valvivio.video.bean;

/** A short video's detail. */
public class ShortVideoDetails {
}
