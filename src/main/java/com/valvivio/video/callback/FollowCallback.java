package com.valvivio.video.callback;

/** Handed on with a follow request; nothing reports through it yet. Shortest form until issue 9 (follow from the room). */
public interface FollowCallback {
}
