package com.valvivio.video.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.ccvideo.R;
import com.valvivio.share.bean.ShareContent;
import com.valvivio.video.activity_new.dialog.AwardDialog;
import com.valvivio.video.activity_new.dialog.BenchDialog;
import com.valvivio.video.activity_new.dialog.RedPackDialog;
import com.valvivio.video.activity_new.dialog.UserCardDialog;
import com.valvivio.video.api.LiveContract;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.base.BasePlayerActivity;
import com.valvivio.video.bean.LiveRoomConfig;
import com.valvivio.video.bean.socket.ChatMessageEntity;
import com.valvivio.video.bean.socket.NewComment;
import com.valvivio.video.bean.socket.WatchingUserEntity;
import com.valvivio.video.bean.video.LivePrepareConfig;
import com.valvivio.video.bean.video2.VideoEntity2;
import com.valvivio.video.callback.UserDialogListener;
import com.valvivio.video.dialog.RedEnvelopDialog;
import com.valvivio.video.dialog.RedPackDetailDialog;
import com.valvivio.video.dialog.UserInfoDialog;
import com.valvivio.video.live.ChatInputController;
import com.valvivio.video.live.HotLiveFlipManager;
import com.valvivio.video.live.LiveEndPresenter;
import com.valvivio.video.live.link_mic.listener.LinkMicListener;
import com.valvivio.video.live.pk.PkClientViewManager;
import com.valvivio.video.live.pk.PkController;
import com.valvivio.video.live.solo.view.listener.SoloListener;
import com.valvivio.video.mvp.view.gift.FrameGiftManager;
import com.valvivio.video.preference.AppPreferences;
import com.valvivio.video.utils.BuildChannel;
import com.valvivio.video.utils.DialogUtils;
import com.valvivio.video.utils.LogUtils;
import com.valvivio.video.utils.PathConfig;
import com.valvivio.video.utils.ShareUtils;
import com.valvivio.video.utils.TimeUtils;
import com.valvivio.video.utils.ToastUtils;
import com.valvivio.video.utils.UserInfoBinder;
import com.valvivio.video.view.GameView;
import com.valvivio.video.view.GiftRankViewWrapper;
import com.valvivio.video.view.MediaController;
import com.valvivio.video.view.MyRecyclerView;
import com.valvivio.video.view.MyUserPhoto;
import com.valvivio.video.view.VerticalFlipViewWrapper;
import com.valvivio.video.view.bubble.BubbleView;
import com.valvivio.video.view.helper.EndViewController;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

public class PlayerActivity extends BasePlayerActivity implements View.OnClickListener,
        LiveContract.LiveContractCallback, LinkMicListener, SoloListener,
        GiftRankViewWrapper.GiftRankListener {
    protected int mShareType;
    protected long mFlowerCount;
    protected LiveRoomConfig mLiveConfig;
    protected boolean mIsAudioOnly;
    public boolean mIsAnchor;
    protected long mStartTime;
    protected LiveContract mCommentPresenter;
    protected View mContentView;
    public ImageView mNotLiveIcon;
    protected VerticalFlipViewWrapper mVerticalFlipView;
    public ChatInputController mLiveController;
    protected TextView mIDText;
    protected TextView mCountText;
    public View mGuestPanelView;
    protected PkController mPkManager;
    protected PkClientViewManager mPkClientViewManager;
    public int mLiveSeconds;
    protected LivePrepareConfig mLivePrepareConfig;
    public boolean mLinkMicApplied;
    protected RedPackDialog mRedPackDialog;
    protected RedEnvelopDialog mDialogSend;
    protected RedEnvelopDialog mDialogReceive;
    protected RedPackDetailDialog mDialogBurstList;
    protected volatile List<ChatMessageEntity.RedEnvelop> redEnvelopConcurrentLinkedQueue;
    /**
     * 新的播放结束页面
     */
    private View mPlayEndView;
    protected GameView mGameView;
    protected boolean mHasGame;
    protected TextView mNickNameText;
    private ImageView mChatBtn;
    private View mNotLiveView;
    private View mMaMedaLandscapeBtn;
    private ImageView mCloseIcon;
    private ViewGroup mBurstLayout;
    private View mLotteryBtn;
    private View mLotteryBtnLandscape;
    private View mMoreContainer;
    private MediaController mMediaController;
    private View mHeaderView;
    private Dialog mExitDialog;
    private NewComment mLatestComment;
    private boolean mFromCategoryList;
    private HotLiveFlipManager mHotLiveFlipManager;
    protected TextView mDuration;
    private LiveEndPresenter mLiveRoomManager;
    private EndViewController bottomActionHelper;
    private EndViewController danmakuHelper;
    protected MyUserPhoto mAnchorLogo;
    private UserCardDialog mUserDialog;
    private String logoUrl;
    private String mAnchorNickname;
    private String mAvatarUrl;
    private TextView mAnchorTaskText;
    /**
     * 直播结束的页面view
     */
    private View mPlayEndViewLive;
    private BenchDialog mBenchDialog;
    private AwardDialog mDialogAward;
    // 用户信息展示框
    private UserInfoDialog mUserInfoDialog;
    private View mAdvertisement;
    protected ImageView mCoverImage;
    protected ConvenientBanner mBannerView;
    protected MyRecyclerView mCommentRecycler;
    protected BubbleView mBubbleView;
    protected Dialog mLoadDialog;
    protected Dialog mConfirmDialog;
    protected Dialog mTipDialog;
    protected List<WatchingUserEntity> mWatchingUserList;
    protected AppPreferences preferences;
    public VideoEntity2 mCurrentVideo;
    protected String mVid = "";
    private boolean mAllowFlipVideo = false;
    private boolean mFromHotLive = false;
    private boolean mIsRollScreen = false;
    private int linkState = -1;
    /**
     * 子view逻辑控制
     */
    private List<EndViewController> endViewControllers = new ArrayList<>();
    public int mOrientation = 1;
    protected boolean mIsPanelVisible = false;
    protected boolean mIsSelfVideo = false;
    int mFirstRechargeCount = 0;
    private boolean isActive = true;
    protected boolean mIsAnimating = false;

    public void showVideoInfo(VideoEntity2 video) {
        String a2 = preferences.getUserName();
        if (!TextUtils.isEmpty(video.getLogourl())) {
            logoUrl = video.getLogourl();
            UserInfoBinder.loadAvatar(this, video.getLogourl(), mAnchorLogo);
            mAvatarUrl = video.getLogourl();
        }
        // The anchor task text is shown only to viewers of a live stream.
        if (!mIsAnchor && mLiveConfig.isLive()) {
            mAnchorTaskText.setVisibility(View.VISIBLE);
        } else {
            mAnchorTaskText.setVisibility(View.GONE);
        }
        mAnchorLogo.setIsVip(video.isVip() ? 1 : 0);
        String nickname = UserInfoBinder.getDisplayName(getApplicationContext(), video.getName(), video.getNickname());
        mNickNameText.setText(nickname);
        mIsAudioOnly = video.getMode() == 1;
        setCountText(video.getWatchCount(), video.getWatchingCount(), video.getLikeCount());
        if (!TextUtils.isEmpty(video.getTopicTitle())) {
            updateTopicTitle(video.getTopicTitle(), true);
        }

        // 直播或机器人视频、非主播且开启时才显示抽奖入口
        if ((mLiveConfig.isLive() || video.isRobotVideo()) && !mIsAnchor && preferences.isLotteryEnabled()) {
            mLotteryBtn.setVisibility(View.VISIBLE);
            mBurstLayout.setVisibility(View.VISIBLE);
            mLotteryBtnLandscape.setVisibility(View.VISIBLE);
        } else {
            mLotteryBtn.setVisibility(View.GONE);
            mBurstLayout.setVisibility(View.GONE);
            mLotteryBtnLandscape.setVisibility(View.GONE);
        }
        if (!mLiveConfig.isLive() && !video.isRobotVideo()) {
            // 点播模式
            if (mLiveConfig.isLiveRoom()) {
                setChatPanelVisible(true);
            }
            if (mNotLiveView != null) {
                mNotLiveView.setVisibility(View.GONE);
            }
            if (mNotLiveIcon != null) {
                mNotLiveIcon.setVisibility(View.GONE);
            }
            if (mCloseIcon != null) {
                mCloseIcon.setVisibility(View.GONE);
            }
            // A replay with a known start time shows the anchor panel. Without one, the not-live
            // tip and not-live views are shown instead. mNotLiveView is used without a null check
            // on that path.
            if (video.getLiveStartTime() != null) {
                mStartTime = TimeUtils.parseTime(video.getLiveStartTime());

                String name = video.getNickname();
                mAnchorNickname = name;
                // Nicknames longer than 6 characters are cut, so "abcdefgh" shows as "abcdef...".
                // A null nickname is passed to setText as is.
                if (name != null && name.length() > 6) {
                    mDuration.setText(name.substring(0, 6) + "...");
                } else {
                    mDuration.setText(name);
                }
                mIDText.setText("ID:" + video.getName());
                mIsPanelVisible = true;
            } else {
                mDuration.setText(R.string.not_live_tip);
                mIDText.setText("ID:" + video.getName());
                mNotLiveView.setVisibility(View.VISIBLE);
                if (mNotLiveIcon != null) {
                    mNotLiveIcon.setVisibility(View.VISIBLE);
                }
                if (mCloseIcon != null) {
                    mCloseIcon.setVisibility(View.VISIBLE);
                }
            }

            onRoomReady();

            // Outside a live room, replays hide both comment buttons.
            if (!mLiveConfig.isLiveRoom()) {
                findViewById(R.id.player_bottom_comment_btn).setVisibility(View.GONE);
                findViewById(R.id.player_bottom_comment_btn_landscape).setVisibility(View.GONE);
            }

            if (mMoreContainer != null) {
                mMoreContainer.setVisibility(View.GONE);
            }
            if (mMaMedaLandscapeBtn != null) {
                mMaMedaLandscapeBtn.setVisibility(View.GONE);
            }
        } else {
            if (danmakuHelper != null) {
                danmakuHelper.setVisibility(View.GONE);
            }
            if (mChatBtn != null) {
                mChatBtn.setVisibility(View.GONE);
            }

            // The start time span is scaled by 1000, so a span of 90 becomes 90000.
            mStartTime = video.getLiveStartTimeSpan() * 1000L;

            mAnchorNickname = video.getNickname();
            if (mAnchorNickname != null && mAnchorNickname.length() > 6) {
                mDuration.setText(mAnchorNickname.substring(0, 6) + "...");
            } else {
                mDuration.setText(mAnchorNickname);
            }
            mIDText.setText("ID:" + video.getName());
            // In a live or robot room, onRoomReady runs only for permission 2 or 4. Replay rooms
            // always call it.
            if (video.getPermission() == 2 || video.getPermission() == 4) {
                onRoomReady();
            }

            // danmakuHelper is taken out of endViewControllers so that list no longer holds it in
            // live rooms.
            if (endViewControllers != null && danmakuHelper != null) {
                endViewControllers.remove(danmakuHelper);
                danmakuHelper.setVisibility(View.GONE);
            }
        }

        if (findViewById(R.id.live_gift_iv) != null) {
            findViewById(R.id.live_gift_iv).setVisibility(View.VISIBLE);
        }

        // video.getName() must be non-null. When it equals the logged-in user name, the bubble
        // view is disabled and the room counts as the user's own video.
        if (video.getName().equals(a2)) {
            mBubbleView.setEnabled(false);
            mIsSelfVideo = true;
        }

        updateLiveInfo(false);

        // 先获取一次PK信息，10秒倒计时结束后再获取一次
        if (mLiveConfig.isLive() && video.getMode() == 0) {
            fetchPkInInfo(mVid);
            // interval(0, 1s).take(11) emits 0..10 over about ten seconds, and map turns these
            // into 10..0. onNext ignores the values; only onComplete matters, and it triggers the
            // second PK fetch about ten seconds after the first.
            Observable
                    .interval(0, 1, TimeUnit.SECONDS)
                    .take(10 + 1)
                    .map(new Function<Long, Long>() {
                        @Override
                        public Long apply(Long num) throws Exception {
                            return 10 - num;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Long>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Long num) {
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {
                            fetchPkInInfo(mVid);
                        }
                    });
        }
    }

    public void showUserProfile(String userId) {
        showUserDialog(userId, null, true);
    }

    public void showUserDialog(String targetName, UserDialogListener listener, boolean enable) {
        showUserDialogInternal(targetName, listener, enable, false);
    }

    /**
     * An empty or null target name shows nothing.
     */
    public void showUserDialogInternal(String targetName, UserDialogListener listener, boolean enableShare, boolean shouldRequestFollow) {
        if (TextUtils.isEmpty(targetName)) {
            return;
        }
        // The presenter is created lazily from mCurrentVideo, which must already be set. The name
        // comparison below also dereferences it.
        if (mLiveRoomManager == null) {
            mLiveRoomManager = new LiveEndPresenter(this, mCurrentVideo, mLiveRoomCallback);
        }

        // When the target is the room's own anchor and mOrientation is 1, the chat panel, the open
        // user dialog and the input panel are closed before the card is shown.
        if (mOrientation == 1 && targetName.equals(mCurrentVideo.getName())) {
            setChatPanelVisible(false);
            dismissUserInfoDialog();
            hideInputPanel();
        }

        // A game view with a positive bottom margin blocks the user card entirely.
        int margin = ((RelativeLayout.LayoutParams) mGameView.getLayoutParams()).bottomMargin;
        if (margin > 0) {
            return;
        }

        if (mUserInfoDialog == null) {
            mUserInfoDialog = new UserInfoDialog(this);
        }

        if (!mUserInfoDialog.isShowing()) {
            mUserInfoDialog.dismiss();
        }

        mUserInfoDialog.setLiveRoomCallback(mLiveRoomCallback);
        mUserInfoDialog.showUser(new WeakReference<Activity>(this), mCurrentVideo, targetName, mIsAnchor,
                mLiveConfig.isSelfRoom(), mLiveConfig.isLiveRoom(), mCommentPresenter, mLiveRoomCallback, mOrientation, listener, enableShare, shouldRequestFollow);
    }

    protected void dismissUserInfoDialog() {
        if (mUserInfoDialog != null) {
            mUserInfoDialog.dismiss();
        }
    }

    protected void shareVideo(final String title, final String description, final String webUrl, String imageUrl) {
        showLoadingDialog(R.string.sharing, false, true);
        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... params) {
                // With no parameters the task yields "", which makes onPostExecute fall back to
                // the default share image in the files directory.
                if (params != null && params.length > 0) {
                    return ShareUtils.getLocalImagePath(params[0].toString());
                }
                return "";
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                // 取不到图片时使用默认分享图
                String imagePath = TextUtils.isEmpty(result)
                        ? PlayerActivity.this.getFilesDir() + File.separator + PathConfig.DEFAULT_SHARE_IMAGE
                        : result;
                ShareContent content = new ShareContent(title, description, webUrl, imagePath);
                ShareUtils.share(PlayerActivity.this, PlayerActivity.this.mShareType, content, "video");
                // The loading dialog opened at the start is only closed here, after share has been
                // called.
                PlayerActivity.this.dismissLoadingDialog();
            }
        }.execute(imageUrl);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.i("Chosen", "onNewIntent");
        // The same video id reloads the current video with -1. Any other id switches to the video
        // carried in "video_to_watch".
        String videoId = intent.getStringExtra("extra_video_id");
        // 同一个视频则刷新，否则切换到新视频
        if (mCurrentVideo != null && TextUtils.equals(videoId, mCurrentVideo.getVid())) {
            reloadVideo(videoId, -1);
        } else {
            mCurrentVideo = (VideoEntity2) intent.getSerializableExtra("video_to_watch");
            // With no video in the intent, nothing is switched or reset.
            if (mCurrentVideo == null) {
                return;
            }
            // The link-mic request flag is cleared so it does not carry over into the next video.
            mLinkMicApplied = false;
            switchVideo(mCurrentVideo);
        }
    }

    public void resetControls() {
        mVerticalFlipView.setFlipEnabled(true);
        mLiveController.setEmojiPanelVisible(false);
        setChatPanelVisible(false);
    }

    /**
     * 开始回复某评论
     */
    private void setReplyTarget(long id, String receiverName, String name) {
        // Replies are only possible in a live stream or a live room.
        if ((!mLiveConfig.isLive() && !mLiveConfig.isLiveRoom())) {
            return;
        }
        mLiveController.setEmojiPanelVisible(false);

        String text = null;
        // Replying to yourself shows a toast and clears the input, leaving mLatestComment
        // unchanged.
        if (AppPreferences.getInstance(
                getApplicationContext()).getUserName().equals(receiverName)) {
            ToastUtils.show(getApplicationContext(), getString(R.string.msg_should_reply_self));
            text = "";
        } else {
            mLatestComment = new NewComment();
            mLatestComment.setId(id);
            mLatestComment.setReply_name(receiverName);
            mLatestComment.setReply_nickname(name);
            mLatestComment.setVid(mCurrentVideo.getVid());

            String replyName = UserInfoBinder.getDisplayName(
                    getApplicationContext(), receiverName, name);
            text = "@" + replyName + ":";
        }
        mLiveController.getEditText().setText(text);
        Editable etable = mLiveController.getEditText().getText();
        if (!TextUtils.isEmpty(etable)) {
            // The cursor is moved to the end so typing continues after "@name:".
            Selection.setSelection(etable, etable.length());
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the header's layout space, so surrounding views do not
     * shift.
     */
    private void hideHeaderView() {
        if (mHeaderView != null && mHeaderView.getVisibility() == View.VISIBLE) {
            mHeaderView.setVisibility(View.INVISIBLE);
        }
    }

    private void hideContentView() {
        if (mContentView != null && mContentView.getVisibility() == View.VISIBLE) {
            mContentView.setVisibility(View.INVISIBLE);
        }
    }

    private void resetViewsForVideoSwitch() {
        dismissDialogs();
        hidePlayer();

        dismissUserInfoDialog();

        closeSidePanels();
        hideSoftKeyboard();
        hideHeaderView();
        hideContentView();
        closeBottomPanels();

        if (mPlayEndView != null) {
            mPlayEndView.setVisibility(View.GONE);
        }
        if (mPlayEndViewLive != null) {
            mPlayEndViewLive.setVisibility(View.GONE);
        }
        if (mAdvertisement != null) {
            mAdvertisement.setVisibility(View.GONE);
        }
    }

    protected void prepareVideoPlayback(VideoEntity2 video) {
        // Leaving the live room flag and marking the page inactive come before any dialogs are
        // torn down.
        YZBApplication.getInstance().setInLiveRoom(false);
        isActive = false;
        if (mUserDialog != null && mUserDialog.isShowing()) {
            mUserDialog.dismiss();
        }
        // The flip manager is told the video ended only when linkState is exactly 1 and the room
        // was entered from hot live or the category list. The initial -1 never qualifies.
        if (mHotLiveFlipManager != null && video != null
                && linkState == 1
                && (mFromHotLive || mFromCategoryList)) {
            mHotLiveFlipManager.onVideoEnded(video.getVid());
        }
        if (mRedPackDialog != null && mRedPackDialog.isShowing()) {
            mRedPackDialog.dismiss();
        }

        if (mDialogSend != null && mDialogSend.isShowing()) {
            mDialogSend.dismiss();
        }

        if (mDialogReceive != null && mDialogReceive.isShowing()) {
            mDialogReceive.dismiss();
        }

        if (mDialogBurstList != null && mDialogBurstList.isShowing()) {
            mDialogBurstList.dismiss();
        }

        dismissDialogs();
        hidePlayer();

        dismissUserInfoDialog();

        // A viewer with the game view on screen gets only the not-live state. Returning here skips
        // the gift state change, panel closing and both end pages.
        if (mGameView != null && mGameView.getVisibility() == View.VISIBLE && !mIsAnchor) {
            showNotLiveState();
            return;
        }

        FrameGiftManager.INSTANCE.setState(4);

        closeSidePanels();
        hideSoftKeyboard();
        hideHeaderView();
        hideContentView();
        closeBottomPanels();
        hideHotLiveTimeProgress();
        boolean isliving = false;
        // video must be non-null here whenever mLiveConfig reports live. The null check above only
        // guards the flip-manager call. Watching your own stream never counts as isliving.
        if (mLiveConfig != null && mLiveConfig.isLive() && !video.getName().equals(AppPreferences.getInstance(this).getUserName())) {
            isliving = true;
        }
        LogUtils.debug("直播异常", " isliving ---> " + isliving);
        if (mLiveRoomManager == null) {
            mLiveRoomManager = new LiveEndPresenter(this, video, mLiveRoomCallback);
            LogUtils.debug("直播异常", " ---> mLiveRoomManager == null");
        } else {
            mLiveRoomManager.setVideoEntity(video);
            LogUtils.debug("直播异常", " ---> mLiveRoomManager.setCurrentVideo(mCurrentVideo);");
        }
        if (mMediaController != null) {
            mMediaController.hide();
            LogUtils.debug("直播异常", " ---> mMediaController != null");

            if (bottomActionHelper != null) {
                bottomActionHelper.reset();
            }
            if (mMediaController.getPopupWindow() != null && mMediaController.getPopupWindow().isShowing()) {
                mMediaController.getPopupWindow().dismiss();
            }
        }
        LogUtils.debug("直播异常", " isliving ---> " + isliving + " mIsRollScreen --> " + mIsRollScreen + " !mAllowFlipVideo --> " + !mAllowFlipVideo);

        // Lite channel builds always show the live-ending view and skip both inflated end pages.
        if (BuildChannel.isLiteChannel()) {
            showLiveEndingView();
            return;
        }
        // && binds tighter than ||, so this reads isliving || (mIsRollScreen && !mAllowFlipVideo).
        // A viewer of someone else's live stream always gets the new end page; otherwise only a
        // roll-screen room that cannot flip does.
        if (isliving || mIsRollScreen && !mAllowFlipVideo) {
            if (mPlayEndView == null) {
                LogUtils.debug("直播异常", " ---> mPlayEndView == null");
                // A ViewStub can inflate only once and then leaves the hierarchy, so findViewById
                // on the stub id would return null later. The inflated view is kept in
                // mPlayEndView and later calls only make it visible again.
                mPlayEndView = ((ViewStub) findViewById(R.id.live_end_view_stub_new)).inflate();
                mPlayEndView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // The end page swallows every touch unless the room is roll-screen and
                        // flipping is allowed. Only then do swipes reach the views below and let
                        // the user flip to the next stream.
                        return !mIsRollScreen || !mAllowFlipVideo;
                    }
                });

                View statusView = mPlayEndView
                        .findViewById(R.id.live_end_new_status);
                if (statusView != null) {
                    setStatusHeight(statusView);
                }
            } else {
                mPlayEndView.setVisibility(View.VISIBLE);
                LogUtils.debug("直播异常", " ---> mPlayEndView.setVisibility(View.VISIBLE);");
            }

            if (mHotLiveFlipManager != null) {
                LogUtils.debug("直播异常", " ---> mHotLiveFlipManager != null");
                // The replay overview is only filled in when a hot-live flip manager exists.
                // Otherwise the end page shows with whatever it already holds.
                mLiveRoomManager.showReplayOverView(mPlayEndView, mFlowerCount, mIsRollScreen && mAllowFlipVideo, mFromHotLive, null, linkState);
            }
        } else {
            if (mPlayEndViewLive == null) {
                LogUtils.debug("直播异常", " ---> mPlayEndViewLive == null");
                // Same one-shot ViewStub rule as the other end page: inflate on first use, then
                // reuse mPlayEndViewLive and only toggle its visibility.
                mPlayEndViewLive = ((ViewStub) findViewById(R.id.live_end_view_stub)).inflate();
                mPlayEndViewLive.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return !mIsRollScreen || !mAllowFlipVideo;
                    }
                });

                View statusView = mPlayEndViewLive
                        .findViewById(R.id.live_end_status);
                if (statusView != null) {
                    setStatusHeight(statusView);
                }
            } else {
                mPlayEndViewLive.setVisibility(View.VISIBLE);
                LogUtils.debug("直播异常", " ---> mPlayEndViewLive.setVisibility(View.VISIBLE);");
            }
            // 直播结束页
            mLiveRoomManager.showLiveOverView(mPlayEndViewLive, mFlowerCount, mAvatarUrl, mLivePrepareConfig.getVideoLimitType() == 7);
        }
    }

    private void dismissDialogs() {
        if (mBenchDialog != null) {
            // The bench dialog is released before it is dismissed. Both dialogs are nulled so the
            // next use builds a fresh one.
            mBenchDialog.release();
            mBenchDialog.dismiss();
            mBenchDialog = null;
        }
        if (mDialogAward != null) {
            mDialogAward.dismiss();
            mDialogAward = null;
        }
    }

    protected boolean isPlayEndViewShown() {
        // isShown also requires every ancestor to be visible, so a hidden parent makes this false.
        return (mPlayEndView != null && mPlayEndView.isShown());
    }

    protected void showNoNetworkDialog() {
        // A finishing activity must not show a dialog, because its window may already be gone.
        if (isFinishing()) {
            return;
        }
        // The exit dialog is built once and reused. Its button always leaves the room.
        if (mExitDialog == null) {
            mExitDialog = DialogUtils.createDialog(this,
                    getResources().getString(R.string.no_network_dialog),
                    false, false, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            exitRoom();
                        }
                    });
        }
        mExitDialog.show();
    }

    protected void showNetError(int stringResId) {
        TextView netErrorView = (TextView) findViewById(R.id.net_error_tv);
        if (netErrorView != null) {
            // A resource id of 0 or less keeps the current text but still shows the error view.
            if (stringResId > 0) {
                netErrorView.setText(stringResId);
            }
            netErrorView.setVisibility(View.VISIBLE);
        }
    }

    protected void hideNetError() {
        View netErrorView = findViewById(R.id.net_error_tv);
        if (netErrorView != null) {
            netErrorView.setVisibility(View.GONE);
        }
    }
}
