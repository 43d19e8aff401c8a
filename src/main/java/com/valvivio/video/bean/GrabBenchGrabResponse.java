package com.valvivio.video.bean;

/** Result of grabbing a seat. */
public class GrabBenchGrabResponse {
}
