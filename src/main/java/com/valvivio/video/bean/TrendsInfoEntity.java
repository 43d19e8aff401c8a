package com.valvivio.video.bean;

/** A trend (moment) post. */
public class TrendsInfoEntity {
}
