/*
 * One read-only flag, false when never filled.
 */
package com.valvivio.video.bean.change_psd;

/** Whether the account's password is still the initial one. */
public class CheckPsdEntity {
    private boolean init;

    public boolean getInit() {
        return init;
    }
}
