/*
 * Single-method generic callback, so one interface serves any type of value reported.
 */
package com.valvivio.video.listener;

/** Receives one value, such as a list's new size. */
public interface ValueListener<T> {
    void onValue(T value);
}
