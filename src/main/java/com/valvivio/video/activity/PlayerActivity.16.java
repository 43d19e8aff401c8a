package com.valvivio.video.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Message;
import android.os.PowerManager;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;
import androidx.appcompat.widget.AppCompatImageView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.ccvideo.R;
import com.ksyun.media.player.KSYTextureView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.valvivio.video.adapter.recycler.CommentRcvAdapter;
import com.valvivio.video.api.ApiCallback;
import com.valvivio.video.api.ApiHelper;
import com.valvivio.video.api.ApiUrls;
import com.valvivio.video.api.LiveContract;
import com.valvivio.video.api.UserAgentUtils;
import com.valvivio.video.base.BasePlayerActivity;
import com.valvivio.video.bean.GiftAllBean;
import com.valvivio.video.bean.LiveRoomConfig;
import com.valvivio.video.bean.guard.GuardOptionsEntity;
import com.valvivio.video.bean.pay.UserTicketResult;
import com.valvivio.video.bean.socket.ChatGiftEntity;
import com.valvivio.video.bean.socket.ChatMessageEntity;
import com.valvivio.video.bean.socket.NewComment;
import com.valvivio.video.bean.socket.RedPackInfoEntity;
import com.valvivio.video.bean.socket.WatchingUserEntity;
import com.valvivio.video.bean.video2.VideoEntity2;
import com.valvivio.video.bean.video2.VideoPrepareEntity;
import com.valvivio.video.live.LiveController;
import com.valvivio.video.live.PayPreviewController;
import com.valvivio.video.live.link_mic.LinkMicManager;
import com.valvivio.video.live.pk.PkManager;
import com.valvivio.video.live.solo.manager.SoloManager;
import com.valvivio.video.mvp.bean.ShowGiftBean;
import com.valvivio.video.mvp.view.dialog.GiftDialog;
import com.valvivio.video.mvp.view.gift.FrameGiftManager;
import com.valvivio.video.mvp.view.gift.SlideGiftManager;
import com.valvivio.video.mvp.view.graffiti.GraffitiDisplayView;
import com.valvivio.video.mvp.view.live_pager.LiveViewPager;
import com.valvivio.video.prefs.AppPreferences;
import com.valvivio.video.utils.BuildChannel;
import com.valvivio.video.utils.DisplayUtils;
import com.valvivio.video.utils.LogUtils;
import com.valvivio.video.utils.ToastUtils;
import com.valvivio.video.utils.report.PlaybackReporter;
import com.valvivio.video.utils.thread.ThreadPoolManager;
import com.valvivio.video.view.GameView;
import com.valvivio.video.view.GiftRankViewWrapper;
import com.valvivio.video.view.LotteryDrawView;
import com.valvivio.video.view.MediaController;
import com.valvivio.video.view.VerticalFlipViewWrapper;
import com.valvivio.video.view.bubble.BubbleView;
import com.valvivio.video.view.controller.EndViewController;
import com.valvivio.video.view.gift.action.GiftAction;
import com.valvivio.video.view_new.ProgressRelativeLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PlayerActivity extends BasePlayerActivity implements View.OnClickListener, LiveContract.LiveContractCallback,
        LinkMicManager.LinkMicListener, SoloManager.SoloListener, GiftRankViewWrapper.GiftRankListener {

    private KSYTextureView videoView;

    private MediaController mediaController;
    protected GameView gameView;
    protected LotteryDrawView lotteryDrawView;
    private GiftDialog chatDialog;

    private boolean exitRequested;
    private boolean isLiveFinished;

    private String playUrl = "";
    private long loadStartTime;

    private EndViewController bannerView;
    private GestureDetector gestureDetector;
    public boolean isAnchor;
    protected String vid = "";
    protected boolean isAutoRotated;
    private boolean mIsSharingNoticeShown = true;
    public ImageView roomImage;
    public LiveController liveController;
    protected PkManager pkManager;
    protected LinkMicManager linkMicManager;

    protected ViewFlipper viewFlipper;
    protected VerticalFlipViewWrapper verticalFlipView;

    protected PlayerHandler handler;
    protected LiveRoomConfig roomConfig;
    public GuardOptionsEntity guardOptions;

    protected volatile List<ChatMessageEntity.RedEnvelop> pendingRedEnvelops;

    private VideoPrepareEntity prepareEntity;
    private PayPreviewController mPayController;
    private View contributorView;
    private boolean hasPaidAccess;

    protected int playerMode;
    protected int likeCount;
    protected int commentCount;
    protected int mWatchCount;
    protected GraffitiDisplayView graffitiView;
    public int selectedPosition;
    protected TextView hintText;
    private PowerManager.WakeLock wakeLock;
    protected String roomInfo;
    LiveViewPager liveViewPager;
    protected boolean isSwitching;
    List<ChatMessageEntity.RunwayEntity> runwayList = new ArrayList<>();
    List<ChatMessageEntity.BarrageEntity> barrageList = new ArrayList<>();
    NewComment lastComment = new NewComment();
    Dialog currentDialog;
    int retryCount;
    protected boolean isKeyboardShown = false;
    protected boolean isFullScreen;
    private String mStatsId;
    protected ProgressRelativeLayout progressLayout;
    private int mViewerCount;
    protected ImageView coverImage;
    private AppCompatImageView followIconView;
    protected ConvenientBanner bannerView2;
    protected BubbleView bubbleView2;
    protected com.cocosw.bottomsheet.BottomSheet bottomSheet;
    protected Dialog tipDialog;
    protected Dialog alertDialog;
    protected CommentRcvAdapter commentAdapter2;
    protected List<NewComment> commentList;
    protected List<WatchingUserEntity> watchingUsers;
    protected AppPreferences preferences;
    public VideoEntity2 videoEntity;
    // times at which a "live" status arrived for a room that is not live
    private List<Long> giftIds = new ArrayList<>();

    protected void setCountText(int type,int mWatchCount,int onlineCount) {
        // Only the watch count is kept and displayed. type and onlineCount are not used here.
        mViewerCount = mWatchCount;
        if (hintText != null) {
            hintText.setText(String.valueOf(mWatchCount));
        }
    }

    @SuppressLint("InvalidWakeLockTag")
    protected void acquireWakeLock() {
        // The lock is created once and reused. The isHeld check stops a second acquire, which
        // would otherwise need a second release.
        if (wakeLock == null) {
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK
                    | PowerManager.ON_AFTER_RELEASE, "PlayerActivity");
        }
        if (!wakeLock.isHeld()) {
            wakeLock.acquire();
        }
    }

    protected void releaseWakeLock() {
        if (wakeLock != null) {
            wakeLock.release();
            // Clearing the field makes the next acquireWakeLock build a fresh lock.
            wakeLock = null;
        }
    }

    @Override
    public void onStatusUpdate2(int live, int stat, int vs) {
        LogUtils.d("PlayerActivity", "socket onStatusUpdate(), "+live);
        LogUtils.log("主播端结束直播", " live --> " + live + "  status --> " + stat + " ---> mLiveRoomConfig.isLive(): " + roomConfig.isLive() + " mIsRecording ----> " + isAnchor + "  mLiveRoomConfig.isLiveRoom() ----> " + roomConfig.isLiveRoom() + "  vs --> " + vs);

        // Any update with vs above zero is dropped before any other handling.
        if ( vs > 0 ) {
            return;
        }


        if( live == 1 && stat == 1 ){
            if ( isFinishing() ){
                LogUtils.log("TAG", "TAG");
            }
        }

        // Anchors and a finishing activity ignore status changes. Everything below applies only to
        // viewers.
        if (isFinishing() || isAnchor ) {
            return;
        }

        // isLiveFinished must be set before stopPlayer2 or stopPlayerAndShowEnd runs, because both
        // do nothing unless it is true.
        if(live == 0 && roomConfig.isLive() ){
            LogUtils.log("主播端结束直播" , " ------ 999999999999  --> " );
            isLiveFinished = true;
            exitRequested = true;
            linkMicManager.stopLinkMic();
            // isLive() is already true from the outer check, so the branch is really decided by
            // isLiveRoom().
            if ( roomConfig.isLiveRoom() && roomConfig.isLive() ) {
                stopPlayer2();
                LogUtils.log("主播端结束直播" , " -----3333---- " );
                showLiveTip(live);
                hideLiveAndStop();
                setPortrait();
                if (BuildChannel.isCustomChannel()) {
                    prepareVideoPlayback(videoEntity);
                }
            } else {
                LogUtils.log("主播端结束直播" , " -----0000000000---- " );
                stopPlayerAndShowEnd();
            }
        }
        if (stat == 2) {
            // The sharing notice is shown at most once per activity instance.
            if (mIsSharingNoticeShown) {
                mIsSharingNoticeShown = false;
                ToastUtils.show(getApplicationContext(), R.string.msg_live_is_sharing);
            }
        }

        // Throttles the recheck for a live room whose status arrives as live while the local
        // config says it is not. A timestamp is recorded on every such arrival, and the check runs
        // only on the first one or when the newest is more than 6000 ms after the oldest recorded
        // one. For example, arrivals at 0 s, 2 s and 7 s run the check at 0 s and 7 s but skip 2
        // s. Nothing here clears the list, so once the window passes 6 s every later arrival runs
        // it.
        if ( live == 1 && roomConfig.isLiveRoom() && !roomConfig.isLive() ) {
            giftIds.add(System.currentTimeMillis());
            int size = giftIds.size();
            if (size == 1 || giftIds.get(size - 1) - giftIds.get(0) > 6000) {
                LogUtils.log("主播端结束直播" , " ---11111---- " );
                showLiveTip(live);
                ThreadPoolManager.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        // Waits 3 s on a pool thread so the UI thread is not blocked. The status
                        // check is then posted back with runOnUiThread because it touches views.
                        SystemClock.sleep(3000);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                LogUtils.log("主播端结束直播" , " -----22222---- " );
                                checkLiveRoomStatus();
                            }
                        });
                    }
                });
            }
        }
    }


    private void hideLiveAndStop() {
        // Marking the room not live keeps a repeated live == 0 update from running the shutdown
        // again. It also lets a later live == 1 update reach the recheck below.
        roomConfig.setLive(false);
        if ( bannerView2 != null ) {
            bannerView2.setVisibility(View.GONE);
        }
        checkLiveRoomStatus();
    }

    private synchronized void stopPlayer2() {
        LogUtils.info("PlayerActivity", "stopPlayer");
        LogUtils.log("主播端结束直播" , " ------  stopPlayer() --> " );
        // Unlike stopPlayerAndShowEnd, this stops and releases whether or not playback is running.
        if (videoView != null && isLiveFinished ) {
            LogUtils.info("PlayerActivity", "playback event: close");
            PlaybackReporter.reportEvent(vid, mStatsId, 7);
            videoView.stop();
            videoView.release();

            releasePlayer();
            releaseWakeLock();
        }
    }

    @Override
    public void onGetComments2(List<NewComment> comments) {
        LogUtils.d("PlayerActivity", "socket onGetComments(), " + comments);
        // A null or empty batch changes nothing. Otherwise, new comments are filtered, empty ones
        // removed, then the list is redrawn.
        if(commentList != null && comments != null && comments.size() > 0) {
            commentList.addAll(filterComments(comments));
            removeEmptyComments();
            commentAdapter2.refresh();
        }
    }


    @Override
    public void onLike2(int count) {
        LogUtils.d("PlayerActivity", "socket onLike(), " + count);
        if (isFinishing()) {
            return;
        }
        bubbleView2.addLikes(count);
    }

    @Override
    public void onTopicUpdate2(String topic) {
        LogUtils.d("PlayerActivity", "socket onTopicUpdate(), " + topic);
        if (isFinishing()) {
            return;
        }
        updateTopicTitle(topic, false);
    }

    @Override
    public void onTitleUpdate2(String title) {
        LogUtils.d("PlayerActivity", "socket onTitleUpdate(), " + title);
        if (isFinishing()) {
            return;
        }
        // Only the stored title is updated, and only when an entity exists.
        if (videoEntity == null) {
            return;
        }
        videoEntity.setTitle(title);
    }

    @Override
    public int getLikeCount2() {
        if (isFinishing()) {
            return 0;
        }
        // Read-and-reset: each call returns only the likes added since the previous call. While
        // finishing it returns 0 and keeps the counter.
        int count = bubbleView2.getLikeCount();
        LogUtils.info("PlayerActivity", "socket getLikeCount() count: " + count);
        bubbleView2.setLikeCount(0);
        return count;
    }

    @Override
    public void showChatGifts(List<ChatGiftEntity> gifts) {
        for (int i = 0; i < gifts.size(); i++) {
            ChatGiftEntity gift = gifts.get(i);

            int giftTotal = gift.getGcnt();
            List<ChatGiftEntity.SecretGiftObj> dms = null;
            // A gift with neither gm nor gcm set plays as frame animations, one per gdm entry, or
            // one for the gift itself when there are none. Any other gift goes to the graffiti
            // view and leaves dms null, so the mystery swap below never applies to it.
            if (TextUtils.isEmpty(gift.getGm())
                    && TextUtils.isEmpty(gift.getGcm())) {
                dms = gift.getGdm();

                if (dms == null || dms.isEmpty()) {
                    FrameGiftManager.INSTANCE.enqueue(new ShowGiftBean(giftTotal, gift.gdid, 1));
                } else {
                    for (int k = 0; k < dms.size(); k++) {
                        ChatGiftEntity.SecretGiftObj dm = dms.get(k);
                        FrameGiftManager.INSTANCE.enqueue(new ShowGiftBean(dm.getNumber(), dm.getGoodsId(), 1));
                    }
                }
            } else {
                graffitiView.showGift(gift);
            }

            if (gift.isLs()) {
                gift.setNk(getResources().getString(R.string.mystery_man));
            }

            // 神秘礼物
            if (gift.getGtp() == 14 && giftTotal == 1
                    && dms != null && !dms.isEmpty()) {
                ChatGiftEntity.SecretGiftObj dm = dms.get(0);
                // 替换神秘信息
                int goodsId = dm.getGoodsId();
                if(chatDialog != null) {
                    List<GiftAllBean.GiftsBean> giftList = chatDialog.getGiftList();
                    if(giftList != null) {
                        for (GiftAllBean.GiftsBean giftBean : giftList) {
                            if (giftBean.getId() == goodsId) {
                                gift.gdid = goodsId;
                                gift.setGnm(getResources().getString(R.string.mystery_gift) + giftBean.getName());
                                gift.setGcnt(dm.getNumber());
                                gift.setGoodsPicUrl(giftBean.getPic());

                                break;
                            }
                        }
                    }
                }
            }

            // Enqueued after the nickname and mystery substitutions so the slide shows the
            // substituted values.
            SlideGiftManager.INSTANCE.enqueue(gift);
        }
    }

    @Override
    public void onRedPackReceived(Map<String, RedPackInfoEntity> redPackInfos) {
        if (redPackInfos == null || redPackInfos.isEmpty()) {
            return;
        }
        for (Map.Entry<String, RedPackInfoEntity> entity : redPackInfos.entrySet()) {
            try {
                RedPackInfoEntity redPackVal = entity.getValue();
                if (redPackVal == null) {
                    continue;
                }
                if (redPackVal.getType() == 2) {
                    LogUtils.log("红包", "收到【老版本的主播红包】...");
                } else if (redPackVal.getType() == 1) {
                    LogUtils.log("红包", "收到【礼物红包】...");
                }
                ChatMessageEntity.RedEnvelop envelop = new ChatMessageEntity.RedEnvelop();
                envelop.duration = redPackVal.getDuration();
                envelop.code = redPackVal.getId();
                envelop.coin = redPackVal.totalCoin;
                envelop.title = "恭喜发财，大吉大利";
                envelop.logoUrl = redPackVal.getLogo();
                envelop.type = redPackVal.getType();
                // pendingRedEnvelops must already be non-null here. A failure is caught per entry,
                // so one bad entry does not stop the rest.
                pendingRedEnvelops.add(envelop);
                // 如果空闲直接处理
                if (followIconView.getVisibility() == View.GONE) {
                    handleRedEnvelop(pendingRedEnvelops.get(0));
                    LogUtils.log("红包", "添加【老版本主播红包、礼物红包】取第一个显示 --> " + pendingRedEnvelops.get(0).toString());
                }
                if (redPackVal.getType() == 2) {
                    LogUtils.log("红包", "添加【老版本的主播红包】成功！！！");
                    LogUtils.log("红包", "【老版本的主播红包】 --> " + envelop.toString());
                } else if ( redPackVal.getType() == 1 ) {
                    LogUtils.log("红包", "添加【礼物红包】成功！！！");
                    LogUtils.log("红包", "【礼物红包】 --> " + envelop.toString());
                }
            } catch (Exception e) {
                LogUtils.log("红包", "添加【主播红包、礼物红包】失败 --> " + e.toString());
            }
        }
    }

    private void showGiftAction(GiftAction bean) {
        // The gift animation is posted as message 2200. This happens for the anchor, when a gift
        // of that name passes the cost check, or while the game view is visible.
        if (isAnchor || canAffordGift(bean.getGiftName()) || (gameView != null && gameView.getVisibility() == View.VISIBLE)) {
            Message msg = handler.obtainMessage(2200, bean);
            handler.sendMessage(msg);
        }

    }

    private boolean canAffordGift(String giftName) {
        List<GiftAllBean.GiftsBean> giftsBeanList;
        giftsBeanList = DisplayUtils.getGiftList(this);
        // Gifts are matched by name. The first matching gift that passes decides, and no match
        // returns false.
        for (GiftAllBean.GiftsBean bean : giftsBeanList) {
            if (giftName.equals(bean.getName())) {
                if (preferences.getLong("key_param_asset_e_coin_account", 0L) >= 0
                        || bean.getCostType() == 0) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch restarts the hide timer and shows the controls. The role-specific hook and
        // panel dismissal run only on finger up.
        resetHideTimer();
        showControls();
        lotteryDrawView.collapse();
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (!isAnchor) {
                liveController.onViewerTouchUp();
            } else {
                liveController.onAnchorTouchUp();
            }
            dismissShareDialog();
            dismissFloatingPanels();
            resumeAutoHide();
        }
        // The vertical flip view gets the event first. The gesture detector sees it only when the
        // flip view does not consume it.
        if (verticalFlipView.handleTouch(event)) {
            return true;
        }
        return gestureDetector.onTouchEvent(event);
    }

    private synchronized void stopPlayerAndShowEnd() {
        exitRequested = true;
        LogUtils.log("ssss", "stopPlayerAndShowEndView: ");
        // Does nothing but mark the exit unless the live has been flagged finished. The close
        // event is reported only if the player was still playing.
        if (videoView != null && isLiveFinished) {
            LogUtils.log("ssss", "goto stopAsync player and show end view");
            if (videoView.isPlaying()) {
                LogUtils.log("ssss", "playback event: close");
                PlaybackReporter.reportEvent(vid, mStatsId, 7);
                videoView.stop();
            }

            releasePlayer();
            // Final counters are copied into videoEntity before the end view is built from it.
            videoEntity.setWatchCount(mWatchCount);
            videoEntity.setLikeCount(likeCount);
            videoEntity.setCommentCount(commentCount);

            // Only a non-live room prepares playback and shows the end view here.
            if (!roomConfig.isLiveRoom()) {
                prepareVideoPlayback(videoEntity);
                LogUtils.log("ssss", "9943");
                showEndView();
            }

            releaseWakeLock();
        }
    }

    private void startPlayback(int state, String playUrl, boolean isHardwareDecode) {
        // An empty URL cannot be played, so the activity closes instead.
        if(TextUtils.isEmpty(playUrl)) {
            ToastUtils.show(this, getString(R.string.live_url_null));

            finish();
        } else {
            if(1 == state){
                if (bannerView != null) {
                    bannerView.show();
                }
            }else{
                if (bannerView != null) {
                    bannerView.hide();
                }
            }

            // The load start time is taken just before the player is configured and prepared.
            loadStartTime = System.currentTimeMillis();
            PlaybackReporter.reportPlay(vid, mStatsId, isHardwareDecode, "deleted", playUrl);
            this.playUrl = playUrl;

            // Buffer, timeout and scaling settings are applied before the data source and
            // prepareAsync.
            videoView.setBufferTimeMax(2.0f);
            videoView.setBufferSize(15);
            videoView.setTimeout(5, 30);
            videoView.setVideoScalingMode(2);

            try {
                videoView.setDataSource(playUrl);
                LogUtils.d("Chosen", "绑定视频资源2==========");
            } catch (Exception e) {
            }
            videoView.prepareAsync();
        }
    }

    private void showNextPanel() {
        viewFlipper.setInAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.pannel_right_in));
        viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.pannel_left_out));
        viewFlipper.showNext();

        bubbleView2.setEnabled(false);
    }

    private void showPreviousPanel() {
        viewFlipper.setInAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.pannel_left_in));
        viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.pannel_right_out));
        viewFlipper.showPrevious();
        // Likes are re-enabled only for a viewer who is not the video's owner. showNextPanel
        // always disables them.
        if (!isAnchor && videoEntity != null && !videoEntity.getName().equals(AppPreferences.getInstance(getApplicationContext()).getUserName())) {
            bubbleView2.setEnabled(true);
        }
    }

    private void showPayPreview(boolean isFuShouAuth) {
        if (linkMicManager != null) {
            linkMicManager.hideLinkMic();
        }
        if (mediaController != null) {
            mediaController.hide();
        }
        if (mPayController == null) {
            mPayController = new PayPreviewController(this, payListener);
        }
        // A ViewStub can be inflated only once. Caching contributorView keeps later calls reusing
        // the inflated layout, and the controller is likewise created once.
        if (contributorView == null) {
            if (!videoView.isPlaying()) {
                videoView.stop();
            }
            contributorView = ((ViewStub) findViewById(R.id.live_pay_pre_stub)).inflate();
            View statusBar = contributorView.findViewById(R.id.live_pay_status);
            if (statusBar != null) {
                setStatusHeight(statusBar);
            }
        }
        mPayController.show(prepareEntity, contributorView, isFuShouAuth);
    }

    // 票卷观看
    private void checkTicketAndPlay() {
        ((GetRequest) ((GetRequest) OkGo.<UserTicketResult>get(ApiUrls.getWatchByTicketUrl()).tag(mContext)).params("vid", vid, new boolean[0])).execute(new com.lzy.okgo.b.g<UserTicketResult>() {
            @Override
            public void onSuccess(Response<UserTicketResult> response) {
                UserTicketResult data = response.body();
                if (!isFinishing() && data != null) {
                    if (data.isStatus()) {
                        // Relies on showPayPreview having inflated contributorView first.
                        contributorView.setVisibility(View.GONE);
                        hasPaidAccess = true;
                        // Stop and reset leave the player ready for a new data source from
                        // loadPrepareInfo. The orientation flag defaults to 0 when there is no
                        // entity.
                        if (videoView != null) {
                            videoView.stop();
                            videoView.reset();
                        }
                        loadPrepareInfo(vid, videoEntity == null ? 0 : videoEntity.getHorizontal());
                    } else {
                        ToastUtils.show(PlayerActivity.this.mContext, R.string.quan_not_enough);
                    }
                }
            }

            @Override
            public void onErrorInfo(String errMsg, String msg) {
                super.onErrorInfo(errMsg, msg);
                Toast.makeText(PlayerActivity.this, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(Response<UserTicketResult> response) {
                super.onError(response);
            }

            @Override
            protected boolean enableErrorToast() {
                return false;
            }
        });
    }

    private void checkVideoPayment() {
        ApiHelper.getInstance(this).removeVideo(vid, new ApiCallback() {
            @Override
            public void onSuccess(Object data) {
                // The success payload is expected to be a String.
                onAccessGranted((String) data);
            }

            public void onAccessGranted(String reason) {
                hasPaidAccess = true;
                if (videoView != null) {
                    videoView.stop();
                    videoView.reset();
                }
                loadPrepareInfo(vid, videoEntity == null ? 0 : videoEntity.getHorizontal());
                resumePlayback();
            }

            @Override
            public void onError(String errorMsg) {
                // Any error or failure leaves the room.
                super.onError(errorMsg);
                exitRoom();
            }

            @Override
            public void onFailure(String reason) {
                UserAgentUtils.handleFailure(reason);
                exitRoom();
            }

        });
    }


}
