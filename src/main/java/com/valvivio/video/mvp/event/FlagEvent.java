/*
 * Holds one public boolean flag, which is false until assigned.
 */
package com.valvivio.video.mvp.event;

public class FlagEvent {
    public boolean enabled;
}
