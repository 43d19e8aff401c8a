/*
 * Holds one waiting user's name, picture URL and stealth flag, read only through getters;
 * MicApplyEntity's waitList is made of these.
 */
package com.valvivio.video.bean.link_mic;

/** A user waiting for the link mic. */
public class MicWaitingUser {
    private String name;
    private String logourl;
    private boolean liveStealth;

    public String getName() {
        return name;
    }

    public String getLogourl() {
        return logourl;
    }

    public boolean isLiveStealth() {
        return liveStealth;
    }
}
