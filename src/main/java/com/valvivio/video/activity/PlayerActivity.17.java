package com.valvivio.video.activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.ccvideo.R;
import com.lzy.okgo.b.f;
import com.lzy.okgo.request.PostRequest;
import com.valvivio.video.activity_new.dialog.GiftPanelDialog;
import com.valvivio.video.activity_new.dialog.GuardInfoDialog;
import com.valvivio.video.adapter.WatchingUserAdapter;
import com.valvivio.video.adapter.recycler.CommentRcvAdapter;
import com.valvivio.video.api.ApiHelper;
import com.valvivio.video.api.ApiUrls;
import com.valvivio.video.api.LiveContract;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.base.BasePlayerActivity;
import com.valvivio.video.bean.GiftAllBean;
import com.valvivio.video.bean.LiveRoomConfig;
import com.valvivio.video.bean.guard.GuardOptionsEntity;
import com.valvivio.video.bean.pay.MyAssetEntity;
import com.valvivio.video.bean.socket.ChatMessageEntity;
import com.valvivio.video.bean.socket.NewComment;
import com.valvivio.video.bean.socket.WatchingUserEntity;
import com.valvivio.video.bean.user.BaseUserEntity;
import com.valvivio.video.bean.user.User;
import com.valvivio.video.bean.video.CountDownEntity;
import com.valvivio.video.bean.video2.VideoEntity2;
import com.valvivio.video.dialog.KickUserResultDialog;
import com.valvivio.video.listener.DialogListener;
import com.valvivio.video.live.GuardManager;
import com.valvivio.video.live.LiveChatManager;
import com.valvivio.video.live.LiveController;
import com.valvivio.video.mvp.view.dialog.ChatDialog;
import com.valvivio.video.prefs.AppPreferences;
import com.valvivio.video.utils.BuildChannel;
import com.valvivio.video.utils.DialogUtils;
import com.valvivio.video.utils.DisplayUtils;
import com.valvivio.video.utils.LogUtils;
import com.valvivio.video.utils.ScreenUtils;
import com.valvivio.video.utils.TimeUtils;
import com.valvivio.video.utils.ToastUtils;
import com.valvivio.video.utils.UserInfoBinder;
import com.valvivio.video.view.ClickableRelativeLayout;
import com.valvivio.video.view.GameView;
import com.valvivio.video.view.GiftRankViewWrapper;
import com.valvivio.video.view.GuideTipView;
import com.valvivio.video.view.VerticalFlipViewWrapper;
import com.valvivio.video.view.controller.EndViewController;
import com.valvivio.video.view_new.ProgressRelativeLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PlayerActivity extends BasePlayerActivity implements View.OnClickListener, LiveContract.LiveContractCallback,
        com.valvivio.video.live.link_mic.LinkMicContract.LinkMicListener,
        com.valvivio.video.live.solo.presenter.SoloContract.SoloListener,
        GiftRankViewWrapper.GiftRankListener {

    public VideoEntity2 videoEntity;

    /**
     * -1 until an expire dialog is shown, then the index (0 to 2) of the tier it reported.
     */
    private int currentIndex = -1;
    private DialogListener dialogListener = new DialogListener() {

        @Override
        public void close() {

        }

        @Override
        public void ok() {

        }
    };
    private int mViewerCount;
    private View contributorView;
    protected boolean allowMic = false;
    protected boolean linkMicConnecting = false;
    protected boolean linkMicApplied = false;
    protected LiveRoomConfig roomConfig;
    public boolean isAnchor;
    public GuardOptionsEntity guardOptions;
    public ImageView coverImage2;

    public LiveController liveController;
    public int fansGroupType;
    public boolean inPk;
    protected PlayerHandler handler;
    protected String vid = "";
    protected String imUserId = "";
    protected int watchingUserCount;
    protected int festCount;
    protected CommentRcvAdapter commentAdapter;
    protected boolean inPk2;
    protected LiveContract commentPresenter;
    protected VerticalFlipViewWrapper verticalFlipView;
    protected GameView gameView;
    protected int mWatchCount;
    protected int currentTabIndex;
    protected TextView hintText;
    protected FrameLayout containerLayout;
    protected FrameLayout.LayoutParams containerLayoutParams;
    protected ImageView guideImage;
    protected ConvenientBanner bannerView2;
    protected ClickableRelativeLayout clickableLayout;
    protected View bottomBar;
    protected int giftCountCache;
    protected List<WatchingUserEntity> watchingUsers;
    protected ProgressRelativeLayout progressLayout;
    protected WatchingUserAdapter watchingAdapter;
    int awardIndex;
    protected AppPreferences preferences;
    protected int displayedCount;
    protected long flowerCount;
    protected long riceRollCount;
    protected long lastRiceRollCount = -1L;
    protected boolean isAudioOnly;
    ChatMessageEntity.GiftAwardEntity giftAward;
    boolean isMemedaVisible = true;
    ImageView guideComment;
    protected boolean isSoundOn = false;
    protected Dialog dialogOne;
    private RecyclerView barrageList2;
    protected List<NewComment> commentBuffer = new ArrayList<>();
    private int commentMode = 0;
    private ChatDialog chatDialog;
    private NewComment latestComment;
    private boolean barrageSuppressed;
    private String pkId = "";

    /**
     * Countdown length in seconds; a purchase after the countdown finished replaces it with
     * countDown's count time.
     */
    private int countDownSeconds = 300;
    private boolean countDownFinished;
    private CountDownEntity countDown;
    private EndViewController bottomActionHelper;
    private LiveChatManager chatManager;
    private GiftPanelDialog currentDialog;
    private ImageView linkMicIcon;
    private RelativeLayout bottomBar2;
    private TextView soloWatcherCount;
    private GuideTipView watchSoloTip;
    private KickUserResultDialog kickResultDialog;
    private View moreContainer;

    private Handler uiHandler;
    private GuideTipView guardTipView;
    private GuardManager guardManager;

    private ImageView gameTopIcon;

    private BaseUserEntity selfUser;

    private String logoUrl;
    private String nickname;
    private String anchorFansName;
    private int anchorFanLevel;
    private GuardInfoDialog userInfoDialog;

    private void refreshContributorView() {
        // Contributors reload only while that view is visible. Without a video entity the
        // horizontal value is 0.
        if (contributorView != null && contributorView.getVisibility() == View.VISIBLE) {
            loadContributors(vid, videoEntity == null ? 0 : videoEntity.getHorizontal());
        }
    }

    private void refreshMyAsset() {
        ApiHelper.getMyAsset(this, new f<MyAssetEntity>() {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<MyAssetEntity> response) {
                MyAssetEntity entity = response.body();
                // Ignored once the activity is finishing. Both cached balances are updated, and an
                // open gift panel gets the new e-coin value.
                if (!isFinishing() && entity != null) {
                    preferences.putLong("key_param_asset_barley_account", entity.getBarley());
                    preferences.putLong("key_param_asset_e_coin_account", entity.getEcoin());
                    if (currentDialog != null) {
                        currentDialog.updateECoin(entity.getEcoin());
                    }
                }
            }
        });
    }

    protected void adjustLayoutForKeyboard(final View view) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateGameViewMargin();
                // The keyboard counts as open only above 100dp. At density 3 that threshold is
                // 300px, and the container's bottom margin becomes keyboard height +
                // (int)(55*3+0.5) = keyboard + 165px.
                if (getKeyboardHeight() > getResources().getDisplayMetrics().density * 100) {
                    containerLayoutParams.bottomMargin = getKeyboardHeight() + (int) (55 * getResources().getDisplayMetrics().density + 0.5f);
                    containerLayout.setLayoutParams(containerLayoutParams);
                }
            }
        });
    }

    protected int getKeyboardHeight() {
        return cn.dreamtobe.kpswitch.b.c.a(this);
    }

    private void updateGameViewMargin() {
        // Margins are adjusted only while the game view is visible, so a hidden game view keeps
        // its old margin.
        if (gameView.getVisibility() != View.VISIBLE) {
            return;
        }
        int keyboardHeight = getKeyboardHeight();
        // The game view sits 52dp above the keyboard. When the controller is expanded it is pinned
        // at 56dp regardless of the keyboard, and bottomBar2 is hidden.
        keyboardHeight += ScreenUtils.dp2px(this, 52);
        if (liveController.isExpanded()) {
            keyboardHeight = ScreenUtils.dp2px(this, 56);
            hideBottomBar2();
        }
        RelativeLayout.LayoutParams lp =
                (RelativeLayout.LayoutParams) gameView.getLayoutParams();
        lp.bottomMargin = keyboardHeight;
        gameView.setLayoutParams(lp);
    }

    protected void hideBottomBar2() {
        if (bottomBar2 != null) {
            bottomBar2.setVisibility(View.INVISIBLE);
        }
    }

    private void resetGameViewMargin() {
        if (gameView.getVisibility() != View.VISIBLE) {
            return;
        }
        RelativeLayout.LayoutParams lp =
                (RelativeLayout.LayoutParams) gameView.getLayoutParams();
        lp.bottomMargin = 0;
        gameView.setLayoutParams(lp);
    }

    protected void resetLayoutMargins() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                resetGameViewMargin();
                containerLayoutParams.bottomMargin = 0;
                containerLayout.setLayoutParams(containerLayoutParams);
                // Only viewers get the bottom actions back, and only in a live room.
                if (!isAnchor && roomConfig.isLiveRoom()) {
                    bottomActionHelper.show();
                }
                if (!isAnchor && verticalFlipView != null) {
                    verticalFlipView.setKeyboardShowing(false);
                }
            }
        });
    }

    private void sendBarrage(String content, boolean appendCheck) {
        if (commentPresenter != null) {
            // The 20-character limit applies only when appendCheck is true; otherwise any length
            // is sent.
            if (appendCheck && !TextUtils.isEmpty(content)
                    && content.length() > 20) {
                ToastUtils.showText(this, getString(R.string.barrage_length_too_long));
            } else {
                barrageSuppressed = false;
                NewComment newComment = null;
                // A pending reply comment is used only when the text starts with "@"; otherwise a
                // fresh comment is built and latestComment is left as it is.
                if (latestComment != null && content.startsWith("@")) {
                    // Strips every "@name:" prefix, so "@09876:hello" becomes "hello" before the
                    // pending reply comment is sent.
                    String reply_name = content.replaceAll("@[^@]+:", "");
                    latestComment.setContent(reply_name); // 去掉前面 "@09876:"
                    commentPresenter.sendComment(latestComment, appendCheck, commentMode);
                    if (guardOptions != null && guardOptions.getList() != null) {
                        // The guard tag comes from the highest open tier, checked at index 2, then
                        // 1, then 0. The list must hold at least three options here because index
                        // 2 is read first.
                        List<GuardOptionsEntity.GuardOption> list = guardOptions.getList();
                        if (list.get(2).getOpen_status() == 1) {
                            latestComment.setGt(list.get(2).getGuardian_id());
                        } else if (list.get(1).getOpen_status() == 1) {
                            latestComment.setGt(list.get(1).getGuardian_id());
                        } else if (list.get(0).getOpen_status() == 1) {
                            latestComment.setGt(list.get(0).getGuardian_id());
                        }

                    }
                    fillCommentUserInfo(latestComment);
                    //藏豆等级
                    latestComment.setNoble_level(preferences.getInt("NOBLE_LEVEL", 0));
                    latestComment.setLiveStealth(preferences.getBoolean("Live_Stealth", false));
                    // Mode 0 hands the comment to handleNewComment. Any other mode appends it to
                    // commentBuffer and scrolls to the new last row, so the insert notification
                    // and the scroll both use size() - 1.
                    if (commentMode == 0) {
                        handleNewComment(latestComment, false);
                    } else {
                        commentBuffer.add(latestComment);
                        commentAdapter.notifyItemInserted(commentBuffer.size() - 1);
                        barrageList2.smoothScrollToPosition(commentBuffer.size() - 1);
                    }
                    // Cleared so the next message that starts with "@" is not sent as a reply
                    // unless a new reply target is set.
                    latestComment = null;
                } else {
                    newComment = new NewComment();
                    newComment.setContent(content);
                    newComment.setVid(videoEntity.getVid());
                    newComment.setName(preferences.getUserName());
                    newComment.setNoble_level(preferences.getInt("NOBLE_LEVEL", 0));
                    newComment.setLiveStealth(preferences.getBoolean("Live_Stealth", false));
                    // Id -1 and empty reply fields mark this as a plain comment, not a reply.
                    newComment.setId(-1L);
                    newComment.setReply_name("");
                    newComment.setReply_nickname("");
                    if (guardOptions != null && guardOptions.getList() != null) {
                        List<GuardOptionsEntity.GuardOption> list = guardOptions.getList();
                        if (list.get(2).getOpen_status() == 1) {
                            newComment.setGt(list.get(2).getGuardian_id());
                        } else if (list.get(1).getOpen_status() == 1) {
                            newComment.setGt(list.get(1).getGuardian_id());
                        } else if (list.get(0).getOpen_status() == 1) {
                            newComment.setGt(list.get(0).getGuardian_id());
                        }
                    }
                    fillCommentUserInfo(newComment);
                    commentPresenter.sendComment(newComment, appendCheck, commentMode);
                    if (commentMode == 0) {
                        handleNewComment(newComment, false);
                    } else {
                        commentBuffer.add(newComment);
                        commentAdapter.notifyItemInserted(commentBuffer.size() - 1);
                        barrageList2.smoothScrollToPosition(commentBuffer.size() - 1);
                    }
                }
            }
        }
    }

    private void fillCommentUserInfo(NewComment newComment) {
        User user = YZBApplication.getCurrentUser();
        newComment.setName(preferences.getUserName());
        newComment.setNickname(user.getNickname());
        newComment.setLevel(user.getLevel());
        newComment.setLogourl(user.getLogourl());
        newComment.setVip_level(user.getVip_level());

        newComment.setAnchorFansName(anchorFansName);
        newComment.setAnchorFanLevel(anchorFanLevel);

        newComment.setFgt(fansGroupType);
        LogUtils.info("粉丝团频道", "组装评论，粉丝团等级：fansType --> " + fansGroupType + " --> inFansGroupLabel = " + displayedCount);
        // Title name and color are copied only when the cached self user is the current user.
        // Otherwise the cache is dropped and reloaded, so this comment goes out without them.
        if (selfUser == null || !selfUser.getName().equals(
                UserInfoBinder.getCurrentUser().getName())) {
            selfUser = null;
            loadSelfUserInfo();
        } else {
            newComment.setTn(selfUser.getTitle_name());
            newComment.setTc(selfUser.getTitle_color());
        }
    }

    public void pauseLiveSession() {
        if (liveController != null) {
            liveController.pause();
        }
    }

    public void resumeLiveSession() {
        liveController.resume();
    }

    public void broadcastWatchCount() {
        if (hintText == null || videoEntity == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction("action_refresh_video_watch_number");
        String charOffline = "";
        if (!TextUtils.isEmpty(hintText.getText())) {
            charOffline = hintText.getText().toString();
        }
        // Removes the person_str suffix from the hint text. Text of "123" plus that suffix yields
        // 123, and any leftover non-digit text yields 0.
        String countValue = charOffline.replace(getString(R.string.person_str), "");
        int number = 0;
        if (!TextUtils.isEmpty(countValue) && TextUtils.isDigitsOnly(countValue)) {
            number = Integer.parseInt(countValue);
        }
        mViewerCount = number;
        intent.putExtra("extra_key_video_id", videoEntity.getVid());
        intent.putExtra("extra_key_video_watching_count", number);
        sendBroadcast(intent);
    }

    public void openChat(String groupId, String type, boolean isNormal) {
        String user = preferences.getImUser();
        // The chat manager is built once. The user counts as anchor when the IM user matches
        // imUserId or the video's IM user. A viewer gets a manager only when videoEntity is set,
        // otherwise the null check below shows the toast.
        if (chatManager == null) {
            // 没玩家没有注册IM，返回错误
            if (TextUtils.isEmpty(user)) {
                ToastUtils.showText(this, getString(R.string.msg_chat_im_user_null));
                return;
            }
            if (user.equals(imUserId) || (videoEntity != null && user.equals(videoEntity.getImuser()))) {
                // 用户是主播
                chatManager = new LiveChatManager(PlayerActivity.this, videoEntity.getImuser() != null ? videoEntity.getImuser() : imUserId, true);
            } else {
                // 用户是观众
                if (videoEntity != null) {
                    chatManager = new LiveChatManager(PlayerActivity.this, videoEntity.getImuser() != null ? videoEntity.getImuser() : imUserId, false);
                    chatManager.setAnchorInfo(videoEntity == null ? "" : videoEntity.getNickname(), videoEntity == null ? "" : videoEntity.getLogourl());
                }
            }
        }
        if (chatManager == null) {
            ToastUtils.showText(this, getString(R.string.msg_chat_im_user_null));
            return;
        }
        // An empty groupId opens with no group and no type.
        if (TextUtils.isEmpty(groupId)) {
            chatManager.open(null, null, isNormal);
        } else {
            chatManager.open(groupId, type, isNormal);
        }
    }

    private void refreshGuardInfo(int fansLevel) {
        if (guardOptions == null || videoEntity == null) {
            return;
        }
        // The manager is created once, and the anchor flag is fixed at that point. Later calls
        // only update its options, nickname and logo.
        if (guardManager == null) {
            boolean anchor = isAnchor || preferences.getUserName()
                    .equals(videoEntity.getName());
            guardManager = new GuardManager(this, videoEntity, anchor);
        }
        guardManager.setGuardOptions(guardOptions);

        if (guardTipView != null && guardTipView.getVisibility() == View.VISIBLE) {
            guardTipView.setVisibility(View.GONE);
        }
        guardManager.setNickname(nickname);
        guardManager.setLogoUrl(logoUrl);

        if (userInfoDialog == null) {
            boolean anchor = isAnchor || preferences.getUserName().equals(videoEntity.getName());
            userInfoDialog = new GuardInfoDialog(this, anchor, this);
        }

        userInfoDialog.setGuardInfo(logoUrl, nickname, videoEntity.getVid(), videoEntity.getName(), fansLevel);
        // The dialog always gets fansLevel, but the guard manager only takes values of 0 or more,
        // so -1 leaves its level unchanged.
        if (fansLevel > -1) {
            guardManager.setFansLevel(fansLevel);
        }
    }

    public void openChatDirect(final String key, final String user, boolean isNormal) {
        // An existing manager is reused, so the user passed here is then used only as the open
        // type.
        if (chatManager == null) {
            chatManager = new LiveChatManager(PlayerActivity.this, user, true);
        }
        if (TextUtils.isEmpty(key)) {
            chatManager.open(null, null, isNormal);
        } else {
            chatManager.open(key, user, isNormal);
        }
    }

    private void setChatMode(int target) {
        if (chatManager != null) {
            chatManager.setMode(target);
        }
    }

    /**
     * 关闭聊天服务
     */
    private void stopChatManager() {
        if (chatManager != null) {
            chatManager.stop();
        }
    }

    /**
     * 关闭守护服务
     */
    private void stopGuardManager() {
        if (guardManager != null) {
            guardManager.release();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (chatManager != null) {
            chatManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    public boolean isGameViewVisible() {
        return gameView != null && gameView.getVisibility() == View.VISIBLE;
    }

    public void setSoundOn(boolean isSoundOpen) {
        this.isSoundOn = isSoundOpen;
        setControlsClickable(isSoundOpen);
    }

    /**
     * True disables the controls, so setSoundOn(true) makes them unclickable.
     */
    private void setControlsClickable(boolean disable) {
        if (disable) {
            if (guideImage != null) {
                guideImage.setClickable(false);
            }
            if (gameTopIcon != null) {
                gameTopIcon.setClickable(false);
            }
            if (clickableLayout != null) {
                clickableLayout.setClickable(false);
            }
        } else {
            if (guideImage != null) {
                guideImage.setClickable(true);
            }
            if (gameTopIcon != null) {
                gameTopIcon.setClickable(true);
            }
            if (clickableLayout != null) {
                clickableLayout.setClickable(true);
            }
        }
    }

    public void updateWatcherGuard(String name, int gt, int lv) {
        // 去除无效信息
        if (gt == -1) {
            return;
        }
        for (int i = 0; i < watchingUsers.size(); i++) {
            WatchingUserEntity watchingUserEntity = watchingUsers.get(i);
            if (name.equals(watchingUserEntity.getName())) {
                // An open top tier (index 2) always sets gt to 3. For lower tiers the larger of
                // the incoming gt and that tier's guardian id is kept. Every watcher whose name
                // matches is updated.
                if (guardOptions.getList().get(2).getOpen_status() == 1) {
                    watchingUserEntity.setGt(3);
                } else if (guardOptions.getList().get(1).getOpen_status() == 1) {
                    watchingUserEntity.setGt(gt > guardOptions.getList().get(1).getGuardian_id() ? gt : guardOptions.getList().get(1).getGuardian_id());
                } else if (guardOptions.getList().get(0).getOpen_status() == 1) {
                    watchingUserEntity.setGt(gt > guardOptions.getList().get(0).getGuardian_id() ? gt : guardOptions.getList().get(0).getGuardian_id());
                }
                watchingUserEntity.setLevel(lv);
                watchingAdapter.updateItem(i, watchingUserEntity);
            }
        }
    }

    private void showGuardExpireTip(GuardOptionsEntity guardOptions) {
        List<GuardOptionsEntity.GuardOption> list = guardOptions.getList();
        if (list == null) {
            return;
        }
        // Only the highest open tier is reported, and no dialog appears when its expiry time
        // formats to an empty string. currentIndex records which tier was shown.
        if (list.size() > 2 && list.get(2).getOpen_status() == 1) {
            String time = TimeUtils.formatExpireTime(list.get(2).getExpire_time());
            if (!TextUtils.isEmpty(time)) {
                currentIndex = 2;
                DialogUtils.showGuardExpireDialog(this, list.get(2).getGuardian_title(), time, dialogListener);
            }
        } else if (list.size() > 1 && list.get(1).getOpen_status() == 1) {
            String time1 = TimeUtils.formatExpireTime(list.get(1).getExpire_time());
            if (!TextUtils.isEmpty(time1)) {
                currentIndex = 1;
                DialogUtils.showGuardExpireDialog(this, list.get(1).getGuardian_title(), time1, dialogListener);
            }
        } else if (list.size() > 0 && list.get(0).getOpen_status() == 1) {
            String time2 = TimeUtils.formatExpireTime(list.get(0).getExpire_time());
            if (!TextUtils.isEmpty(time2)) {
                currentIndex = 0;
                DialogUtils.showGuardExpireDialog(this, list.get(0).getGuardian_title(), time2, dialogListener);
            }
        }
    }

    @Override
    public void onLinkMicOpened() {
        linkMicIcon.setImageResource(R.mipmap.ic_private_chat);
        // Both link-mic states post message 560 after one second; only the icon and the private
        // chat state differ.
        handler.sendEmptyMessageDelayed(560, 1000L);
        updatePrivateChatState(false);
    }

    @Override
    public void onLinkMicPrepared() {
        linkMicIcon.setImageResource(R.mipmap.ic_private_chat_prepare);
        handler.sendEmptyMessageDelayed(560, 1000L);
        updatePrivateChatState(true);
    }

    @Override
    public void onSoloStateChanged(boolean inMatching) {
        LogUtils.debug("ttt", isAnchor + " , " + roomConfig.isLive() + " , " + inMatching);
        soloWatcherCount.setBackgroundResource(R.mipmap.ic_private_chat);
        soloWatcherCount.setText("");
        // Viewers in a room that is not live never see the solo indicator, whatever inMatching
        // says.
        if (!isAnchor && !roomConfig.isLive()) {
            soloWatcherCount.setVisibility(View.GONE);
            inMatching = false;
        }
        if (inMatching) {
            if (YZBApplication.getInstance().isSoloEnabled()) {
                soloWatcherCount.setVisibility(View.VISIBLE);
                // The watcher solo tip shows only while its preference flag is still false.
                if (!preferences.getBoolean("key_show_watcher_solo_tip", false)) {
                    watchSoloTip.setControlKey("key_show_watcher_solo_tip");
                    watchSoloTip.setVisibility(View.VISIBLE);
                }
            }
        } else {
            soloWatcherCount.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSoloCountdown(int countdown) {
        // A positive countdown shows the seconds left. Zero or less restores the private chat icon
        // with no text.
        if (countdown > 0) {
            soloWatcherCount.setBackgroundResource(R.mipmap.ic_live_solo_time);
            soloWatcherCount.setText(getString(R.string.many_second, countdown));
        } else {
            soloWatcherCount.setBackgroundResource(R.mipmap.ic_private_chat);
            soloWatcherCount.setText("");
        }
    }

    public void scheduleExitCheck() {
        if (uiHandler != null) {
            // Clears every pending callback and message on uiHandler, so repeated calls restart
            // the 3-second timer instead of stacking.
            uiHandler.removeCallbacksAndMessages(null);
            uiHandler.postDelayed(this::runExitCheck, 3000L);
        }
    }

    private void runExitCheck() {
        runOnUiThread(this::finishIfNoDialog);
    }

    /**
     * Finishes in every case; an open kick result dialog is dismissed first.
     */
    private void finishIfNoDialog() {
        if (kickResultDialog != null && !kickResultDialog.isDismissed()) {
            kickResultDialog.dismiss();
        }
        finish();
    }

    private void onMemedaClick() {
        handleMemedaTap();
    }

    private void handleMemedaTap() {
        // The memeda gift id is used until the countdown has finished; after that the countdown
        // gift id is used. An id of 0 or less, or an unknown gift, shows the not-exist toast.
        int countdownGiftId = preferences.getInt("key_memeda", 0);
        int key = preferences.getInt("key_countdown_gift_id", 0);
        if (countDownFinished) {
            countdownGiftId = key;
        }
        if (countdownGiftId <= 0) {
            ToastUtils.showRes(PlayerActivity.this, R.string.memeda_goods_not_exist);
            return;
        }
        GiftAllBean.GiftsBean giftsBean = DisplayUtils.getGiftById((Context) PlayerActivity.this, countdownGiftId);
        if (giftsBean == null) {
            ToastUtils.showRes(PlayerActivity.this, R.string.memeda_goods_not_exist);
            return;
        }
        // Affordability is checked against the cached e-coin balance, not a fresh server value.
        if (preferences.getLong("key_param_asset_e_coin_account", 0L) >= giftsBean.getCost()) {
            buyGiftRequest(giftsBean);
        } else {
            // On a restricted channel an insufficient balance ends the tap silently, with no
            // recharge dialog.
            if (BuildChannel.isRestrictedChannel()) {
                return;
            }
            DialogUtils.showRechargeDialog(this);
        }
    }

    private void buyGiftRequest(final GiftAllBean.GiftsBean giftsBean) {
        HashMap<String, String> map = new HashMap<>();
        map.put("goodsid", "" + giftsBean.getId());
        map.put("vid", vid);
        map.put("name", videoEntity != null ? videoEntity.getName() : "");
        // Always buys exactly one item. pk_id is added only during a PK with a known id.
        map.put("number", "1");
        if (inPk && !TextUtils.isEmpty(pkId)) {
            map.put("pk_id", pkId);
        }
        ((PostRequest) ((PostRequest) com.lzy.okgo.OkGo.post(ApiUrls.getPayBuyUrl()).tag(this))
                .params(map))
                .execute(new com.lzy.okgo.b.g<MyAssetEntity>() {
                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<MyAssetEntity> response) {
                        MyAssetEntity entity = response.body();
                        if (!isFinishing() && entity != null) {
                            preferences.putLong("key_param_asset_barley_account", entity.getBarley());
                            preferences.putLong("key_param_asset_e_coin_account", entity.getEcoin());
                            chatDialog.refresh();
                            // A purchase made after the countdown finished restarts it with the
                            // server's count time, or with the current countDownSeconds when no
                            // countDown is set, by sending message 559.
                            if (countDownFinished && handler != null) {
                                countDownFinished = false;
                                if (countDown != null) {
                                    countDownSeconds = countDown.getCountTime();
                                }
                                handler.sendEmptyMessage(559);
                            }
                        }
                    }

                    @Override
                    protected boolean enableErrorToast() {
                        return false;
                    }
                });
    }

    protected void hideMoreContainer() {
        if (moreContainer != null) {
            moreContainer.setVisibility(View.GONE);
        }
    }

}
