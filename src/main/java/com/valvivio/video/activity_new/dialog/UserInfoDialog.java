/*
 * Every entry point stores the user through bind and sets the title from the nickname, or from the
 * name when there is none. show and showFan then display the dialog, while setGuardInfo only
 * binds. showUser goes further: it fills the card layout, decides who sees follow and the manage
 * row, then loads the follow state over the network, which enables the follow button. Every other
 * action dismisses first and then calls the RoomCallback captured at that moment.
 */
package com.valvivio.video.activity_new.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ccvideo.R;
import com.lzy.okgo.b.f;
import com.lzy.okgo.model.Response;
import com.valvivio.video.api.ApiHelper;
import com.valvivio.video.bean.userinfo.UserSimpleEntity;
import com.valvivio.video.bean.video2.VideoEntity2;
import com.valvivio.video.callback.UserDialogListener;
import com.valvivio.video.callback.FollowCallback;
import com.valvivio.video.live.LiveEndPresenter;
import com.valvivio.video.prefs.AppPreferences;
import com.valvivio.video.utils.ManagerUtils;
import com.valvivio.video.utils.ToastUtils;

import java.lang.ref.WeakReference;

/**
 * A user's info card in the room: the anchor's (with its fans level), a fans-group member's, or
 * any user's with the room's actions. The room's two user-info dialogs are this one class.
 * The room's card (showUser) names the user and offers follow, reply and report, and to the anchor
 * and the room's managers put out and freeze; each action goes back to the room's RoomCallback.
 */
public class UserInfoDialog extends Dialog {
    /**
     * Kept only for subclasses; they are the constructor arguments, which nothing here reads.
     */
    protected boolean isMine;
    protected View.OnClickListener host;
    private String logoUrl;
    private String nickname;
    private String vid;
    private String name;
    private int level;
    /**
     * The latest callback set by setLiveRoomCallback or showUser. The lambdas in showUser use
     * their own captured copy instead.
     */
    private LiveEndPresenter.RoomCallback roomCallback;

    public UserInfoDialog(Context context) {
        super(context);
    }

    public UserInfoDialog(Activity activity, boolean isMine, View.OnClickListener host) {
        super(activity);
        this.isMine = isMine;
        this.host = host;
    }

    /**
     * index is stored as the level, so for this caller the level is the position it passes in.
     */
    public void show(String logoUrl, String nickname, String vid, String name, int index) {
        bind(logoUrl, nickname, vid, name, index);
        show();
    }

    public void showFan(String logoUrl, String nickname, String vid, int userNum) {
        // With no name, the title here always comes from the nickname.
        bind(logoUrl, nickname, vid, null, userNum);
        show();
    }

    /**
     * Binds without showing, so the host decides later when the dialog appears.
     */
    public void setGuardInfo(String logoUrl, String nickname, String vid, String name, int fansLevel) {
        bind(logoUrl, nickname, vid, name, fansLevel);
    }

    public void setLiveRoomCallback(LiveEndPresenter.RoomCallback roomCallback) {
        this.roomCallback = roomCallback;
    }

    /** presenter: the room's LiveContract. */
    public void showUser(WeakReference<Activity> activity, VideoEntity2 video, String name, boolean isAnchor,
                         boolean isSelfRoom, boolean isLiveRoom, Object presenter, LiveEndPresenter.RoomCallback roomCallback,
                         int orientation, UserDialogListener listener, boolean enableShare, boolean requestFollow) {
        this.roomCallback = roomCallback;
        // The logo and nickname are cleared, so the title falls back to name.
        bind(null, null, video == null ? null : video.getVid(), name, 0);
        // Captured locally so the button actions keep this callback even if setLiveRoomCallback
        // replaces the field later.
        LiveEndPresenter.RoomCallback room = roomCallback;
        String me = AppPreferences.getInstance().getUserName();
        // With no video the anchor is the empty string, which no non-empty name equals.
        String anchor = video == null ? "" : video.getName();
        // The layout is replaced on every showUser, so listeners from an earlier call do not carry
        // over.
        setContentView(R.layout.dialog_user_card);
        ((TextView) findViewById(R.id.user_card_name_tv)).setText(name);
        // name must not be null, since equals is called on it. The manage row appears only for the
        // anchor or a room manager, and never on their own card or on the anchor's card. A manager
        // opening the anchor's card sees no kick or freeze.
        boolean canManage = (isAnchor || ManagerUtils.isManager(me, anchor)) && !name.equals(me) && !name.equals(anchor);
        findViewById(R.id.user_card_manage_ll).setVisibility(canManage ? View.VISIBLE : View.GONE);
        TextView follow = findViewById(R.id.user_card_follow_btn);
        // Follow is hidden on your own card but shown, with no click action yet, on every other
        // card until the request answers.
        follow.setVisibility(name.equals(me) ? View.GONE : View.VISIBLE);
        ApiHelper.getSimpleUser(this, name, new f<UserSimpleEntity>() {
            @Override
            public void onSuccess(Response<UserSimpleEntity> response) {
                // A missing body counts as not followed, so the button offers follow.
                boolean followed = response.body() != null && response.body().isFollowed();
                follow.setText(followed ? R.string.user_card_unfollow : R.string.user_card_follow);
                // The callback gets the opposite of the loaded state, so one tap toggles it. The
                // label is not updated here, because success closes the dialog.
                follow.setOnClickListener(v -> room.onFollow(name, !followed, new FollowCallback() {
                    @Override
                    public void onSuccess(boolean now) {
                        // The room hears about a follow change only when the card belongs to the
                        // anchor. Other users' follows just close the card.
                        if (name.equals(anchor)) {
                            if (now) room.onFollowed(); else room.onUnfollowed();
                        }
                        dismiss();
                    }

                    @Override
                    public void onFailure(String message) {
                        // On failure the card stays open with the old label, so the user can try
                        // again.
                        ToastUtils.show(getContext(), message);
                    }
                }));
            }
        });
        // The nickname field is read at tap time, so it holds whatever the last bind set.
        findViewById(R.id.user_card_reply_btn).setOnClickListener(v -> act(() -> room.onReply(0L, name, nickname)));
        findViewById(R.id.user_card_report_btn).setOnClickListener(v -> act(() -> room.onReport(name)));
        findViewById(R.id.user_card_kick_btn).setOnClickListener(v -> act(() -> room.onKickOut(name)));
        findViewById(R.id.user_card_freeze_btn).setOnClickListener(v -> act(() -> room.onFreeze(name)));
        show();
    }

    /**
     * Dismissing before the action means the card is already gone if the callback opens a new
     * screen or dialog.
     */
    private void act(Runnable action) {
        dismiss();
        action.run();
    }

    private void bind(String logoUrl, String nickname, String vid, String name, int level) {
        this.logoUrl = logoUrl;
        this.nickname = nickname;
        this.vid = vid;
        this.name = name;
        this.level = level;
        // With both nickname and name null, the title is set to null.
        setTitle(nickname != null ? nickname : name);
    }
}
