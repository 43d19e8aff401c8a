package com.valvivio.video.bean.pay;

/** A page of payment records. */
public class PayCommonRecordEntityArray {
}
