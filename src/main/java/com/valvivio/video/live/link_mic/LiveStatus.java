package com.valvivio.video.live.link_mic;

import java.util.HashSet;
import java.util.Set;

/**
 * The room's link-mic and solo status, handed out by BasePlayerActivity and read when the room
 * closes. Shortest form until issue 11 (link mic and solo), which adds the linked users.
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

    public void removeLinkUser(String userId) {
        linkUsers.remove(userId);
    }
}
