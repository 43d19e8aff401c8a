package com.valvivio.video.bean.pay;

/** Result of buying a guard. */
public class BuyGuardResultEntity {
}
