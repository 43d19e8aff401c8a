package com.valvivio.video.bean;

/** A page of users. */
public class NewUserEntityArray {
}
