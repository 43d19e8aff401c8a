/*
 * sendGift gets the gift id and the quantity; giftSendDismiss carries nothing.
 */
package com.valvivio.video.view.popwindow.listener;

/** Hears the gift quantity popup: a quantity picked for a gift, or the popup closed. */
public interface GiftSendListener {
    void giftSendDismiss();

    void sendGift(String giftId, int count);
}
