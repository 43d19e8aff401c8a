package com.valvivio.video.bean.chat;

/** The message notification settings. */
public class MessageNotifyEntity {
}
