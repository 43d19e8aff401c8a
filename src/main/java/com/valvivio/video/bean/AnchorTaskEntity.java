/*
 * Wraps the TaskList item type, which holds a read-only status and title per task. The outer class
 * has no fields of its own.
 */
package com.valvivio.video.bean;

/** An anchor task. */
public class AnchorTaskEntity {
    /** One task of the task list; the list is shown ordered by status. */
    public static class TaskList {
        private int status;
        private String title;

        public String getTitle() {
            return title;
        }

        public int getStatus() {
            return status;
        }
    }
}
