package com.valvivio.video.bean.pk;

/** An assigned PK was not confirmed in time. */
public class PkAssignConfirmTimeout {
}
