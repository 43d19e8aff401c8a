package com.valvivio.video.callback;

/** The room's default request callback. Shortest form: nothing reports through PlayerActivity's defaultCallback. */
public interface RequestCallback {
}
