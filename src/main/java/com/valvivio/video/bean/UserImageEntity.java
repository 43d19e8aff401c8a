package com.valvivio.video.bean;

/** A user's picture. */
public class UserImageEntity {
}
