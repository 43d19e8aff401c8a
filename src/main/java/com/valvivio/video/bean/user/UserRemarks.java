package com.valvivio.video.bean.user;

/** The remarks the user gave to other users. */
public class UserRemarks {
}
