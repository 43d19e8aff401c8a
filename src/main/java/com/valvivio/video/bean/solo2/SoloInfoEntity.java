package com.valvivio.video.bean.solo2;

/** The one-to-one data of a room. */
public class SoloInfoEntity {
}
