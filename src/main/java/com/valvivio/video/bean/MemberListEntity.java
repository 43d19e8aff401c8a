package com.valvivio.video.bean;

/** A page of fans-group members. */
public class MemberListEntity {
}
