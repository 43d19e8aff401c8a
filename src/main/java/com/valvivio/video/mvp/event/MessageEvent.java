/*
 * Pairs a message string with a success flag, set by the constructor.
 */
package com.valvivio.video.mvp.event;

public class MessageEvent {

    public String message;
    public boolean success;

    public MessageEvent(String message, boolean success) {
        this.message = message;
        this.success = success;
    }
}
