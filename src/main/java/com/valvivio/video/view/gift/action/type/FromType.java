package com.valvivio.video.view.gift.action.type;

/** Where a gift action comes from: this viewer, or the room. Shortest form until issue 10 (gifts). */
public enum FromType {
    LOCAL, REMOTE
}
