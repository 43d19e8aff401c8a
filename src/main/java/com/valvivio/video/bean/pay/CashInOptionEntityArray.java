package com.valvivio.video.bean.pay;

/** The recharge options. */
public class CashInOptionEntityArray {
}
