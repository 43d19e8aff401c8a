/*
 * Static name-to-User map: a later save under the same name replaces the earlier entry, and a null
 * user or null name is skipped.
 */
package com.valvivio.video.chat_new;

import com.valvivio.video.bean.user.User;

import java.util.HashMap;
import java.util.Map;

/** Users met in rooms, kept by name for the private chat. Shortest form: nothing reads the cache (the private chat is the IM service, which is not rebuilt). */
public class ChatUserUtil {
    private static final Map<String, User> CACHE = new HashMap<>();

    public static void saveUserinfoToCache(User user) {
        if (user != null && user.getName() != null) {
            CACHE.put(user.getName(), user);
        }
    }
}
