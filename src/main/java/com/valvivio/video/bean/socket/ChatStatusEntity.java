/*
 * Wraps one nested type whose only value, mng, reads false unless the field is filled.
 */
package com.valvivio.video.bean.socket;

/** Chat server status of the room (reply of getChatStatus). */
public class ChatStatusEntity {
    public static class PermissionInfoUpdate {
        private boolean mng;

        public boolean isMng() {
            return mng;
        }
    }
}
