package com.valvivio.video.bean.pk;

/** The PK score; handed on to the PK view. */
public class PkScoreEntity {
}
