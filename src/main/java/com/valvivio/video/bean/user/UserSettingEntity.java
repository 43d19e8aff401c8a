package com.valvivio.video.bean.user;

/** The user's settings. */
public class UserSettingEntity {
}
