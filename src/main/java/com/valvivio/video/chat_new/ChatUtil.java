/*
 * Static hand-off: openChatRoomByNumber writes one log line with the user's name and opens no
 * screen.
 */
package com.valvivio.video.chat_new;

import android.app.Activity;

import com.valvivio.video.utils.LogUtils;

/** The hand-off to the IM service's private chat. Shortest form: the IM service is not rebuilt, so the request is only logged. */
public class ChatUtil {

    public static void openChatRoomByNumber(Activity activity, String name) {
        LogUtils.log("ChatUtil", "private chat with " + name);
    }
}
