package com.valvivio.video.bean.guess;

/** A PK guess opened; handed on to the PK view. */
public class PkGuessPushEntity {
}
