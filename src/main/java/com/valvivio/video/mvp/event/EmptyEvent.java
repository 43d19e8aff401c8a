/*
 * Defines a memberless class, so an instance carries only its type.
 */
package com.valvivio.video.mvp.event;

public class EmptyEvent {
}
