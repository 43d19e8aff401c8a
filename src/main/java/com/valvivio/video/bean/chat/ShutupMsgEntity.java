/*
 * Exposes only the ct string, read-only, null if never filled.
 */
package com.valvivio.video.bean.chat;

/** Room message: a user was muted. */
public class ShutupMsgEntity {
    private String ct;

    public String getCt() {
        return ct;
    }
}
