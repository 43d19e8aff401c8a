package com.valvivio.video.bean.solo2;

/** Result of a reverse one-to-one call. */
public class SoloReverseCallEntity {
}
