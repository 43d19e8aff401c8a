package com.valvivio.video.bean.pay;

/** A WeChat Pay order. */
public class WeixinOrderEntity {
}
