package com.valvivio.video.activity;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bumptech.glide.b_2;
import com.ccvideo.R;
import com.ksyun.media.player.IMediaPlayer;
import com.ksyun.media.player.KSYTextureView;
import com.valvivio.video.activity_new.dialog.UserTaskDialog;
import com.valvivio.video.adapter.WatchingUserAdapter;
import com.valvivio.video.adapter.recycler.CommentRcvAdapter;
import com.valvivio.video.api.LiveContract;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.base.BasePlayerActivity;
import com.valvivio.video.bean.LiveRoomConfig;
import com.valvivio.video.bean.pk.PkInInfoEntity;
import com.valvivio.video.bean.socket.ChatMessageEntity;
import com.valvivio.video.bean.socket.WatchingUserEntity;
import com.valvivio.video.bean.video2.VideoEntity2;
import com.valvivio.video.bean.video2.VideoPrepareEntity;
import com.valvivio.video.dialog.RedEnvelopDialog;
import com.valvivio.video.live.link_mic.listener.LinkMicListener;
import com.valvivio.video.live.pk.PkClientViewManager;
import com.valvivio.video.live.solo.manager.SoloLinkManager;
import com.valvivio.video.live.solo.manager.callback.SoloListener;
import com.valvivio.video.mvp.view.dialog.MvpShareDialog;
import com.valvivio.video.preferences.AppPreferences;
import com.valvivio.video.utils.Analytics;
import com.valvivio.video.utils.BuildChannel;
import com.valvivio.video.utils.DialogUtils;
import com.valvivio.video.utils.DisplayUtils;
import com.valvivio.video.utils.IntParser;
import com.valvivio.video.utils.LogUtils;
import com.valvivio.video.utils.ToastUtils;
import com.valvivio.video.utils.bitmap.BitmapBlurHelper;
import com.valvivio.video.utils.stats.PlaybackReporter;
import com.valvivio.video.view.ClickableRelativeLayout;
import com.valvivio.video.view.GiftAwardConfig;
import com.valvivio.video.view.GiftRankViewWrapper;
import com.valvivio.video.view.GuideTipView;
import com.valvivio.video.view.MediaController;
import com.valvivio.video.view.MyRecyclerView;
import com.valvivio.video.view.bubble.BubbleView;
import com.valvivio.video.view.endview.EndViewController;
import com.valvivio.video.view.widget.stats.PlayStatsManager;
import com.valvivio.video.view_new.ProgressRelativeLayout;
import com.valvivio.video.view_new.marqueeview.SurfaceMarqueeView;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PlayerActivity extends BasePlayerActivity implements View.OnClickListener,
        LiveContract.LiveContractCallback, LinkMicListener, SoloListener, GiftRankViewWrapper.GiftRankListener {

    private KSYTextureView videoView;
    int firstRechargeCount = 0;
    int countLimit = 10000;
    public int liveSeconds;
    protected int mLastCount;
    private ImageView chatBtn;

    protected LiveRoomConfig roomConfig;

    protected View livingRoomView;

    public View guestPanelView;

    public VideoEntity2 videoEntity;

    public SoloLinkManager soloManager;

    protected PkClientViewManager pkViewManager;

    public PkInInfoEntity pkInInfo;

    protected RedEnvelopDialog confirmDialog;
    private View listPanel;
    private View chatListView;
    protected RecyclerView commentRecycler2;
    private RecyclerView barrageList2;
    private ImageView chatIcon2;
    private AppCompatCheckedTextView chatCheckBox;
    private AppCompatCheckedTextView fansChannelCheck;

    private LinearLayout giftLayout;

    public boolean isAnchor;
    protected boolean isAudioOnly;

    private LinearLayout chatPanelLayout;
    private TextView followText;

    protected AppCompatImageView giftIcon;

    private FrameLayout playerContainer;
    public ImageView roomIcon;
    private ImageView followedIcon;

    private MediaController mediaController;
    protected View closeMicButton;
    protected View bottomBarView;
    protected ImageView bottomIcon;
    private TextView anchorNameView;
    protected TextView idText;
    protected TextView duration;
    private ViewGroup rootView;
    private View portraitView;

    protected PlayerHandler handler;

    protected ProgressRelativeLayout progressLayout;
    protected MyRecyclerView commentRecycler;
    protected List<WatchingUserEntity> watchingUsers;
    protected WatchingUserAdapter watchingAdapter;
    protected BubbleView bubbleView2;
    protected com.cocosw.bottomsheet.BottomSheet bottomSheet;

    protected ClickableRelativeLayout clickableLayout;
    protected ConvenientBanner bannerView2;
    protected AnimationDrawable loadingAnimation;
    private ImageView loadingBgImage;
    protected SurfaceMarqueeView marqueeView;
    protected ImageView coverImage;
    protected ImageView coverImage2;
    protected View contentView;
    private View headerView;

    private boolean exitRequested;

    protected String vid = "";
    private String mStatsId;

    private long loadTime;
    private long bufferTime;
    protected boolean isBuffering;
    private String playUrl = "";

    private GuideTipView focusTipView;
    private GuideTipView guardTipView;
    private GuideTipView giftGuideTip;
    private GuideTipView shareTipView;

    private EndViewController danmakuHelper;
    private com.bumptech.glide.request.a.j<Bitmap> avatarTarget;
    private TextView anchorTaskText;
    private UserTaskDialog anchorDialog;
    public int orientation = Configuration.ORIENTATION_PORTRAIT;

    private VideoPrepareEntity prepareEntity;
    private boolean hasPaidAccess;
    protected int awardIndex;
    protected boolean isAnimating = false;
    private View hornRunwayLayout;
    protected int marqueeIndex;

    protected AppPreferences preferences;
    MvpShareDialog chargeDialog;
    protected CommentRcvAdapter commentAdapter;
    protected List<ChatMessageEntity.RunwayEntity> runwayList = new ArrayList<>(50);
    /**
     * This is only the initial capacity; the list is not capped at 50.
     */
    private List<ChatMessageEntity.TopRunway> topRunwayList = new ArrayList<>(50);
    private volatile boolean runwayIdle = true;
    AnimatorSet animatorSet;
    ValueAnimator animator;
    ValueAnimator animator2;
    private int commentMode = 0;

    /**
     * The head of topRunwayList is the entry being shown. It is dropped here and the next one, if
     * any, is shown at once, so the queue drains one entry at a time. With an empty list the
     * runway is just left idle and hidden.
     */
    private void dismissTopRunway() {
        marqueeView.setText("");
        runwayIdle = true;
        hornRunwayLayout.setVisibility(View.GONE);
        if (topRunwayList != null && !topRunwayList.isEmpty()) {
            topRunwayList.remove(0);

            if (!topRunwayList.isEmpty()) {
                showTopRunway(topRunwayList.get(0));
            }
        }
    }

    private void showAnchorInfoDialog(View view) {
        if (anchorDialog == null) {
            anchorDialog = new UserTaskDialog(this);
        }
        anchorDialog.show(videoEntity.getName());
    }

    private void showWatchingTab(View view) {
        // commentMode 0 is this tab and 1 the fan channel, as set in showBarrageTab.
        commentMode = 0;
        listPanel.setVisibility(View.GONE);
        chatCheckBox.setChecked(true);
        fansChannelCheck.setChecked(false);
        barrageList2.setVisibility(View.GONE);
        commentRecycler2.setVisibility(View.VISIBLE);
    }

    /**
     * The fan-channel tab opens only for the anchor or for a viewer with awardIndex above 0.
     * Everyone else gets a hint, and the current tab stays.
     */
    private void showBarrageTab(View view) {
        if (awardIndex > 0 || isAnchor) {
            commentMode = 1;
            chatCheckBox.setChecked(false);
            fansChannelCheck.setChecked(true);
            chatListView.setVisibility(View.GONE);
            barrageList2.setVisibility(View.VISIBLE);
            commentRecycler2.setVisibility(View.GONE);
        } else {
            ToastUtils.show(this, R.string.fans_group_hint);
        }
    }

    public void hideAwardButton() {
        findViewById(R.id.fl_get_award).setVisibility(View.GONE);
    }

    /**
     * Counts below 1 send nothing. A count of 1 is sent as "normal" and anything larger as
     * "lianSong", and then the gift layout is clicked as if tapped.
     */
    private void sendGiftBatch(int count) {
        if (count < 1) {
            return;
        }

        startGiftAnimation(false, count, count == 1 ? "normal" : "lianSong");

        giftLayout.performClick();
    }

    /**
     * The click listener is set again on every call. The button shows only for a viewer who is not
     * the anchor, and only when award config is enabled and available and needForceRepeat is true.
     */
    public void updateAwardButton(boolean needForceRepeat) {
        final View view = findViewById(R.id.fl_get_award);
        view.setOnClickListener(this);
        if (!isAnchor && GiftAwardConfig.isEnabled() && needForceRepeat && GiftAwardConfig.available) {
            view.setVisibility(View.VISIBLE);
            b_2.a(this)
                    .a(R.drawable.icon_gift_available)
                    .a((ImageView) findViewById(R.id.icon_gift_available));
        } else {
            if (view.getVisibility() != View.GONE) {
                view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * In landscape the portrait overlay and the anchor panels are removed. bottomIcon goes
     * INVISIBLE rather than GONE, so it keeps its space in the layout. Back in portrait only the
     * overlay returns; the other views keep their state.
     */
    private void updateLiveControls() {
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            portraitView.setVisibility(View.GONE);
            if (bottomIcon != null) {
                bottomIcon.setVisibility(View.INVISIBLE);
            }
            if (anchorTaskText != null) {
                anchorTaskText.setVisibility(View.GONE);
            }
            if (livingRoomView != null) {
                livingRoomView.setVisibility(View.GONE);
            }
            if (guestPanelView != null) {
                guestPanelView.setVisibility(View.GONE);
            }
        } else {
            portraitView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * No guide is shown for the anchor or in the viewer's own room. The focus tip is shown when it
     * has not been shown yet and no guard tip is asked for; otherwise the guard tip is shown if it
     * has not been shown yet. The control keys match the preference keys read below.
     */
    private void showFocusGuideTip(String name, boolean shouldShowGuardTip) {
        if (isAnchor || preferences.getUserName().equals(name)) {
            return;
        }
        focusTipView = (GuideTipView) rootView.findViewById(R.id.tipView_focus);
        guardTipView = (GuideTipView) rootView.findViewById(R.id.tipView_guard);
        giftGuideTip = (GuideTipView) rootView.findViewById(R.id.tipView_gift);
        shareTipView = (GuideTipView) rootView.findViewById(R.id.tipView_share);
        boolean ifShowFocusTip = preferences.getBoolean("key_show_focus_tip", false);
        boolean ifShowGuardTip = preferences.getBoolean("key_show_guard_tip", false);
        if (!ifShowFocusTip && !shouldShowGuardTip) {
            focusTipView.setControlKey("key_show_focus_tip");
            focusTipView.setContent(getString(R.string.focus_recorder));
            focusTipView.setVisibility(View.VISIBLE);
        } else {
            if (!ifShowGuardTip && shouldShowGuardTip) {
                guardTipView.setControlKey("key_show_guard_tip");
                guardTipView.setContent(getString(R.string.click_open_guard));
                guardTipView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Message 119 is held off while the number dialog is open. It is queued again 5000 ms after
     * the dialog closes, unless one is already pending.
     */
    private void showInputDialog() {
        handler.removeMessages(119);

        DialogUtils.showNumberInputDialog(this, new DialogUtils.InputDialogListener() {
            @Override
            public void submit(String text) {
                int gitNum = IntParser.parse(text, 1);
                sendGiftBatch(gitNum);
            }

            @Override
            public void dismiss() {
                if (!handler.hasMessages(119)) {
                    handler.sendEmptyMessageDelayed(119, 5000L);
                }
            }
        });
    }

    private void initWatchingList() {

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        commentRecycler.setHasFixedSize(true);
        commentRecycler.setLayoutManager(manager);

        watchingUsers = new ArrayList<>();
        // With no videoEntity yet, the adapter gets an empty anchor name.
        String anchorName = videoEntity != null ? videoEntity.getName() : "";
        watchingAdapter = new WatchingUserAdapter(this, watchingUsers, anchorName);
        watchingAdapter.setOnItemClickListener((view, position) -> onWatchingUserClick(view, position));

        commentRecycler.setAdapter(watchingAdapter);
    }

    /**
     * Positions past the end of the adapter are ignored, though the controls are still hidden.
     */
    private void onWatchingUserClick(View view, int position) {
        setControlsVisible(false);
        if (position < watchingAdapter.getItemCount()) {
            showUserProfile(((WatchingUserEntity) watchingAdapter.getData().get(position)).getName());
        }
    }

    /**
     * The stub leaves the view tree after its first inflate, so a second call returns here. The
     * bottom bar and the 4G tip above still run on every call.
     */
    private void initVideoView() {
        inflateBottomBar(rootView);
        show4GTipDialog();

        ViewStub videoStub = (ViewStub) findViewById(R.id.video_view_stub);
        if (videoStub == null) {
            return;
        }
        View view = videoStub.inflate();
        videoView = (KSYTextureView) view.findViewById(R.id.texture_view);
        playerContainer = (FrameLayout) view.findViewById(R.id.mic_container);
        anchorNameView = (TextView) view.findViewById(R.id.player_anchor_name);
        chatPanelLayout = (LinearLayout) view.findViewById(R.id.ll_watermark);
        chatIcon2 = (ImageView) view.findViewById(R.id.image_screen_capture);
        chatIcon2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // For a viewer the button shares a screenshot of the video. For the anchor the
                // same button calls onLiveModeChanged(false) instead.
                if (!isAnchor) {
                    shareScreenshot(videoView.getScreenShot(), false, null);
                } else {
                    onLiveModeChanged(false);
                }
            }
        });
        hideOupaiShadow(view);

        pkViewManager = (PkClientViewManager) view.findViewById(R.id.pkview);
        View midView = findViewById(R.id.fl_mid);
        pkViewManager.setPkHeight(midView.getHeight());

        // PK info that arrived before this view existed is applied now that pkViewManager is
        // bound.
        if (pkInInfo != null) {
            onPkInInfo(pkInInfo);
        }

        videoView.setVisibility(View.VISIBLE);
        mediaController.setAnchorView(videoView);
        // The player is held paused here, and onPrepared decides whether it starts.
        videoView.pause();
        videoView.setKeepScreenOn(true);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // The listener always returns false, so touches still reach other handlers. It hides the
        // controls when the bottom action bar is hidden, and otherwise adds a bubble when the
        // viewer is not the room's owner.
        videoView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (findViewById(R.id.player_bottom_action_bar).getVisibility()
                        != View.VISIBLE) {
                    setControlsVisible(false);
                    return false;
                }

                if (videoEntity != null && !videoEntity.getName().equals(preferences.getUserName())) {
                    bubbleView2.addBubble();
                    return false;
                }

                return false;
            }
        });
        videoView.setOnPreparedListener(this::onPrepared);
        videoView.setOnCompletionListener(this::onCompletion);
        videoView.setOnInfoListener(this::onInfo);
        videoView.setOnSeekCompleteListener(this::onSeekComplete);
        videoView.setOnErrorListener(this::onError2);
    }

    private void onPrepared(IMediaPlayer mp) {
        if (videoView != null) {
            videoView.setVideoScalingMode(2);
        }
        if (videoEntity == null) {
            return;
        }
        // For recorded playback, resume where the viewer left off, but only if the saved vid is
        // this one and the saved position is above 0. A value of -1 means no position was stored.
        if (!roomConfig.isLive()) {
            String playedVideo = AppPreferences.getInstance(getApplicationContext())
                    .getString("last_watch_playback_vid", "");

            if (vid.equals(playedVideo)) {
                int lastPlayedPos = AppPreferences.getInstance(getApplicationContext())
                        .getInt("last_watch_playback_position", -1);
                if (lastPlayedPos > 0) {
                    videoView.seekTo(lastPlayedPos);
                }
            }
        } else {
            LogUtils.d("sssss", "hideInitLoadingView");
            hideLoading();
        }

        // A paid room stays paused unless the viewer is a manager or has paid
        if (prepareEntity != null && prepareEntity.getPayInfo() != null
                && prepareEntity.getPayInfo().getPrice() > 0) {
            if (!(prepareEntity.isManager() || hasPaidAccess)) {
                videoView.pause();
            } else {
                videoView.start();
                PlayStatsManager.getInstance().onPlayStart();
            }
        } else {
            // A free room, or one with no pay info, always starts at once.
            videoView.start();
            PlayStatsManager.getInstance().onPlayStart();
        }
        startLiveTimer();
        Analytics.onEvent("player_start");
        LogUtils.i("PlayerActivity", "playback event: prepared");
        // Event 3 carries the time from loadTime to prepared, in milliseconds, narrowed to int.
        PlaybackReporter.reportEventWithDuration(vid,
                mStatsId, 3,
                (int) (System.currentTimeMillis() - loadTime));
        showFirstJoinGuide();
        checkReceiveNoble();
        scheduleDelayedAward(120);
    }

    /**
     * For recorded playback, the saved resume position is removed on completion so the next visit
     * starts from the beginning. Both branches still set exitRequested and call
     * prepareVideoPlayback.
     */
    private void onCompletion(IMediaPlayer mp) {
        if (isAudioOnly && loadingAnimation != null) {
            loadingAnimation.stop();
        }

        // Once the activity is finishing, none of the steps below run and exitRequested is left as
        // it is.
        if (isFinishing()) {
            return;
        }

        if (roomConfig.isLive()) {
            LogUtils.i("PlayerActivity", "Receive complete event when living, try to reconnect !");
            setPortrait();
        } else {
            stopPlayback();
            LogUtils.i("PlayerActivity", "playback event: close");
            PlaybackReporter.reportEvent(vid,
                    mStatsId, 7);
            String playedVideo = AppPreferences.getInstance(getApplicationContext())
                    .getString("last_watch_playback_vid", "");
            // Only the entry for this vid is removed; a saved position for another video is kept.
            if (vid.equals(playedVideo)) {
                AppPreferences.getInstance(getApplicationContext())
                        .remove("last_watch_playback_vid");
                AppPreferences.getInstance(getApplicationContext())
                        .remove("last_watch_playback_position");
            }

            if (danmakuHelper != null) {
                danmakuHelper.setEndViewVisibility(8);
            }
        }
        exitRequested = true;
        prepareVideoPlayback(videoEntity);
    }

    private boolean onInfo(IMediaPlayer mp, int what, int extra) {
        LogUtils.d("ssss", "what: " + what + ", extra: " + extra);
        switch (what) {
            // Buffering is handled only for live rooms. bufferTime and isBuffering are set here
            // and read when buffering ends, and a player that still reports playing is torn down
            // and reopened.
            case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                if (roomConfig.isLive()) {
                    LogUtils.d("sssss", "playback event: buffering start");
                    bufferTime = System.currentTimeMillis();
                    PlaybackReporter.reportEvent(vid,
                            mStatsId, 4);
                    isBuffering = true;
                    if (videoView.isPlaying()) {
                        LogUtils.d("ssss", "buffering start,pause");
                        retryPlayback();
                    }

                    LogUtils.d("sss", "buffering start, it may live end, check show end view or not");
                }
                break;
            case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                LogUtils.d("ssss", "MEDIA_INFO_BUFFERING_END");
                LogUtils.i("PlayerActivity", "playback event: buffering end");
                // The duration is measured from bufferTime, which only a live buffering start
                // sets.
                PlaybackReporter.reportBufferEnd(vid,
                        mStatsId,
                        (int) (System.currentTimeMillis() - bufferTime));
                // A reconnect follows only when a live buffering start has set isBuffering first.
                if (isBuffering) {
                    LogUtils.d("ssss", "MEDIA_INFO_BUFFERING_END start");
                    retryPlayback();
                }
                startLiveTimer();
                break;
            case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                if (roomConfig != null && !roomConfig.isLive()) {
                    hideLoading();
                }
                break;
            // Clearing the list restarts the six-second window that softResetPlayback uses to
            // decide when to give up.
            case 50001:
                errorTimestamps.clear();
                break;
            // These codes only log a player_error event and leave playback alone.
            case -110:
                Analytics.onEvent("player_error");
                break;
            case 1:
                Analytics.onEvent("player_error");
                break;
            case 100:
                Analytics.onEvent("player_error");
                break;
            default:
                break;
        }
        // Returning true tells the player the event was consumed.
        return true;
    }

    private void onSeekComplete(IMediaPlayer mp) {
        LogUtils.i("PlayerActivity", "playback event: drag");
        PlaybackReporter.reportEvent(vid,
                mStatsId, 9);
    }

    private boolean onError2(IMediaPlayer mp, int what, int extra) {
        LogUtils.d("ssss", "setOnErrorListener : " + what + " , " + extra);
        PlaybackReporter.reportError(vid,
                mStatsId, what, extra);
        // -10002 gets a full rebuild and IO errors a soft reset with a time limit. Any other code
        // leaves the room only when the network is down; with the network up it is only reported.
        switch (what) {
            case -10002:
                retryPlayback();
                break;
            case IMediaPlayer.MEDIA_ERROR_IO:
                softResetPlayback();
                break;
            default:
                if (!YZBApplication.getInstance().isNetworkAvailable()) {
                    ToastUtils.show(getApplicationContext(), R.string.no_network_dialog);
                    exitRequested = true;
                    prepareVideoPlayback(videoEntity);
                }
                break;
        }
        return true;
    }

    /**
     * Pauses at once, then after 500 ms rebuilds the player from playUrl with a full reset, so no
     * stream state carries over. The rebuild is skipped if the activity is finishing by then; an
     * IOException from the data source is only printed, and start is still called.
     */
    private void retryPlayback() {
        videoView.pause();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (!isFinishing()) {
                    videoView.stop();
                    try {
                        videoView.reset();
                        videoView.setDataSource(playUrl);
                        videoView.prepareAsync();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    videoView.start();
                }
            }
        }, 500);
    }

    /**
     * Times in milliseconds of IO errors passed to softResetPlayback, oldest first; only info code
     * 50001 clears it.
     */
    private List<Long> errorTimestamps = new ArrayList<>();

    /**
     * Every IO error lands here, and timestamps pile up until an info event with code 50001 clears
     * the list, so the window runs from the first error since then. Errors at 0, 2500 and 6100 ms
     * give 6100 - 0 > 6000 and end the stream; a single error gives a span of 0.
     */
    private void softResetPlayback() {
        errorTimestamps.add(System.currentTimeMillis());
        // Errors have kept coming for more than six seconds: give up on this stream
        if (errorTimestamps.get(errorTimestamps.size() - 1)
                - errorTimestamps.get(0) > 6000) {
            ToastUtils.show(getApplicationContext(), R.string.no_network_dialog);
            exitRequested = true;
            if (videoView.isPlaying()) {
                videoView.stop();
            }
            prepareVideoPlayback(videoEntity);
        }

        // This soft reset is queued 2000 ms later on every call, including a call that has just
        // given up above, and is skipped once the activity is finishing.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (!isFinishing()) {
                    videoView.softReset();
                    restartPlay(videoEntity, true);
                }
            }
        }, 2000);
    }

    /**
     * The title is stored only when it is not being shown; with isShow true nothing happens.
     */
    protected void updateTopicTitle(String title, boolean isShow) {
        if (!isShow) {
            if (videoEntity != null) {
                videoEntity.setTopicTitle(title);
            }
        }

    }

    /**
     * Marks the room as not live but still a live room, so updateLiveInfo below takes the header
     * background. In the viewer's own room, bubbles are turned off and isAnimating is set.
     */
    private void showNotLiveState() {
        roomConfig.setLive(false);
        setControlsVisible(false);
        duration.setText(R.string.not_live_tip);
        idText.setText("ID:" + videoEntity.getName());
        onRoomReady();
        findViewById(R.id.live_gift_iv).setVisibility(View.VISIBLE);
        if (videoEntity.getName().equals(preferences.getUserName())) {
            bubbleView2.setEnabled(false);
            isAnimating = true;
        }
        roomConfig.setLiveRoom(true);
        showWatermarkRoom();
        updateLiveInfo(false);
    }

    /**
     * Returns at once if the activity is finishing. With isFinishable only the red live dot is
     * set; otherwise the close button, blurred background and follow state are set up.
     */
    protected void updateLiveInfo(boolean isFinishable) {
        if (isFinishing()) {
            return;
        }
        findViewById(R.id.live_info_rl).setVisibility(View.VISIBLE);
        findViewById(R.id.bubble_view).setVisibility(View.VISIBLE);
        if (isFinishable) {
            DisplayUtils.setTextDrawable(this, duration, R.drawable.live_point_red_shape);
        } else {
            clickableLayout.findViewById(R.id.live_close_iv).setOnClickListener(this);
            loadingBgImage = (ImageView) contentView.findViewById(R.id.loading_bg_iv);
            // In a live room, the background view in the header replaces the one found in
            // contentView.
            if (roomConfig.isLiveRoom()) {
                loadingBgImage = (ImageView) headerView.findViewById(R.id.loading_bg_iv);
            }
            // The image request is made only while the activity is not destroyed, and never on the
            // special build channel.
            if (!this.isDestroyed()) {
                if (!BuildChannel.isSpecialChannel()) {
                    // The bitmap is requested at 200 by 200. The first callback blurs it at level
                    // 2 and hides the logo; the second puts the default background back.
                    avatarTarget = b_2.a(this).h().a(videoEntity.getLogourl()).a(R.drawable.video_loading_bg).a(new com.bumptech.glide.request.a.h<Bitmap>(200, 200) {
                        @Override
                        public void a(
                                @NonNull Bitmap resource,
                                @Nullable com.bumptech.glide.request.b.f<? super Bitmap> transition) {
                            BitmapBlurHelper bitmapBlurHelper = new BitmapBlurHelper(resource);
                            loadingBgImage.setImageBitmap(bitmapBlurHelper.getBlurBitmap(2));
                            contentView.findViewById(R.id.video_loading_logo_iv).setVisibility(View.GONE);
                        }

                        @Override
                        public void c(@Nullable Drawable placeholder) {
                            super.c(placeholder);
                            loadingBgImage.setImageResource(R.drawable.video_loading_bg);
                        }
                    });
                }
            }
            followText.setOnClickListener(this);
            // If the viewer already follows the anchor or is viewing their own room, the followed
            // icon replaces the follow button.
            if (videoEntity.isFollow() || preferences.getUserName().equals(videoEntity.getName())) {
                followText.setVisibility(View.GONE);
                followedIcon.setVisibility(View.VISIBLE);
            } else {
                followText.setVisibility(View.VISIBLE);
                followedIcon.setVisibility(View.GONE);
            }
        }
        // Audio-only rooms show the animated cover; other rooms hide it and stop the animation.
        if (isAudioOnly) {
            startAudioAnimation();
        } else {
            stopAudioAnimation();
        }
    }

    private void startAudioAnimation() {
        coverImage.setImageResource(R.drawable.audio_recoding_bg);
        // The animation comes from the drawable just set, and it is started only if it is not
        // already running.
        loadingAnimation = (AnimationDrawable) coverImage.getDrawable();

        if (!coverImage.isShown()) {
            coverImage.setVisibility(View.VISIBLE);
        }

        if (loadingAnimation != null && !loadingAnimation.isRunning()) {
            loadingAnimation.start();
        }
    }

    private void stopAudioAnimation() {
        if (coverImage == null) {
            return;
        }
        if (coverImage.isShown()) {
            coverImage.setVisibility(View.GONE);
        }

        if (loadingAnimation != null && loadingAnimation.isRunning()) {
            loadingAnimation.stop();
        }
    }

    private void hideShadow() {
        if (chatBtn == null) {
            return;
        }
        chatBtn.setVisibility(View.GONE);
    }

    private void hideOupaiShadow(View videoView) {
        if (videoView != null) {
            ((ImageView) videoView.findViewById(R.id.iv_oupai_shadow)).setVisibility(View.GONE);
        }
    }

}
