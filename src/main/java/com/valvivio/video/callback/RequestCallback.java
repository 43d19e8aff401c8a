package com.valvivio.video.callback;

/** The room's default request callback; no caller reports through it yet. Shortest form until issue 9 (room chat requests). */
public interface RequestCallback {
}
