package com.valvivio.video.bean.wish;

import java.io.Serializable;

/** The anchor's wish gifts; handed on to the room pager. */
public class WishGiftBean implements Serializable {
}
