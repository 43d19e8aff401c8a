package com.valvivio.video.bean.solo2;

/** A page of one-to-one offers. */
public class SoloArrayEntity {
}
