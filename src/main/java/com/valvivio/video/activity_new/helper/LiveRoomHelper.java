/*
 * A static hook whose body is empty, so reset() has no effect however often or whenever it is
 * called.
 */
package com.valvivio.video.activity_new.helper;

/**
 * Room-wide state that outlives one room screen; the room clears it when it is destroyed.
 * Nothing in the build keeps such state yet, so {@link #reset()} has nothing to clear.
 */
public class LiveRoomHelper {

    public static void reset() {
    }
}
