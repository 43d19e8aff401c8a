package com.valvivio.video.activity;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.ccvideo.R;
import com.brivatix.ui.dialog.ReceiveNobleDialog;
import com.ksyun.media.player.KSYTextureView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.b.f;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.valvivio.video.activity_new.dialog.RedPackDialog;
import com.valvivio.video.adapter.WatchingUserAdapter;
import com.valvivio.video.api.ApiHelper;
import com.valvivio.video.api.ApiUrls;
import com.valvivio.video.api.LiveContract;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.base.BasePlayerActivity;
import com.valvivio.video.bean.guess.PkGuessEndEntity;
import com.valvivio.video.bean.guess.PkGuessPushEntity;
import com.valvivio.video.bean.pk.PkCanncelPulishEntity;
import com.valvivio.video.bean.pk.PkChannelEntity;
import com.valvivio.video.bean.pk.PkEndEntity;
import com.valvivio.video.bean.pk.PkEntity;
import com.valvivio.video.bean.pk.PkExeceptionEntity;
import com.valvivio.video.bean.pk.PkInInfoEntity;
import com.valvivio.video.bean.pk.PkInfoEntity;
import com.valvivio.video.bean.pk.PkMatchEntity;
import com.valvivio.video.bean.pk.PkPermissionEntity;
import com.valvivio.video.bean.pk.PkResultEntity;
import com.valvivio.video.bean.pk.PkScoreEntity;
import com.valvivio.video.bean.pk.PkToggleMode;
import com.valvivio.video.bean.pk.PunishScoreEntity;
import com.valvivio.video.bean.socket.ChatMessageEntity;
import com.valvivio.video.bean.socket.NewComment;
import com.valvivio.video.bean.socket.WatchingUserEntity;
import com.valvivio.video.bean.userinfo.UserBaseEntity;
import com.valvivio.video.bean.video.CountDownEntity;
import com.valvivio.video.bean.video.LiveActivityEntity;
import com.valvivio.video.bean.video.ReceiveNobleStatusEntity;
import com.valvivio.video.bean.video2.VideoEntity2;
import com.valvivio.video.dialog.EnvelopRainDialog;
import com.valvivio.video.dialog.RedPackDetailDialog;
import com.valvivio.video.dialog.RedEnvelopDialog;
import com.valvivio.video.live.LiveController;
import com.valvivio.video.live.link_mic.LinkMicManager;
import com.valvivio.video.live.pk.PkClientViewManager;
import com.valvivio.video.live.solo.manager.SoloManager;
import com.valvivio.video.mvp.bean.ContributorListBean;
import com.valvivio.video.mvp.bean.TencentPkSign;
import com.valvivio.video.mvp.net.LiveRepository;
import com.valvivio.video.mvp.net.exception.ApiException;
import com.valvivio.video.mvp.net.exception.ApiObserver;
import com.valvivio.video.mvp.view.dialog.ChatDialog;
import com.valvivio.video.prefs.AppPreferences;
import com.valvivio.video.utils.AttestationNavigator;
import com.valvivio.video.utils.LogUtils;
import com.valvivio.video.utils.ToastUtils;
import com.valvivio.video.view.GiftRankViewWrapper;
import com.valvivio.video.view.GuideTipView;
import com.valvivio.video.view.MarqueeView;
import com.valvivio.video.view_new.ProgressRelativeLayout;
import com.valvivio.video.view_new.marqueeview.SurfaceMarqueeView;
import java.util.ArrayList;
import java.util.List;

/**
 * Live-room player screen. Besides playback it tracks PK state (inPk, pkId), link-mic video, the
 * activity banner and runway messages, and it switches the bottom controls through setViewMode.
 */
public class PlayerActivity extends BasePlayerActivity implements View.OnClickListener, LiveContract.LiveContractCallback,
        LinkMicManager.LinkMicListener, SoloManager.SoloListener, GiftRankViewWrapper.GiftRankListener {

    protected PlayerHandler handler;
    public boolean isAnchor;
    public ImageView imageView;
    protected ViewFlipper viewFlipper;
    public LiveController liveController;
    FrameLayout layoutContainer;
    ImageView topIcon;
    ValueAnimator animator;
    protected SurfaceMarqueeView marqueeView;
    protected View bottomRoomView;
    public View guestPanelView;
    protected PkClientViewManager pkViewManager;
    protected LinkMicManager linkMicManager;
    ImageView bottomIcon;
    ImageView sideIcon;
    ImageView extraIcon;
    ImageView menuIcon;
    ImageView badgeIcon;
    ImageView cornerIcon;
    ImageView overlayIcon;
    public boolean inPk;
    public PkInInfoEntity pkInInfo;
    public boolean isLinkMicEnabled;
    public boolean isCameraOn;
    protected RecyclerView seatRecycler;
    protected EnvelopRainDialog bottomDialog;
    protected RedPackDialog shareDialog;
    protected RedEnvelopDialog countDownDialog;
    protected RedEnvelopDialog confirmDialog;
    protected RedPackDetailDialog noticeDialog;
    protected volatile List<ChatMessageEntity.RedEnvelop> redEnvelops;
    private KSYTextureView ksyTextureView;
    private FrameLayout playerContainer;
    protected MarqueeView marqueeView2;
    protected boolean inPk2;
    private ChatDialog chatDialog;
    private boolean canPunish;
    private int guideState;
    private PkMatchEntity pkMatch;
    private List<LiveActivityEntity> activityList;
    private CountDownEntity countDown;
    private UserBaseEntity userBaseInfo;
    private ImageView linkMicIcon;
    private TextView pkTimeText;
    private View bottomBar3;
    private String logoUrl;
    private String nickname;
    private TextView anchorTaskText;
    private ViewGroup gameLayout;
    private View hornRunwayLayout;
    private AppCompatTextView hornRunwayNickName;
    protected ProgressRelativeLayout progressLayout;
    private ReceiveNobleDialog nobleDialog;
    private GuideTipView giftGuideTip;
    protected ImageView coverImage;
    protected ConvenientBanner bannerView2;
    protected List<NewComment> commentList;
    protected List<WatchingUserEntity> watchingUsers;
    protected WatchingUserAdapter watchingAdapter;
    protected AppPreferences preferences;
    public VideoEntity2 videoEntity;
    protected String vid = "";
    /**
     * showPrompt treats 2 as landscape and any other value as portrait.
     */
    public int orientation = 1;
    /**
     * An empty string means no current PK. onPkException ignores any exception whose id differs
     * from this one.
     */
    private String pkId = "";
    /**
     * Default punish time, used until checkPkPermission returns with isShow() true.
     */
    private int punishTime = 30;
    /**
     * Stays true until onPkInInfo first handles a response that has a pk or revenge entry.
     * fetchPkInInfo only sends its request while this is true, so a PK is restored at most once.
     */
    private boolean isFirstFrame = true;
    protected boolean autoPlay = true;
    /**
     * Default countdown length. fetchCountDown overwrites it only when the server marks the
     * countdown as sendable.
     */
    private int countDownSeconds = 300;
    private String countDownId = "";
    protected List<ContributorListBean> contributorList = new ArrayList<>();

    /**
     * Banner page holder. Loading is skipped when no context was given. Any exception during
     * loading is printed and swallowed, so one bad page does not stop the banner.
     */
    public static class NetImageHolder extends Holder<LiveActivityEntity> {
        private ImageView bannerImage;
        private Context context;

        public NetImageHolder(Context context, View itemView) {
            super(itemView);
            this.context = context;
        }

        @Override
        protected void initView(View itemView) {
            bannerImage = itemView.findViewById(R.id.iv_banner);
        }

        @Override
        public void updateUI(LiveActivityEntity data) {
            try {
                if (context != null) {
                    Glide.b(context).a(data.getThumb()).b(R.drawable.ic_default_thumb).a(bannerImage);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Gets a Tencent signature for the current session and enters the mic engine room with it.
     * Failures are dropped without any message.
     */
    protected void requestPkSign() {
        String loginToken = preferences.getSessionId();
        LiveRepository.service.getTencentPkSign(loginToken)
                .subscribe(new ApiObserver() {
                    @Override
                    protected void onFail(ApiException e) {
                    }

                    @Override
                    public void onNext(Object o) {
                        TencentPkSign pkSign = (TencentPkSign) o;
                        getMicEngine().enterRoom(pkSign.getUserSign(), "", 0L);
                    }
                });
    }

    @Override
    public void onJoinChannelResult(String channel, int uid, int elapsed) {
        LogUtils.d("PlayerActivity", " onJoinChannelResult ---- channel : " + channel);
        getMicEngine().setUid(uid);
        getMicEngine().isTencent();
    }

    /**
     * Leaving works in a fixed order. The engine is first marked as out of the channel. The
     * Tencent path then restores the uid from linkMicManager and calls restorePlay, while the
     * other path tears the SDK down. Both paths then drop the remote view and resume the pulled
     * stream.
     */
    @Override
    public void leaveChannel() {
        LogUtils.print("ssss", " leaveChannel ---- ");
        getMicEngine().setInChannel(false);
        if (getMicEngine().isTencent()) {
            if (linkMicManager != null) {
                getMicEngine().setUid(linkMicManager.getUid());
            }
            restorePlay();
        } else {
            closeAgoraSdk();
        }

        playerContainer.removeAllViews();
        playerContainer.setVisibility(View.GONE);
        resumePlayer();
    }

    /**
     * Does nothing unless the engine is initialized, so a second call or a call before init does
     * no harm. The link, mute and beauty flags and the uid are reset before release().
     */
    public void closeAgoraSdk() {
        LogUtils.d("PlayerActivity", " closeAgoraSDK ----  : ");
        if (getMicEngine().isInitialized()) {
            getMicEngine().setLinking(false);
            getMicEngine().setAudioMuted(false);
            getMicEngine().setVideoMuted(false);
            getMicEngine().setSpeakerMuted(false);
            getMicEngine().setBeautyEnabled(false);
            if (getMicEngine().isTencent()) {
                getMicEngine().exitRoom();
            } else {
                getMicEngine().setInChannel(false);
            }
            if (linkMicManager != null) {
                getMicEngine().setUid(linkMicManager.getUid());
            }
            getMicEngine().release();
        }
    }

    /**
     * The pulled stream is paused before the co-host's video is attached. micUid is stored and the
     * player stays paused even if the engine is not initialized.
     */
    @Override
    public void onMicUserJoined(int uid, int elapsed) {
        LogUtils.d("PlayerActivity", " onMicUserJoined ---- uid : " + uid);
        micUid = uid;
        pausePlayer();

        if (getMicEngine().isInitialized()) {
            if (getMicEngine().isTencent()) {
                // The container is cleared first so it holds only one remote view. A fresh
                // TXCloudVideoView is created on every join.
                playerContainer.removeAllViews();
                playerContainer.setVisibility(View.VISIBLE);
                TXCloudVideoView txCloudVideoView = new TXCloudVideoView(this);
                playerContainer.addView(txCloudVideoView);
                getMicEngine().startRemoteView(txCloudVideoView, uid);
            } else {
                SurfaceView surfaceView = getMicEngine().createRenderView(mContext);
                // These flags make the SurfaceView draw above the window, so the remote video
                // shows over the player's surface.
                surfaceView.setZOrderOnTop(true);
                surfaceView.setZOrderMediaOverlay(true);
                playerContainer.removeAllViews();
                playerContainer.setVisibility(View.VISIBLE);
                playerContainer.addView(surfaceView);

                getMicEngine().subscribeRemote(uid, 0);
                getMicEngine().setupRemoteVideo(surfaceView, 1, uid);
            }
        }
    }

    /**
     * For a revenge PK this only sets the flag and the view mode. The other side's name and logo
     * are copied only if a PkMatchEntity was received earlier.
     */
    private void startPkChannel(PkChannelEntity entity, PkInfoEntity info) {
        inPk = true;
        setViewMode(3);
        if (!entity.isRevenge()) {
            if (pkMatch != null) {
                entity.setOtherNickName(pkMatch.getOtherSideNickname());
                entity.setOtherLogorUrl(pkMatch.getOtherSideLogoUrl());
            }
            entity.setOurNickName(getOurNickName());
            entity.setOurLogoUrl(getOurLogoUrl());
            pkViewManager.startPk(entity.getOtherName(), 4, info);
        }
    }

    /**
     * The PK id goes to chatDialog before any view work. If pkViewManager is null, the state still
     * becomes in-PK mode 3, but nothing is shown.
     */
    private void onPkInfo(PkInfoEntity pkInfoEntity) {
        inPk = true;
        pkId = pkInfoEntity.getPkId();
        if (chatDialog != null) {
            chatDialog.setPkId(pkId);
        }
        PkChannelEntity entity = new PkChannelEntity();
        entity.setRevenge(pkInfoEntity.isRevenge());
        entity.setPkId(pkId);
        setViewMode(3);
        if (pkViewManager != null) {
            pkViewManager.setVisibility(View.VISIBLE);
            pkInfoEntity.setOtherName(pkInfoEntity.getNameOtherSide());
            if (pkInfoEntity.isRevenge()) {
                //复仇
                pkViewManager.startRevenge(pkInfoEntity);
            } else {
                //pk
                entity.setOtherName(pkInfoEntity.getNameOtherSide());
                startPkChannel(entity, pkInfoEntity);
            }
        }
    }

    private void updatePkScore(PkScoreEntity scoreEntity) {
        pkViewManager.setProgress(scoreEntity);
    }

    /**
     * Only an exception for the current pkId ends the PK. Clearing pkId to "" also clears it in
     * the chat dialog.
     */
    private void onPkException(PkExeceptionEntity exceptionEntity) {
        if (pkId.equals(exceptionEntity.getPkId())) {
            inPk = false;
            pkId = "";
            if (chatDialog != null) {
                chatDialog.setPkId(pkId);
            }
            pkViewManager.setVisibility(View.GONE);
            ToastUtils.show(this, exceptionEntity.getReason());
            setViewMode(0);
        }
    }

    /**
     * inPk stays true so the result is shown while still in mode 3.
     */
    private void onPkResult(PkResultEntity resultEntity) {
        inPk = true;
        pkViewManager.showResult(resultEntity, false, true);
        setViewMode(3);
    }

    /**
     * Cancelling the punishment clears inPk but keeps mode 3. Only onPkEnd or a matching exception
     * returns the screen to mode 0.
     */
    private void onPkCancelPublish(PkCanncelPulishEntity entity) {
        inPk = false;
        pkViewManager.cancelPunish(entity);
        setViewMode(3);
    }

    /**
     * Unlike onPkException, this does not check the PK id before ending.
     */
    private void onPkEnd(PkEndEntity pkEndEntity) {
        inPk = false;
        pkId = "";
        if (chatDialog != null) {
            chatDialog.setPkId(pkId);
        }
        pkViewManager.setVisibility(View.GONE);
        setViewMode(0);
    }

    private void onPkToggleMode(PkToggleMode pkToggleMode) {
        pkViewManager.setShowMode(pkToggleMode.getMode());
    }

    private void onPunishScore(PunishScoreEntity punishScore) {
        pkViewManager.updatePunishScore(punishScore);
    }

    private void onPkGuessEnd(PkGuessEndEntity entity) {
        pkViewManager.onGuessEnd(entity);
    }

    private void onPkGuessPush(PkGuessPushEntity entity) {
        pkViewManager.onGuessPush(entity);
    }

    public String getOurLogoUrl() {
        return logoUrl;
    }

    public String getOurNickName() {
        return nickname;
    }

    /**
     * Stores the mode in guideState and updates the bottom controls. Modes 0, 1 and 3 are handled;
     * other values are only stored. Mode 0 calls activityList.size(), so the list must be set by
     * then.
     */
    public void setViewMode(int state) {
        guideState = state;
        switch (state) {
            case 0:
                bottomBar3.setVisibility(View.VISIBLE);
                if (activityList.size() > 0 && bannerView2 != null) {
                    bannerView2.setVisibility(View.VISIBLE);
                }
                if (isAnchor) {
                    if (isCameraOn) {
                        pkTimeText.setVisibility(View.VISIBLE);
                        bottomRoomView.setVisibility(View.GONE);
                    } else {
                        pkTimeText.setVisibility(View.GONE);
                        if (YZBApplication.getInstance().isLinkMicOpen()) {
                            linkMicIcon.setVisibility(View.VISIBLE);
                        } else {
                            linkMicIcon.setVisibility(View.GONE);
                        }
                        if (isLinkMicEnabled) {
                            bottomRoomView.setVisibility(View.VISIBLE);
                        } else {
                            bottomRoomView.setVisibility(View.GONE);
                        }
                    }

                } else {
                    anchorTaskText.setVisibility(View.VISIBLE);
                }
                // Only viewers have the PK view hidden and reset when leaving PK mode; an anchor
                // keeps it.
                if (!isAnchor && pkViewManager != null) {
                    pkViewManager.setVisibility(View.GONE);
                    pkViewManager.reset();
                }
                break;
            case 1:
                linkMicIcon.setVisibility(View.GONE);
                bottomBar3.setVisibility(View.VISIBLE);
                if (isAnchor) {
                    pkTimeText.setVisibility(View.VISIBLE);
                    bottomRoomView.setVisibility(View.GONE);
                }
                if (!isAnchor && pkViewManager != null) {
                    pkViewManager.setVisibility(View.GONE);
                }
                break;
            case 3:
                if (bannerView2 != null) {
                    bannerView2.setVisibility(View.GONE);
                }
                // Nothing in this class sets inPk2 back to false.
                inPk2 = true;
                updateEnvelopMargin();
                if (seatRecycler != null) {
                    seatRecycler.setVisibility(View.GONE);
                    LogUtils.print("抢座位", "隐藏抢座位---2----");
                }
                bottomBar3.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }


    /**
     * Anchors only; viewers return without a request. The request is retried up to 3 times.
     */
    private void checkPkPermission(String vid) {
        if (!isAnchor) {
            return;
        }
        GetRequest<PkPermissionEntity> request = OkGo.<PkPermissionEntity>get(ApiUrls.getPkPermissionUrl()).tag(this);
        request.params("vid", vid).retryCount(3).execute(new com.lzy.okgo.b.g<PkPermissionEntity>() {
            @Override
            public void onSuccess(Response<PkPermissionEntity> response) {
                PkPermissionEntity pkPermissionEntity = response.body();
                // Skips all view updates once the activity is finishing.
                if (pkPermissionEntity != null && !isFinishing()) {
                    if (pkPermissionEntity.isShow()) {
                        punishTime = pkPermissionEntity.getPunishTime();
                        canPunish = true;
                        updatePunishView();
                    } else {
                        canPunish = false;
                        if (guestPanelView != null) {
                            guestPanelView.setVisibility(View.GONE);
                        }
                    }

                    // PK status 2 switches to mode 1. Mode 1 does not read isCameraOn, so setting
                    // it afterwards does not change what that call shows.
                    if (pkPermissionEntity.getPkStatus() == 2) {
                        setViewMode(1);
                        isCameraOn = true;
                    } else {
                        isCameraOn = false;
                    }
                }
            }

            @Override
            public void onErrorInfo(String errorCode, String errorMessage) {
                super.onErrorInfo(errorCode, errorMessage);
                ToastUtils.show(PlayerActivity.this, errorMessage);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * Requests PK info only while isFirstFrame is true, with up to 3 retries.
     */
    private void fetchPkInInfo(String vid) {
        if (isFirstFrame) {
            GetRequest<PkInInfoEntity> request = OkGo.<PkInInfoEntity>get(ApiUrls.getPkIniInfoUrl()).tag(this);
            request.params("vid", vid).retryCount(3).execute(new com.lzy.okgo.b.g<PkInInfoEntity>() {
                @Override
                public void onSuccess(Response<PkInInfoEntity> response) {
                    pkInInfo = response.body();
                    if (pkInInfo != null) {
                        onPkInInfo(pkInInfo);
                    }
                }

                @Override
                public void onErrorInfo(String errorCode, String errorMessage) {
                    super.onErrorInfo(errorCode, errorMessage);
                    ToastUtils.show(PlayerActivity.this, errorMessage);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }
            });
        }
    }

    /**
     * Always requests, unlike fetchPkInInfo.
     */
    private void fetchPkInfoAndJoin(String vid) {
        GetRequest<PkInInfoEntity> request = OkGo.<PkInInfoEntity>get(ApiUrls.getPkIniInfoUrl()).tag(this);
        request.params("vid", vid).retryCount(3).execute(new com.lzy.okgo.b.g<PkInInfoEntity>() {
            @Override
            public void onSuccess(Response<PkInInfoEntity> response) {
                pkInInfo = response.body();
                if (pkInInfo != null) {
                    onPkInInfo(pkInInfo);
                }
            }

            @Override
            public void onErrorInfo(String errorCode, String errorMessage) {
                super.onErrorInfo(errorCode, errorMessage);
                ToastUtils.show(PlayerActivity.this, errorMessage);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // This runs in onFinish, so the room info loads whether the PK request succeeded
                // or failed. The horizontal flag is 0 when there is no videoEntity.
                loadPrepareInfo(PlayerActivity.this.vid, videoEntity == null ? 0 : videoEntity.getHorizontal());
            }
        });
    }


    /**
     * Restores a PK that was already running when the room was entered. The pk entry wins over the
     * revenge entry. Statuses 4 and 5 bring the PK view back. Status 3 neither restores it nor
     * refreshes the live controls. Any other status only refreshes the controls. If pkViewManager
     * is null, a response with entries changes nothing.
     */
    private void onPkInInfo(PkInInfoEntity inInfo2) {
        if (pkViewManager != null && (inInfo2.getPk() != null || inInfo2.getRevenge() != null)) {
            if (isFirstFrame) {
                if (inInfo2.getPk() != null) {
                    // The cover flag is taken only from a pk entry, never from a revenge entry.
                    pkViewManager.setFuRongCover(inInfo2.getPk().isHidePk());
                }
                isFirstFrame = false;
                pkViewManager.setVisibility(View.GONE);
                PkEntity pkEntity = inInfo2.getPk();
                if (pkEntity == null) {
                    pkEntity = inInfo2.getRevenge();
                }
                if (pkEntity.getPkStatus() == 4 || pkEntity.getPkStatus() == 5) {
                    inPk = true;
                    inPk2 = true;
                    updateEnvelopMargin();
                    pkViewManager.setVisibility(View.VISIBLE);
                    setViewMode(3);
                    pkViewManager.setOurName(pkEntity.getYourName());
                    pkId = pkEntity.getPkId();
                    if (chatDialog != null) {
                        chatDialog.setPkId(pkId);
                    }
                    pkViewManager.setPkId(pkId);
                    pkViewManager.restorePk(inInfo2, false);
                }
                if (pkEntity.getPkStatus() != 3 && pkEntity.getPkStatus() != 4 && pkEntity.getPkStatus() != 5) {
                    updateLiveControls();
                }
            }
        }
        // A response with neither entry always refreshes the controls, even after isFirstFrame has
        // been cleared.
        if (inInfo2.getPk() == null && inInfo2.getRevenge() == null) {
            updateLiveControls();
        }
    }

    public int getPunishTime() {
        return punishTime;
    }

    /**
     * Clears comments and watching users, then re-binds the adapter to the current session id.
     */
    public void resetWatchingUsers() {
        commentList.clear();
        watchingUsers.clear();
        watchingAdapter.setSessionId(preferences.getSessionId());
    }

    /**
     * The punish panel is shown only when all four conditions hold. In every other case it is
     * hidden if present.
     */
    public void updatePunishView() {
        if (YZBApplication.getInstance().isPunishEnabled() && guestPanelView != null && isAnchor && canPunish) {
            guestPanelView.setVisibility(View.VISIBLE);
        } else {
            if (guestPanelView != null) {
                guestPanelView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The vid from videoEntity takes precedence over the field. Returns "" rather than null when
     * neither is set.
     */
    public String getCurrentVid() {
        if (videoEntity != null) {
            return videoEntity.getVid();
        } else if (!TextUtils.isEmpty(vid)) {
            return vid;
        }
        return "";
    }

    protected void suspend() {
        autoPlay = false;
    }

    protected void resume() {
        autoPlay = true;
    }


    /**
     * The banner is shown only when it has pages. Auto turning and looping are enabled only for
     * more than one page. 10000L is a 10 s interval between pages.
     */
    private void setupBanner() {
        if (bannerView2 == null) {
            return;
        }
        if (activityList != null && activityList.size() != 0) {
            bannerView2.setVisibility(View.VISIBLE);
        } else {
            bannerView2.setVisibility(View.GONE);
        }
        boolean canAutoChange = activityList.size() > 1;
        bannerView2.startTurning(10000L);
        bannerView2.setPages(new CBViewHolderCreator() {
            @Override
            public Holder createHolder(View itemView) {
                return new NetImageHolder(mContext, itemView);
            }

            @Override
            public int getLayoutId() {
                return R.layout.view_activity_banner;
            }
        }, activityList)
                //设置翻页指示器的图片
                .setPageIndicator(new int[]{R.drawable.ic_indicator_gray_unselected, R.drawable.ic_indicator_white_selected})
                //设置指示器居中
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                .a(canAutoChange)
                .b(canAutoChange)
                //设置点击监听事件
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // A click opens the entry's H5 page only when its link is non-empty.
                        String webLink = activityList.get(position).getH5();
                        if (!TextUtils.isEmpty(webLink)) {
                            AttestationNavigator.open(mContext, AttestationNavigator.Builder.create().url(webLink).source(0)
                                    .title(activityList.get(position).getTitle()).fromType(0).showTitleBar(true));
                        }
                    }
                });
    }


    /**
     * The response is stored before the isFinishing check. Any queued 559 message is removed
     * before one is sent, so only one tick sequence is pending at a time.
     */
    private void fetchCountDown() {
        ApiHelper.getCountDown(this, countDownId, new f<CountDownEntity>() {
            @Override
            public void onSuccess(Response<CountDownEntity> response) {
                countDown = response.body();
                if (isFinishing()) {
                    return;
                }
                if (countDown != null) {
                    if (handler != null) {
                        if (countDown.isSendAble()) {
                            countDownSeconds = countDown.getCountTime();
                            handler.removeMessages(559);
                            handler.sendEmptyMessage(559);
                        }
                    }
                }
            }
        });
    }

    /**
     * chatDialog must be non-null here. Anchors get the orientation applied but the dialog is not
     * shown.
     */
    protected void showPrompt() {
        if (giftGuideTip != null) {
            giftGuideTip.setVisibility(View.GONE);
        }

        if (orientation == 2) {
            chatDialog.setLandscape();
        } else {
            chatDialog.setPortrait();
        }

        if (!isAnchor) {
            chatDialog.show();
        }
    }


    private void showTopRunway2(ChatMessageEntity.TopRunway topRunway) {
        if (gameLayout == null || hornRunwayLayout == null || marqueeView2 == null) {
            return;
        }
        // Only runway types 1 and 3 are shown here.
        if (topRunway.getType() == 1 || topRunway.getType() == 3) {
            // With the preference unset, the minimum is -1, so every level passes. A missing user
            // profile counts as level 0.
            int minValue = preferences.getInt("game_runny_toggle", -1);
            int level = 0;
            if (userBaseInfo != null) {
                level = userBaseInfo.getLevel();
            }
            if (level >= minValue) {
                gameLayout.setVisibility(View.VISIBLE);
                hornRunwayLayout.setVisibility(View.GONE);
                marqueeView2.showRunway(topRunway);
            }
        }
    }

    /**
     * The horn runway and the game runway are exclusive: showing one hides the other.
     */
    private void showRunwayText(ChatMessageEntity.TopRunway topRunway) {
        if (gameLayout != null) {
            gameLayout.setVisibility(View.GONE);
        }
        if (hornRunwayLayout != null) {
            hornRunwayLayout.setVisibility(View.VISIBLE);
        }
        if (hornRunwayNickName != null) {
            // The full-width colon after the nickname matches the Chinese text of the message.
            hornRunwayNickName.setText(topRunway.getNick_name() + "：");
        }
        if (marqueeView != null) {
            marqueeView.setText(topRunway.getDetail());
            marqueeView.startScroll();
        }
    }

    /**
     * Also passes the low-memory signal to Glide.
     */
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Glide.a(this).onLowMemory();
    }

    /**
     * Passes the same trim level on to Glide.
     */
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        Glide.a(this).onTrimMemory(level);
    }

    /**
     * A status of 1 shows the noble dialog. The dialog is built once and reused on later calls.
     * Confirming it starts loadFirstRechargeLottery.
     */
    private void checkReceiveNoble() {
        ApiHelper.getInstance(YZBApplication.getInstance()).checkNobleStatus(this, new com.lzy.okgo.b.g<ReceiveNobleStatusEntity>() {
            @Override
            public void onSuccess(Response<ReceiveNobleStatusEntity> response) {
                if (response == null) {
                    return;
                }
                ReceiveNobleStatusEntity status = response.body();
                if (status == null) {
                    return;
                }
                if (1 == status.getReceive_noble_status()) {
                    if (nobleDialog == null) {
                        nobleDialog = new ReceiveNobleDialog.Builder(getSupportFragmentManager())
                                .setOnConfirmListener(dialog -> {
                                    loadFirstRechargeLottery();
                                    return null;
                                }).build();
                    }
                    nobleDialog.showDialog();
                }
            }
        });

    }

}
