package com.valvivio.video.live.pk;

/** Shortest form: PlayerActivity only declares fields of this type; nothing sets them. */
public class PkController {
}
