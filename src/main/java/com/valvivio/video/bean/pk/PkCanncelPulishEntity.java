package com.valvivio.video.bean.pk;

/** The punishment was cancelled; handed on to the PK view. */
public class PkCanncelPulishEntity {
}
