package com.valvivio.video.bean.pay;

/** An Alipay order. */
public class AlipayOrderEntity {
}
