package com.valvivio.video.chat_new.object.entity;

/** The chat sessions of the user (reply of getChatSessions). */
public class ChatSessionArray {
}
