package com.valvivio.video.bean;

/** An activity's detail (reply of getActivityDetail). */
public class ActivityEntity {
}
