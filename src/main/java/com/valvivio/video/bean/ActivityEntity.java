/*
 * Read-only to callers: there are no setters, only getters for the title and the description.
 */
package com.valvivio.video.bean;

/** An activity's detail (reply of getActivityDetail). */
public class ActivityEntity {
    private String title;
    private String description;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
