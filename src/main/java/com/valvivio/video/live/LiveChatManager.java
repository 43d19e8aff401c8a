/*
 * Routes the room's chat entry to one of two screens. The anchor, any call that carries a group
 * id, and a viewer with no IM user all open MessageActivity; any other viewer gets ChatUtil's
 * one-to-one chat, opened by imUser.
 */
package com.valvivio.video.live;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.valvivio.video.activity_new.activity.message.MessageActivity;
import com.valvivio.video.chat_new.ChatUtil;

/**
 * The private-chat (IM) panel opened from a room, for the anchor's or a viewer's IM user: a viewer
 * chats with the room's anchor (through the IM hand-off, ChatUtil), the anchor (or a message
 * group) opens the user's messages.
 */
public class LiveChatManager {
    private final Activity activity;
    private final String imUser;
    private final boolean isAnchor;
    private String anchorNickname;
    private String anchorLogo;
    private int mode;

    public LiveChatManager(Activity activity, String imUser, boolean isAnchor) {
        this.activity = activity;
        this.imUser = imUser;
        this.isAnchor = isAnchor;
    }

    public void setAnchorInfo(String nickname, String logoUrl) {
        anchorNickname = nickname;
        anchorLogo = logoUrl;
    }

    public void open(String groupId, String type, boolean isNormal) {
        // Example: a viewer with imUser set and an empty groupId reaches the else branch, but the
        // same viewer with a groupId goes to MessageActivity; TextUtils.isEmpty treats null and
        // empty alike.
        if (isAnchor || !TextUtils.isEmpty(groupId) || TextUtils.isEmpty(imUser)) {
            activity.startActivity(new Intent(activity, MessageActivity.class));
        } else {
            ChatUtil.openChatRoomByNumber(activity, imUser);
        }
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void stop() {
    }

    public void release() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
