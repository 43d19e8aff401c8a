package com.valvivio.video.bean.pay;

/** A PayPal order. */
public class PaypalOrderResult {
}
