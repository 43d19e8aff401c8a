package com.valvivio.video.bean.pk;

/** The PK was refused. */
public class PkRefuseEntity {
}
