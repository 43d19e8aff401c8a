package com.valvivio.video.bean.video2;

/** Live permission check result. */
public class LiveAuth {
}
