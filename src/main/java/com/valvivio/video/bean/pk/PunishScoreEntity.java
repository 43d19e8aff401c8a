package com.valvivio.video.bean.pk;

/** The score during the punishment time; handed on to the PK view. */
public class PunishScoreEntity {
}
