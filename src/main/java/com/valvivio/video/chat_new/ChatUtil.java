package com.valvivio.video.chat_new;

import android.app.Activity;

import com.valvivio.video.utils.LogUtils;

/** Shortest form until issue 9 (private chat): the app has no private-chat screen yet, so the request is only logged. */
public class ChatUtil {

    public static void openChatRoomByNumber(Activity activity, String name) {
        LogUtils.log("ChatUtil", "private chat with " + name);
    }
}
