/*
 * Read-only room-message fields with snake-case names, and getters that keep those names, for
 * example getNoble_name.
 */
package com.valvivio.video.bean;

/** Room message: a user bought a noble rank. */
public class NobleOpenMessageEntity {
    private String name;
    private String nickname;
    private String noble_name;
    /**
     * noble_level is an int that sits beside the noble_name text.
     */
    private int noble_level;
    /**
     * Three independent visibility flags, live_stealth, list_stealth and room_show, each false
     * unless set.
     */
    private boolean live_stealth;
    private boolean list_stealth;
    private boolean room_show;

    public String getName() {
        return name;
    }

    public String getNickname() {
        return nickname;
    }

    public String getNoble_name() {
        return noble_name;
    }

    public int getNoble_level() {
        return noble_level;
    }

    public boolean isLive_stealth() {
        return live_stealth;
    }

    public boolean isList_stealth() {
        return list_stealth;
    }

    public boolean isRoom_show() {
        return room_show;
    }
}
