package com.valvivio.video.live;

import android.app.Activity;
import android.content.Intent;

/**
 * The private-chat (IM) panel opened from a room, for the anchor's or a viewer's IM user.
 * Shortest form until issue 9 (chat): it keeps who chats with whom and opens nothing yet.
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
