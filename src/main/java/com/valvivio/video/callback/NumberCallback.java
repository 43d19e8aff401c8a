/*
 * Single-method callback; VideoSetPriceDialog calls onNumber with the price it sent.
 */
package com.valvivio.video.callback;

/** Hands on a number the user settled on (a price set in a dialog). */
public interface NumberCallback {
    void onNumber(int number);
}
