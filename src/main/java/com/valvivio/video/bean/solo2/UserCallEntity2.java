package com.valvivio.video.bean.solo2;

/** Result of a user's one-to-one call. */
public class UserCallEntity2 {
}
