package com.valvivio.video.mvp.bean;

/** A chat server reply holding a T. */
public class ChatBean<T> {
}
