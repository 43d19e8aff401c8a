/*
 * Public, mutable fields: the taker's nickname and the int value taken.
 */
package com.valvivio.video.bean;

/** A user who took a share of a red pack. */
public class RedPackUser {
    public String nickname;
    public int value;
}
