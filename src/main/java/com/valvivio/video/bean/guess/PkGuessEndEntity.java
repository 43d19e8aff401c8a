package com.valvivio.video.bean.guess;

/** A PK guess ended; handed on to the PK view. */
public class PkGuessEndEntity {
}
