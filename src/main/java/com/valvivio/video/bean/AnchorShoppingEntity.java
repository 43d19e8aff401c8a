/*
 * Carries only a public, mutable title field for the shop item.
 */
package com.valvivio.video.bean;

/** One item of an anchor's shop. */
public class AnchorShoppingEntity {
    public String title;
}
