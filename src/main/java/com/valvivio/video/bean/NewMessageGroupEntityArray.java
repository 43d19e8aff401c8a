/*
 * A read-only list of message groups. Each Group exposes an id, a title and an unread count
 * through getters only.
 */
package com.valvivio.video.bean;

import java.util.List;

/** The message groups of the message center. */
public class NewMessageGroupEntityArray {
    /**
     * Stays null when never filled.
     */
    private List<Group> groups;

    public List<Group> getGroups() {
        return groups;
    }

    /** One group: its id, title and how many of its messages are unread. */
    public static class Group {
        private String groupid;
        private String title;
        /**
         * A count that is zero when never filled.
         */
        private int unread;

        public String getGroupid() {
            return groupid;
        }

        public String getTitle() {
            return title;
        }

        public int getUnread() {
            return unread;
        }
    }
}
