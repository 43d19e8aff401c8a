/*
 * Generic callback typed by the list's item class, so a handler gets the tapped item without a
 * cast.
 */
package com.valvivio.video.listener;

/** A tap on one item of a list, handed on as the item itself. */
public interface OnItemClickListener<T> {
    void onItemClick(T item);
}
