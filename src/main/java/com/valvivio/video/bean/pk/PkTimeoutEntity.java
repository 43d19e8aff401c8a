package com.valvivio.video.bean.pk;

/** PK matching timed out. */
public class PkTimeoutEntity {
}
