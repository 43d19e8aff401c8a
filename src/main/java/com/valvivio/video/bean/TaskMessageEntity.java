/*
 * Carries only the name field, read-only, null if never filled.
 */
package com.valvivio.video.bean;

/** Room message: a task was completed. */
public class TaskMessageEntity {
    private String name;

    public String getName() {
        return name;
    }
}
