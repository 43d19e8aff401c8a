/*
 * A read-only reply with a session id, an account name, and a needNamePassword flag that is false
 * unless the reply set it.
 */
package com.valvivio.video.bean;

/** Reply of a login: the new session and the account name. */
public class LoginEntity {
    private String sessionId;
    private String name;
    private boolean needNamePassword;

    public String getSessionId() {
        return sessionId;
    }

    public String getName() {
        return name;
    }

    public boolean isNeedNamePassword() {
        return needNamePassword;
    }
}
