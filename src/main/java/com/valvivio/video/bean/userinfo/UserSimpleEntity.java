/*
 * Carries a single flag, followed, which is false when never filled.
 */
package com.valvivio.video.bean.userinfo;

/** Relation of the viewer to a user. */
public class UserSimpleEntity {
    private boolean followed;

    public boolean isFollowed() {
        return followed;
    }
}
