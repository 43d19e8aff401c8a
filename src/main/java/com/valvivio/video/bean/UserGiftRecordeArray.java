package com.valvivio.video.bean;

/** A page of a user's gift records. */
public class UserGiftRecordeArray {
}
