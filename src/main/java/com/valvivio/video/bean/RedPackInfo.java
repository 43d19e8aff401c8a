/*
 * Two public, mutable ints. getNumber is a field, not a method.
 */
package com.valvivio.video.bean;

/** The red pack of an opened-red-pack reply: how many were taken of how many. */
public class RedPackInfo {
    public int getNumber;
    public int count;
}
