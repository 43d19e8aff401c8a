package com.valvivio.video.bean.userinfo;

/** Sign-in (check-in) result. */
public class SignEntity {
}
