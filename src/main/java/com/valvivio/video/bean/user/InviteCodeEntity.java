package com.valvivio.video.bean.user;

/** Result of redeeming an invite code. */
public class InviteCodeEntity {
}
