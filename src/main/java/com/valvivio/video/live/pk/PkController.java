package com.valvivio.video.live.pk;

/** Shortest form until issue 11 (PK): PlayerActivity only declares fields of this type. */
public class PkController {
}
