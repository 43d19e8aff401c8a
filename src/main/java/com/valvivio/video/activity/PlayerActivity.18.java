package com.valvivio.video.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.ksyun.media.player.KSYTextureView;
import com.lzy.okgo.b.f;
import com.valvivio.video.activity_new.dialog.NobleOpenDialog;
import com.valvivio.video.activity_new.dialog.FansTaskDialog;
import com.valvivio.video.activity_new.dialog.SpikeRankDialog;
import com.valvivio.video.adapter.WatchingUserAdapter;
import com.valvivio.video.adapter.recycler.CommentRcvAdapter;
import com.valvivio.video.adapter_new.GrabSeatAdapter;
import com.valvivio.video.api.ApiHelper;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.helper.KeyboardHeightHelper;
import com.valvivio.video.base.BasePlayerActivity;
import com.valvivio.video.bean.LiveRoomConfig;
import com.valvivio.video.bean.NobleOpenMessageEntity;
import com.valvivio.video.bean.StartFansTaskEntity;
import com.valvivio.video.bean.link_mic.MicWaitingUser;
import com.valvivio.video.bean.pk.PkInInfoEntity;
import com.valvivio.video.bean.socket.ChatMessageEntity;
import com.valvivio.video.bean.socket.NewComment;
import com.valvivio.video.bean.socket.WatchingUserEntity;
import com.valvivio.video.bean.video.GameInPlayerEntity;
import com.valvivio.video.bean.video2.LiveMicEntity;
import com.valvivio.video.bean.video2.VideoEntity2;
import com.valvivio.video.dialog.GrabSeatDialog;
import com.valvivio.video.dialog.PlayerTipDialog;
import com.valvivio.video.api.LiveContract;
import com.valvivio.video.live.LiveController;
import com.valvivio.video.live.link_mic.LinkMicManager;
import com.valvivio.video.live.link_mic.MicLivingButton;
import com.valvivio.video.live.solo.manager.SoloContract;
import com.valvivio.video.live.solo.manager.SoloManager;
import com.valvivio.video.mvp.bean.ContributorListBean;
import com.valvivio.video.mvp.view.gift.SlideInOutView;
import com.valvivio.video.prefs.AppPreferences;
import com.valvivio.video.utils.ToastUtils;
import com.valvivio.video.utils.DisplayUtils;
import com.valvivio.video.utils.LogUtils;
import com.valvivio.video.utils.BuildChannel;
import com.valvivio.video.view.popwindow.GiftPopupHelper;
import com.valvivio.video.view.GiftRankViewWrapper;
import com.valvivio.video.view.MyRecyclerView;
import com.valvivio.video.view.VerticalFlipViewWrapper;
import com.valvivio.video.view.bubble.BubbleView;
import com.valvivio.video.view_new.ProgressRelativeLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlayerActivity extends BasePlayerActivity implements View.OnClickListener, LiveContract.LiveContractCallback,
        LinkMicManager.LinkMicListener, SoloContract.SoloListener, GiftRankViewWrapper.GiftRankListener {

    protected PlayerHandler handler;

    protected String vid = "";
    private String playUrl = "";

    private boolean isVidChanged = false;
    public boolean isAnchor;

    int displayedCount;
    protected long startTime;

    protected LiveRoomConfig roomConfig;
    protected LiveContract commentPresenter;
    protected AnimationDrawable loadingAnimation;

    private int micState = 0;

    protected CommentRcvAdapter commentAdapter;

    protected List<NewComment> commentBuffer = new ArrayList<>();

    private List<NewComment> pendingCommentList;

    /**
     * 50 is only the starting capacity, not a size limit.
     */
    protected List<ChatMessageEntity.RunwayEntity> runwayList = new ArrayList<>(50);

    protected List<GameInPlayerEntity> gameList = new ArrayList<>();

    protected GrabSeatAdapter grabSeatAdapter;

    protected RecyclerView seatRecycler;

    protected View grabSeatView;

    protected GrabSeatDialog grabSeatDialog;

    protected boolean isGrabSeatOpen;

    protected PlayerTipDialog tipDialog;

    /**
     * volatile covers the list references only. switchRoom clears their contents in place.
     */
    protected volatile List<ChatMessageEntity.RedEnvelop> redEnvelopQueue;
    protected volatile List<ChatMessageEntity.RedEnvelop> pendingRedEnvelops;
    protected volatile List<ChatMessageEntity.RedEnvelop> countDownEnvelopQueue;

    private KSYTextureView videoView;

    private NobleOpenDialog nobleDialog;
    private ImageView liveBadge;
    private ImageView closeIcon;
    private List<NewComment> pendingComments;
    private List<ImageView> flashIcons; //依次闪烁的Iv集合
    private long guideShowTime;
    private int guideState;
    private ViewGroup rootView;
    private SlideInOutView slideView;
    private ImageView linkMicIcon;
    private MicLivingButton micLivingButton;
    private TextView soloWatcherCount;
    private List<ChatMessageEntity.SurpassEntity> surpassList;
    private SpikeRankDialog surpassDialog;
    private FansTaskDialog fansTaskDialog;
    private ImageView fullGameIcon;
    private ImageView fullGameEntryIcon;
    private ImageView followedIcon;
    private TextView chatCountText;
    private boolean fullGameShown;

    public LiveController liveController;

    protected View topBarView;
    protected TextView titleText;
    public ImageView moreIcon;
    protected ImageView headIcon;
    protected VerticalFlipViewWrapper flipViewWrapper;
    protected ViewFlipper viewFlipper;
    protected AppCompatTextView nicknameText;

    FrameLayout frameContainer;
    ImageView guideImage;
    ImageView guideAttention;
    ImageView guideGuard;
    ImageView giftIcon2;
    ImageView guideComment;
    ImageView guideBottomImage;
    ImageView followIcon;
    ImageView chatIcon;
    ImageView flowerIcon;
    ImageView guideLinkMicImage;
    ImageView highAwardIcon;

    public SoloManager soloManager;
    protected View livingRoomView;
    protected View bottomRoomView;
    protected ImageView bottomIcon;
    protected View bottomBarView;
    protected View micHintView;
    protected View closeMicButton;
    protected LinkMicManager linkMicManager;

    public boolean isPk;
    public PkInInfoEntity pkInfo;
    public boolean isLinkMicEnabled;

    protected ProgressRelativeLayout progressLayout;

    protected ImageView coverImage2;

    protected ConvenientBanner bannerView2;

    protected MyRecyclerView commentRecycler;

    protected BubbleView bubbleView2;

    protected com.cocosw.bottomsheet.BottomSheet bottomSheet;

    protected List<NewComment> commentList;

    protected CommentRcvAdapter commentAdapter2;

    protected List<WatchingUserEntity> watchingUsers;

    protected WatchingUserAdapter watchingAdapter;

    protected AppPreferences preferences;

    protected boolean isBuffering;

    protected boolean allowMic = false;

    protected boolean linkMicConnecting = false;

    protected boolean linkMicApplied = false;

    public VideoEntity2 videoEntity;

    protected List<ContributorListBean> contributorList = new ArrayList<>();

    private final GiftPopupHelper.GiftSendListener giftSendListener = new GiftPopupHelper.GiftSendListener() {
        @Override
        public void giftSendDismiss() {
        }

        @Override
        public void sendGift(String giftId, int count) {
        }
    };

    private void showFirstJoinGuide() {
        boolean firstJoin = preferences.getBoolean("IS_FIRST_JOIN_PALYER", true);

        // With no videoEntity, only isAnchor decides whether this is the user's own room.
        boolean isSelfRoom = isAnchor || (videoEntity != null && preferences.getUserName().equals(videoEntity.getName()));//自己的房间

        if (roomConfig.isLive()) {
            liveBadge.setVisibility(View.GONE);
        }

        if (gameList.size() > 0 && preferences.getBoolean("key_show91_game", false)) {
            if (fullGameIcon != null) {
                fullGameIcon.setVisibility(View.VISIBLE);
            }
            if (fullGameEntryIcon != null) {
                fullGameEntryIcon.setVisibility(View.VISIBLE);
            }
        }

        // The guide runs only for a viewer in someone else's live room on the first visit. Every
        // other case goes straight to the bless bag.
        if (!isSelfRoom && firstJoin && roomConfig.isLive()) {
            // displayedCount is held at 10000 while the guide runs. advanceGuideSequence puts it
            // back to commentPresenter.displayCount once the last guide image is gone.
            displayedCount = 10000;
            frameContainer.setVisibility(View.VISIBLE);
            flashIcons = new ArrayList<>();
            flashIcons.add(guideImage);
            if (!BuildChannel.isLiteVersion()) {
                if (followedIcon != null && followedIcon.getVisibility() == View.VISIBLE) {
                    flashIcons.add(guideGuard);
                } else {
                    flashIcons.add(guideAttention);
                }
                flashIcons.add(giftIcon2);
                flashIcons.add(guideComment);
                flashIcons.add(guideBottomImage);
                if (fullGameIcon != null && fullGameIcon.getVisibility() == View.VISIBLE) {
                    flashIcons.add(followIcon);
                }
                if (preferences.getBoolean("key_param_show_full_game", false)) {
                    flashIcons.add(chatIcon);
                }
                if (soloWatcherCount != null && soloWatcherCount.getVisibility() == View.VISIBLE
                        && TextUtils.isEmpty(soloWatcherCount.getText())) {
                    flashIcons.add(flowerIcon);
                }

                if (bottomRoomView != null && bottomRoomView.getVisibility() == View.VISIBLE) {
                    // The link-mic guide image is queued only while guideState is 0.
                    if (guideState == 0) {
                        flashIcons.add(guideLinkMicImage);
                    }
                }
            }
            // Every guide image is hidden first so advanceGuideSequence can reveal only index 0.
            // The list order is the order the images appear in.
            for (int i = 0; i < flashIcons.size(); i++) {
                flashIcons.get(i).setVisibility(View.INVISIBLE);
            }
            guideShowTime = System.currentTimeMillis();
            advanceGuideSequence();
            // The flag is cleared as soon as the guide starts, so leaving midway still counts as
            // seen.
            preferences.putBoolean("IS_FIRST_JOIN_PALYER", false);

            if (!BuildChannel.isLiteVersion()) {
                handler.sendEmptyMessage(555);
            }

            frameContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap drops the current head image. Lite builds then close the whole guide
                    // and request award list 5. Non-lite builds drop the pending 555 and send it
                    // again at once instead of waiting out the 10 s.
                    if (flashIcons != null && flashIcons.size() > 0) {
                        flashIcons.get(0).setVisibility(View.GONE);
                        flashIcons.remove(0);
                        if (BuildChannel.isLiteVersion()) {
                            frameContainer.setVisibility(View.GONE);
                            requestAwardList(5);
                        }
                    }
                    if (!BuildChannel.isLiteVersion()) {
                        handler.removeMessages(555);
                        handler.sendEmptyMessage(555);
                    }
                }
            });

        } else {
            showBlessBagIfAvailable();
        }
    }

    private boolean isHighAwardShown;

    private void advanceGuideSequence() {
        // Any pending 555 is removed first, so only one 10 second timer is ever queued however
        // often this runs.
        handler.removeMessages(555);
        if (flashIcons.size() > 0) {
            // The 10 second check decides between advancing and redisplaying. After 10 s the
            // current head is hidden and dropped and the next one is shown. Otherwise the current
            // head is shown again, which is what the first call from showFirstJoinGuide hits,
            // since guideShowTime was set just before it.
            if (System.currentTimeMillis() - guideShowTime >= 10 * 1000) {
                flashIcons.get(0).setVisibility(View.GONE);
                flashIcons.remove(0);
                if (flashIcons.size() > 0) {
                    flashIcons.get(0).setVisibility(View.VISIBLE);
                    layoutGuideImages();
                } else {
                    frameContainer.setVisibility(View.GONE);
                    displayedCount = commentPresenter.displayCount;
                    preferences.putBoolean("IS_FIRST_JOIN_PALYER", false);
                }
            } else {
                frameContainer.setVisibility(View.VISIBLE);
                flashIcons.get(0).setVisibility(View.VISIBLE);
                layoutGuideImages();
            }

            // Only non-lite builds restart the clock and queue message 555 after 10 s. Lite builds
            // advance only by taps on the frame.
            if (!BuildChannel.isLiteVersion()) {
                guideShowTime = System.currentTimeMillis();
                handler.sendEmptyMessageDelayed(555, 10 * 1000);
            }

        } else {//所有引导图显示完毕
            frameContainer.setVisibility(View.GONE);
            if (commentPresenter != null) {
                displayedCount = commentPresenter.displayCount;
            }
            preferences.putBoolean("IS_FIRST_JOIN_PALYER", false);
            if (BuildChannel.isLiteVersion()) {
                requestAwardList(0);
                showBlessBagIfAvailable();
            }


        }
    }

    public void layoutGuideImages() {
        if (chatCountText != null && chatCountText.getVisibility() == View.VISIBLE) {
            if (guideAttention != null && guideAttention.getVisibility() == View.VISIBLE) {
                Rect rect = new Rect();
                chatCountText.getGlobalVisibleRect(rect);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(guideAttention.getWidth(), guideAttention.getHeight());
                Rect guideRect = new Rect();
                guideAttention.getGlobalVisibleRect(guideRect);
                // The offsets scale with the guide image width. Example: width 200 gives
                // 200*60/473 = 25 px left and 200*100/473 = 42 px up from the anchor view. Integer
                // division drops the fractions.
                lp.leftMargin = rect.left - guideAttention.getWidth() * 60 / 473;
                lp.topMargin = rect.top - guideAttention.getWidth() * 100 / 473;

                guideAttention.setLayoutParams(lp);
                lp.gravity = Gravity.TOP;
            }
        }
        if (followedIcon != null && followedIcon.getVisibility() == View.VISIBLE) {
            if (guideGuard != null && guideGuard.getVisibility() == View.VISIBLE) {
                Rect rect = new Rect();
                followedIcon.getGlobalVisibleRect(rect);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(guideGuard.getWidth(), guideGuard.getHeight());
                Rect guideRect = new Rect();
                guideGuard.getGlobalVisibleRect(guideRect);
                lp.leftMargin = rect.left - guideGuard.getWidth() * 60 / 473;
                lp.topMargin = rect.top - guideGuard.getWidth() * 100 / 473;

                guideGuard.setLayoutParams(lp);
                lp.gravity = Gravity.TOP;
            }
        }
        if (fullGameIcon != null && fullGameIcon.getVisibility() == View.VISIBLE) {
            if (followIcon != null && followIcon.getVisibility() == View.VISIBLE) {
                Rect rect = new Rect();
                fullGameIcon.getGlobalVisibleRect(rect);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(followIcon.getWidth(), followIcon.getHeight());
                Rect guideRect = new Rect();
                followIcon.getGlobalVisibleRect(guideRect);
                // This centres a point 25/32 across followIcon over fullGameIcon's middle.
                // Example: followIcon 64 px and fullGameIcon 40 px give 50 - 20 = 30 px left of
                // the icon.
                lp.leftMargin = rect.left - ((followIcon.getWidth() * 25 / 32) - (fullGameIcon.getWidth() / 2));

                followIcon.setLayoutParams(lp);
                lp.gravity = Gravity.BOTTOM;
            }


        }
        if (soloWatcherCount != null) {
            if (soloWatcherCount.getVisibility() == View.VISIBLE && flowerIcon != null
                    && flowerIcon.getVisibility() == View.VISIBLE) {
                Rect rect = new Rect();
                soloWatcherCount.getGlobalVisibleRect(rect);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(flowerIcon.getWidth(), flowerIcon.getHeight());
                Rect flowerIconRect = new Rect();
                flowerIcon.getGlobalVisibleRect(flowerIconRect);
                // Example: a 36 px high flower image sits 15 px above the watcher count.
                lp.topMargin = rect.top - (flowerIcon.getHeight() * 15 / 36);
                flowerIcon.setLayoutParams(lp);
                lp.gravity = Gravity.RIGHT;
            }
        }
        if (bottomRoomView != null) {
            if (bottomRoomView.getVisibility() == View.VISIBLE && guideLinkMicImage != null &&
                    guideLinkMicImage.getVisibility() == View.VISIBLE) {
                Rect bottomRect = new Rect();
                bottomRoomView.getGlobalVisibleRect(bottomRect);
                FrameLayout.LayoutParams linkLp = new FrameLayout.LayoutParams(guideLinkMicImage.getWidth(), guideLinkMicImage.getHeight());
                Rect linkRect = new Rect();
                guideLinkMicImage.getGlobalVisibleRect(linkRect);
                // Example: a 72 px high image sits 72*13/36 = 26 px above the bottom room view.
                linkLp.topMargin = bottomRect.top - (guideLinkMicImage.getHeight() * 13 / 36);
                guideLinkMicImage.setLayoutParams(linkLp);
                linkLp.gravity = Gravity.RIGHT;
            }
        }

    }

    private void registerSoftKeyListener() {
        KeyboardHeightHelper.register(this, new KeyboardHeightHelper.OnKeyboardChangeListener() {
            @Override
            public void onKeyboardShow(int height) {
                if (liveController != null) {
                    liveController.onKeyboardShow(height, isAnchor);
                }
            }

            @Override
            public void onKeyboardHide(int height) {
                // The input is hidden only if it is not already hidden.
                if (liveController != null && !liveController.isInputHidden()) {
                    liveController.hideInput();
                }
            }
        });
    }


    private List<NobleOpenMessageEntity> nobleMessages;

    /**
     * The head of nobleMessages stays in the list while its dialog is shown. The dismiss listener
     * removes it and shows the next one, so entries appear one at a time in arrival order.
     * nobleMessages must be non-null before this runs.
     */
    private synchronized void showNextNoble() {
        if(nobleMessages.size()>0){
            // One dialog is created and reused for every entry. A call made while it is showing
            // leaves the queue untouched.
            if (nobleDialog == null){
                nobleDialog = new NobleOpenDialog(context, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if(nobleMessages.size()>0) {
                            nobleMessages.remove(0);
                            showNextNoble();
                        }
                    }
                });
            }
            if(!nobleDialog.isShowing()) {
                nobleDialog.showNoble(nobleMessages.get(0).getNoble_level(), nobleMessages.get(0).getNickname());
            }
         }
    }

    private synchronized void showNextSurpass() {
        if(surpassList.size()>0) {
            if(surpassDialog== null){
                surpassDialog = new SpikeRankDialog(context, dialog -> onSurpassDismissed(dialog));
            }
            if(!surpassDialog.isShowing()){
                ChatMessageEntity.SurpassEntity surpassEntity = surpassList.get(0);
                LogUtils.info("新评论","消息房间vid："+surpassEntity.getVid()+" 当前房间vid："+videoEntity.getVid());
                // A head entry whose vid does not match the current room is neither shown nor
                // removed here. Only a dismiss removes entries from surpassList.
                if((surpassEntity!=null)&&!TextUtils.isEmpty(surpassEntity.getVid())&&!TextUtils.isEmpty(videoEntity.getVid())&&surpassEntity.getVid().equals(videoEntity.getVid())) {
                    surpassDialog.showSpike(surpassEntity);
                }
            }
        }
    }

    private void onSurpassDismissed(DialogInterface dialog) {
        if(surpassList.size()>0){
            surpassList.remove(0);
            showNextSurpass();
        }
    }

    private boolean hasFansTask;

    @Override
    public void showFansTaskDialog() {
        if (this.videoEntity != null) {
            // The fans task dialog is built once and reused for the life of the activity.
            if (fansTaskDialog == null) {
                fansTaskDialog = new FansTaskDialog(this, new FansTaskDialog.Listener() {
                    @Override
                    public void onConfirm() {
                        Map<String, String> params = new HashMap<>();
                        params.put("vid", videoEntity.getVid());
                        ApiHelper.startFansTask(this, params, new f<StartFansTaskEntity>() {
                            @Override
                            public void onSuccess(com.lzy.okgo.model.Response<StartFansTaskEntity> result) {
                                StartFansTaskEntity responseInfo = result.body();
                                // A null response, or one arriving after the activity started
                                // finishing, changes nothing. On success hasFansTask stays true,
                                // so later showTask calls pass it.
                                if (responseInfo != null && !isFinishing()) {
                                    hasFansTask = true;
                                    fansTaskDialog.dismiss();
                                    PlayerActivity.this.showFansTaskResult(responseInfo.getData());
                                }

                            }

                            @Override
                            public void onLotusError(int errCode, String error) {
                                super.onLotusError(errCode, error);
                                ToastUtils.show(PlayerActivity.this.context, error);
                            }
                        });
                    }

                    @Override
                    public void onCancel() {
                        showPrompt();
                    }
                });
            }
            fansTaskDialog.showTask(isAnchor, hasFansTask);
        }
    }

    @Override
    public void updateRoomStatus() {
        if (videoEntity != null) {
            refreshLivePager(false, videoEntity.getName());
        }
    }

    @Override
    public void showGiftPanel() {
        GiftPopupHelper.show(bubbleView2, giftSendListener);
    }

    @Override
    public void showUserCard() {
        showPagerText(videoEntity.getName());
    }

    private void showHighAwardIcon() {
        if (!isAnchor) {
            // The high award icon is shown once per activity instance and never for the anchor.
            // Its view is looked up lazily.
            if (isHighAwardShown) {
                return;
            }
            if (highAwardIcon == null) {
                highAwardIcon = (ImageView) rootView.findViewById(com.ccvideo.R.id.iv_high_award);
            }
            highAwardIcon.setVisibility(View.VISIBLE);
            isHighAwardShown = true;
        }
    }


    private void refreshMoreIcons() {
        // The broadcast is sent even when the icons are missing.
        sendBroadcast(new Intent("RecorderActivity"));

        if (moreIcon != null && closeIcon != null) {
            // Both icons always get the same drawable, chosen by the is_ignore_update preference.
            if (preferences.getBoolean("is_ignore_update", false)) {
                moreIcon.setImageResource(com.ccvideo.R.drawable.living_icon_more_red);
                closeIcon.setImageResource(com.ccvideo.R.drawable.living_icon_more_red);
            } else {
                moreIcon.setImageResource(com.ccvideo.R.drawable.living_icon_more);
                closeIcon.setImageResource(com.ccvideo.R.drawable.living_icon_more);
            }
        }
    }

    public void clearFullGameState() {
        fullGameShown = true;
        isBuffering = false;
        DisplayUtils.refresh(context);
    }

    private void switchRoom(String slaveVid, int livestate) {
        // resetPlayerState and micState run on every call, even when the room does not change.
        resetPlayerState();
        micState = livestate;
        // The switch happens only for a viewer and only to a non-empty vid different from the
        // current one.
        if (!isAnchor && (vid == null || !vid.equals(slaveVid)) && !TextUtils.isEmpty(slaveVid)) {
            commentList.clear();
            pendingComments.clear();

            pendingCommentList.clear();
            runwayList.clear();
            redEnvelopQueue.clear();
            pendingRedEnvelops.clear();
            countDownEnvelopQueue.clear();
            watchingUsers.clear();
            // This drops every queued handler message, including the 555 guide timer and the 558
            // message posted by onLinkMicStateChanged.
            handler.removeCallbacksAndMessages(null);
            isVidChanged = true;
            vid = slaveVid;
            // playUrl is emptied so resumePlayer cannot restart the old stream before new prepare
            // info arrives.
            playUrl = "";
            videoEntity.setVid(slaveVid);
            if (videoView != null) {
                // A failing stop is logged so the rest of the switch still runs.
                try {
                    videoView.stop();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            commentAdapter2.notifyDataSetChanged();
            watchingAdapter.setSelfName(preferences.getUserName());
            // Only livestate 7 and 0 show a toast. Any other value switches silently.
            if (livestate == 7) {
                ToastUtils.showWithIcon(context, com.ccvideo.R.drawable.icon_buy_question_success, com.ccvideo.R.string.live_already_convert_pay);
            } else if (livestate == 0) {
                ToastUtils.showWithIcon(context, com.ccvideo.R.drawable.icon_buy_question_success, com.ccvideo.R.string.live_already_convert_public);
            }
            loadPrepareInfo(slaveVid, videoEntity == null ? 0 : videoEntity.getHorizontal());
        }
    }

    public void updateRoomStatusIcons(boolean playUrlNull, boolean isStartLive) {
        if(isStartLive) {
            if (playUrlNull) {
                // A live room without a play URL stops solo if either the solo watcher count or
                // the link-mic icon is visible. The link-mic icon is then hidden either way.
                if(soloWatcherCount.getVisibility()==View.VISIBLE||linkMicIcon.getVisibility()==View.VISIBLE) {
                    soloManager.stopSolo();
                    soloWatcherCount.setVisibility(View.GONE);
                }
                linkMicIcon.setVisibility(View.GONE);
            } else if (YZBApplication.getInstance().isSoloEnabled()) {
                linkMicIcon.setVisibility(View.VISIBLE);
            }

        }else{
            linkMicIcon.setVisibility(View.GONE);
        }
        resetPlayerState();
    }
    public void initLinkMicManager() {
        if (linkMicManager == null) {
            linkMicManager = new LinkMicManager(this);
        }

        // init and register run on every call, even when the manager is reused. The role passed
        // here, 102, is the one onLinkMicStateChanged compares getRole against.
        linkMicManager.init(102, this);
        linkMicManager.register();

        linkMicManager.setVideo(videoEntity);
    }

    public void resetLinkMicFlags() {
        allowMic = false;
        linkMicConnecting = false;
        linkMicApplied = false;
    }
    public void updateLinkMicAvailability(boolean playUrlNull) {
        // Link mic needs both the app-wide switch and allowMic. isLinkMicEnabled mirrors the
        // result.
        linkMicApplied = YZBApplication.getInstance().isLinkMicEnabled() && allowMic;

        if (linkMicApplied) {
            isLinkMicEnabled = true;
            bottomRoomView.setVisibility(View.VISIBLE);
            bottomIcon.setVisibility(View.VISIBLE);
            bottomIcon.setImageResource(com.ccvideo.R.mipmap.ic_link_microphone);

        } else {
            isLinkMicEnabled = false;
            bottomRoomView.setVisibility(View.GONE);
        }
    }

    public void refreshLinkMic() {
        linkMicManager.setVideo(videoEntity);
        linkMicManager.refresh();
    }
    @Override
    public void onMicWaitingChanged(boolean waitingForReply) {
        if (waitingForReply) {
            bottomIcon.setImageResource(com.ccvideo.R.mipmap.ic_mic_waiting);
        } else {
            bottomIcon.setImageResource(com.ccvideo.R.mipmap.ic_link_microphone);
            bottomIcon.setClickable(true);
        }
        if (micLivingButton.isShown()) {
            micLivingButton.stopAnim();
            micLivingButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLinkMicStateChanged(boolean started) {
        if (started) {
            micLivingButton.setVisibility(View.VISIBLE);
            micLivingButton.startAnim();
            bottomIcon.setVisibility(View.INVISIBLE);
            bottomBarView.setVisibility(View.VISIBLE);
            closeMicButton.setVisibility(View.VISIBLE);
            micHintView.setVisibility(View.GONE);
            // Message 558 is queued to fire after 5 s.
            handler.sendEmptyMessageDelayed(558, 5000L);
            // This check decides the final bottom bar visibility and overrides the VISIBLE set a
            // few lines above.
            if ((linkMicManager.getRole()) != 102 && linkMicManager.getState() == 100) {
                bottomBarView.setVisibility(View.VISIBLE);
            } else {
                bottomBarView.setVisibility(View.GONE);
            }
            livingRoomView.setVisibility(View.GONE);
        } else {
            micLivingButton.stopAnim();
            micLivingButton.setVisibility(View.GONE);
            bottomBarView.setVisibility(View.GONE);
            bottomIcon.setVisibility(View.VISIBLE);
            bottomIcon.setImageResource(com.ccvideo.R.mipmap.ic_link_microphone);
            if (BuildChannel.isLiteVersion()) {
                livingRoomView.setVisibility(View.VISIBLE);
            } else {
                livingRoomView.setVisibility(View.VISIBLE);
            }
        }
        // The mic button is made clickable again whichever way the state changed.
        bottomIcon.setClickable(true);
    }

    @Override
    public void showMicWaitingUser(MicWaitingUser micWaitingUser) {
        if (micLivingButton != null) {
            micLivingButton.setAvatar(micWaitingUser.getLogourl(), micWaitingUser.isLiveStealth());
        }
    }

    public void onMicUserLinked(MicWaitingUser user, boolean fromServer) {
        showUserDialogInternal(user.getName(), null, user.isLiveStealth(), fromServer);
    }

    private void showLiveMic(LiveMicEntity micInfo) {
        linkMicManager.setLiveMic(micInfo);
        if (micInfo != null) {
            micLivingButton.setVisibility(View.VISIBLE);
            micLivingButton.setAvatar(micInfo.getLogoUrl(), micInfo.isLiveStealth());
            micLivingButton.startAnim();
            bottomIcon.setVisibility(View.INVISIBLE);
            closeMicButton.setVisibility(View.GONE);
            bottomBarView.setVisibility(View.GONE);
        }
    }

    private void pausePlayer() {
        try {
            // The player is only paused and stopped while it is playing. Errors are logged, not
            // thrown.
            if (videoView.isPlaying()) {
                videoView.pause();
                videoView.stop();
                videoView.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void resumePlayer() {
        try {

            LogUtils.info("ssss", "连麦结束，重新开始观看");
            videoView.setVisibility(View.VISIBLE);
            // reset comes before setDataSource because pausePlayer left the player stopped. The
            // URL used is whatever playUrl holds now.
            videoView.reset();
            videoView.setDataSource(playUrl);
            videoView.prepareAsync();
            videoView.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onJoinChannel(String vendor, String channelId, String callId) {
        LogUtils.debug("PlayerActivity", " joinChannel ---- channel : " + channelId);

        this.callId = callId;

        // A fresh engine object is created before any getMCE call, and role and mic config are set
        // before joining.
        newMCE();
        getMCE().setRole(0x1);
        getMCE().setMicConfig(linkMicManager.getMicConfig());
        if (linkMicManager != null) {
            if (getMCE().isPkMode()) {
                getMCE().setPkJoining(true);
                try{
                    // In PK mode channelId must parse as a long. A non-numeric id is caught and
                    // logged, and requestPkSign is then skipped.
                    getMCE().setPkChannel(Long.parseLong(channelId));
                    requestPkSign();
                }catch (Exception e) {
                    e.printStackTrace();

                }
            } else {
                // The joining flag is set before joinChannel is called.
                getMCE().setJoining(true);
                getMCE().joinChannel(vendor, channelId, getMCE().getUid());
            }
        }
    }
}
