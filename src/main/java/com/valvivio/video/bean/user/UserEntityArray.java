package com.valvivio.video.bean.user;

/** A page of users (reply of the user list requests). */
public class UserEntityArray {
}
