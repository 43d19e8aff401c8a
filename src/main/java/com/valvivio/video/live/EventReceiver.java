/*
 * Single callback that passes a room's vid to whatever tracks the current room.
 */
package com.valvivio.video.live;

/** Told which room the player shows now. */
public interface EventReceiver {
    void updateVid(String vid);
}
