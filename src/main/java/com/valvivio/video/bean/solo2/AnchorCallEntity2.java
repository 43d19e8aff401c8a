package com.valvivio.video.bean.solo2;

/** Result of an anchor's one-to-one call. */
public class AnchorCallEntity2 {
}
