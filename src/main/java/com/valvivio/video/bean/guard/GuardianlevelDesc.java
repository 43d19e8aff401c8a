package com.valvivio.video.bean.guard;

/** The description of the guardian levels. */
public class GuardianlevelDesc {
}
