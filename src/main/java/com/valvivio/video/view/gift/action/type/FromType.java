/*
 * Marks which side a gift send started on; a switch over it needs only these two cases.
 */
package com.valvivio.video.view.gift.action.type;

/** Where a gift action comes from: this viewer, or the room. Shortest form: only read off a GiftAction, which nothing creates. */
public enum FromType {
    LOCAL, REMOTE
}
