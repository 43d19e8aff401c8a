package com.valvivio.video.bean;

/** The discover page content. */
public class FindEntity {
}
