/*
 * Wraps one status flag, false until set, read through isStatus.
 */
package com.valvivio.video.bean.pay;

public class UserTicketResult {
    private boolean status;

    public boolean isStatus() {
        return status;
    }
}
