/*
 * A read-only kick notice: the user name, the content text, and a system message in sys_msg, each
 * null when never filled.
 */
package com.valvivio.video.bean.chat;

/** Room message: a user was kicked out. */
public class KickUserMessage {
    private String name;
    private String content;
    private String sys_msg;

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    public String getSys_msg() {
        return sys_msg;
    }
}
