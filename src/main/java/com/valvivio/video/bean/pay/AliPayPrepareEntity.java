package com.valvivio.video.bean.pay;

/** An Alipay order being prepared. */
public class AliPayPrepareEntity {
}
