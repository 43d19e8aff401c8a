package com.valvivio.video.bean.pk;

/** An assigned PK was refused. */
public class PkAssignReject {
}
