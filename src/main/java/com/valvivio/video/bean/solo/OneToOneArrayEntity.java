package com.valvivio.video.bean.solo;

/** A page of one-to-one chat offers. */
public class OneToOneArrayEntity {
}
