/*
 * A single boolean with a getter. It is false when never set.
 */
package com.valvivio.video.bean;

/** A reply that only says whether the request took effect. */
public class DataEntity {
    private boolean data;

    public boolean getData() {
        return data;
    }
}
