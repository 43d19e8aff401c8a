/*
 * what and object have no setters, so both are fixed once the message is built. The object is
 * stored as passed, not copied.
 */
package com.valvivio.video.bean.eventbus;

/** An app-wide EventBus message: a code, and optionally an object that goes with it. */
public class EventBusMessage {
    private int what;
    private Object object;

    /**
     * Leaves object null, so getObject returns null for messages built this way.
     */
    public EventBusMessage(int what) {
        this.what = what;
    }

    public EventBusMessage(int what, Object object) {
        this.what = what;
        this.object = object;
    }

    public int getWhat() {
        return what;
    }

    public Object getObject() {
        return object;
    }
}
