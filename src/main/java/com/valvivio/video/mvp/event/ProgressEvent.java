/*
 * Bundles five public progress values, each assigned directly by the constructor.
 */
package com.valvivio.video.mvp.event;

public class ProgressEvent {

    public int position;
    public boolean visible;
    public int total;
    public int offset;
    public int limit;

    /**
     * Arguments are stored without checks, so any int values are accepted.
     */
    public ProgressEvent(int position, boolean visible, int total, int offset, int limit) {
        this.position = position;
        this.visible = visible;
        this.total = total;
        this.offset = offset;
        this.limit = limit;
    }
}
