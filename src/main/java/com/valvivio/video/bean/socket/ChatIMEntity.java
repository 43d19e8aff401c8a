package com.valvivio.video.bean.socket;

/** IM account of a chat (reply of getChatIM). */
public class ChatIMEntity {
}
