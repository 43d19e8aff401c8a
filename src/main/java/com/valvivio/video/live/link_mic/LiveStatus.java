/*
 * Keeps the ids of the users now linked in a set, so isLinking is true while at least one remains.
 * Adding an id twice counts once, and removing an absent id changes nothing.
 */
package com.valvivio.video.live.link_mic;

import java.util.HashSet;
import java.util.Set;

/**
 * The room's link-mic and solo status, handed out by BasePlayerActivity and read when the room
 * closes: the users linked now (the link-mic manager adds and removes them).
 */
public class LiveStatus {
    private final Set<String> linkUsers = new HashSet<>();
    private boolean soloActive;

    public void setSoloActive(boolean soloActive) {
        this.soloActive = soloActive;
    }

    public boolean isLinking() {
        return !linkUsers.isEmpty();
    }

    public void addLinkUser(String userId) {
        linkUsers.add(userId);
    }

    public void removeLinkUser(String userId) {
        linkUsers.remove(userId);
    }
}
