package com.valvivio.video.bean.pk;

/** The PK result; handed on to the PK view. */
public class PkResultEntity {
}
