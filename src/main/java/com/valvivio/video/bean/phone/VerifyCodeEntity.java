/*
 * Holds the registered int from an SMS code check reply.
 */
package com.valvivio.video.bean.phone;

/** Reply of an SMS code check. */
public class VerifyCodeEntity {
    private int registered;

    public int getRegistered() {
        return registered;
    }
}
