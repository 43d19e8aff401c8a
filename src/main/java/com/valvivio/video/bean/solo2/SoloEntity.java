package com.valvivio.video.bean.solo2;

/** A one-to-one session. */
public class SoloEntity {
}
