package com.valvivio.video.activity_new.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.valvivio.video.bean.video2.VideoEntity2;

import java.lang.ref.WeakReference;

/**
 * A user's info card in the room: the anchor's (with its fans level), a fans-group member's, or
 * any user's with the room's actions. The room's two user-info dialogs are this one class.
 * Shortest form until issue 9 (user card).
 */
public class UserInfoDialog extends Dialog {
    protected boolean isMine;
    protected View.OnClickListener host;
    private String logoUrl;
    private String nickname;
    private String vid;
    private String name;
    private int level;
    private Object roomCallback;

    public UserInfoDialog(Context context) {
        super(context);
    }

    public UserInfoDialog(Activity activity, boolean isMine, View.OnClickListener host) {
        super(activity);
        this.isMine = isMine;
        this.host = host;
    }

    public void show(String logoUrl, String nickname, String vid, String name, int index) {
        bind(logoUrl, nickname, vid, name, index);
        show();
    }

    public void showFan(String logoUrl, String nickname, String vid, int userNum) {
        bind(logoUrl, nickname, vid, null, userNum);
        show();
    }

    public void setGuardInfo(String logoUrl, String nickname, String vid, String name, int fansLevel) {
        bind(logoUrl, nickname, vid, name, fansLevel);
    }

    /** roomCallback: the room's LiveEndPresenter.RoomCallback (typed Object until it is in the build). */
    public void setLiveRoomCallback(Object roomCallback) {
        this.roomCallback = roomCallback;
    }

    /**
     * presenter: the room's LiveContract; roomCallback: LiveEndPresenter.RoomCallback; listener:
     * callback.UserDialogListener (typed Object until those are in the build).
     */
    public void showUser(WeakReference<Activity> activity, VideoEntity2 video, String name, boolean isAnchor,
                         boolean isSelfRoom, boolean isLiveRoom, Object presenter, Object roomCallback,
                         int orientation, Object listener, boolean enableShare, boolean requestFollow) {
        this.roomCallback = roomCallback;
        bind(null, null, video == null ? null : video.getVid(), name, 0);
        show();
    }

    private void bind(String logoUrl, String nickname, String vid, String name, int level) {
        this.logoUrl = logoUrl;
        this.nickname = nickname;
        this.vid = vid;
        this.name = name;
        this.level = level;
        setTitle(nickname != null ? nickname : name);
    }
}
