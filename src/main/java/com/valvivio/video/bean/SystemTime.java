/*
 * Holds one read-only long, with a getter only.
 */
package com.valvivio.video.bean;

/** The server's clock. */
public class SystemTime {
    private long systemTime;

    public long getSystemTime() {
        return systemTime;
    }
}
