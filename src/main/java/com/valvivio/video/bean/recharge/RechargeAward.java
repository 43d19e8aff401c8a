package com.valvivio.video.bean.recharge;

/** A recharge award. */
public class RechargeAward {
}
