/*
 * Callbacks a paid room's preview fires to pay, recharge, close or share.
 */
package com.valvivio.video.live.pay;

/** The buttons of a paid room's preview. */
public interface PayViewListener {
    void onPayWithEcoin();

    void onRecharge();

    void onClose();

    void onPayWithTicket();

    void onShare(String url);
}
