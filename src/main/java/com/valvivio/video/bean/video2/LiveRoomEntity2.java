/*
 * Read-only pair with no setters: an unset vid reads null and an unset living reads false.
 */
package com.valvivio.video.bean.video2;

/** An anchor's room: whether it is live, and the vid of the live. */
public class LiveRoomEntity2 {
    private String vid;
    private boolean living;

    public String getVid() {
        return vid;
    }

    public boolean isLiving() {
        return living;
    }
}
