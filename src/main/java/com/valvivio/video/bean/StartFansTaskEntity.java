/*
 * A read-only reply holding one String data value, null if never filled.
 */
package com.valvivio.video.bean;

/** Result of starting the fans task. */
public class StartFansTaskEntity {
    private String data;

    public String getData() {
        return data;
    }
}
