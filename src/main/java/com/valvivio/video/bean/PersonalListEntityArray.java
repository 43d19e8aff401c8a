package com.valvivio.video.bean;

/** A page of a personal list. */
public class PersonalListEntityArray {
}
