package com.valvivio.video.live;

/** Shortest form: PlayerActivity only declares a field of this type and calls nothing on it. */
public class LiveRoomController {
}
