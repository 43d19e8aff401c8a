package com.valvivio.video.view.gift.action.type;

/** How a gift is shown: as a notice, or as emoji bubbles. Shortest form until issue 10 (gifts). */
public enum AnimType {
    NOTIFICATION, EMOJI
}
