package com.valvivio.video.bean.pk;

/** A revenge PK was accepted. */
public class PkRevengeAcceptEntity {
}
