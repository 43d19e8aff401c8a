package com.valvivio.video.bean.swipe;

/** The swipe page. */
public class SwipeBean {
    /** A user of the swipe page. */
    public static class SwipeItemUser {
    }
}
