/*
 * Superclass of User. It holds the name plus the title's text and colour strings, all read-only
 * here and inherited unchanged by subclasses.
 */
package com.valvivio.video.bean.user;

/** Name and title of a user, the part that every user record carries. */
public class BaseUserEntity {
    private String name;
    private String title_name;
    private String title_color;

    public String getName() {
        return name;
    }

    public String getTitle_name() {
        return title_name;
    }

    public String getTitle_color() {
        return title_color;
    }
}
