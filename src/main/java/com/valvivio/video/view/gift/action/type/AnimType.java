/*
 * A switch over this enum needs only these two cases.
 */
package com.valvivio.video.view.gift.action.type;

/** How a gift is shown: as a notice, or as emoji bubbles. Shortest form: only read off a GiftAction, which nothing creates. */
public enum AnimType {
    NOTIFICATION, EMOJI
}
