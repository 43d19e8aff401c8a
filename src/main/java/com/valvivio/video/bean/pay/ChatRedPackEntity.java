package com.valvivio.video.bean.pay;

/** A red pack sent in a chat. */
public class ChatRedPackEntity {
}
