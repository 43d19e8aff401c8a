/*
 * A read-only list of messages for one group. Each Item gives its content and its time, with the
 * time kept as a String.
 */
package com.valvivio.video.bean;

import java.util.List;

/** The messages of one message group. */
public class NewMessageItemEntityArray {
    private List<Item> items;

    public List<Item> getItems() {
        return items;
    }

    /** One message: its text and when it was sent. */
    public static class Item {
        private String content;
        /**
         * Kept as text and not parsed into a number here.
         */
        private String time;

        public String getContent() {
            return content;
        }

        public String getTime() {
            return time;
        }
    }
}
