package com.valvivio.video.bean.pk;

/** A revenge PK was asked for. */
public class PkRevengeApplyEntity {
}
