package com.valvivio.video.bean.gift;

/** The extra value a package tool carries. */
public class BinaryValueEntity {
}
