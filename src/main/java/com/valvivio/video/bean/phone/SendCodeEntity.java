/*
 * Holds an SMS code request reply: the sms_id and registered ints, both read-only.
 */
package com.valvivio.video.bean.phone;

/** Reply of an SMS code request. */
public class SendCodeEntity {
    private int sms_id;
    private int registered;

    public int getSms_id() {
        return sms_id;
    }

    public int getRegistered() {
        return registered;
    }
}
