package com.valvivio.video.bean.pay;

/** Result of joining a fans group. */
public class BuyFanResultEntity {
}
