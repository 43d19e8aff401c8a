package com.valvivio.video.bean.socket;

/** Comments of a room fetched from the chat server (reply of getChatComments). */
public class ChatCommentEntityArray {
}
