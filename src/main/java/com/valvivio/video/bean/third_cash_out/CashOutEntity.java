/*
 * Holds total and available amounts as long values, with a flag and a reason string. The getter
 * getAvailable uses the get prefix rather than is.
 */
package com.valvivio.video.bean.third_cash_out;

public class CashOutEntity {
    private long totalAmount;
    private long availableAmount;
    private boolean available;
    private String unavailableReason;

    public long getTotalAmount() {
        return totalAmount;
    }

    public long getAvailableAmount() {
        return availableAmount;
    }

    public boolean getAvailable() {
        return available;
    }

    public String getUnavailableReason() {
        return unavailableReason;
    }
}
