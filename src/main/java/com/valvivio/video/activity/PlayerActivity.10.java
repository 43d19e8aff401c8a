package com.valvivio.video.activity;

import android.animation.AnimatorSet;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bumptech.glide.b_2;
import com.ccvideo.R;
import com.ksyun.media.player.KSYTextureView;
import com.valvivio.video.activity_new.dialog.RedPackDialog;
import com.valvivio.video.adapter.WatchingUserAdapter;
import com.valvivio.video.adapter.recycler.CommentRcvAdapter;
import com.valvivio.video.api.LiveContract;
import com.valvivio.video.base.BasePlayerActivity;
import com.valvivio.video.bean.LiveRoomConfig;
import com.valvivio.video.bean.socket.ChatMessageEntity;
import com.valvivio.video.bean.socket.NewComment;
import com.valvivio.video.bean.video.SeatInfoEntity;
import com.valvivio.video.bean.video2.VideoEntity2;
import com.valvivio.video.dialog.EnvelopRainDialog;
import com.valvivio.video.dialog.RedEnvelopDialog;
import com.valvivio.video.dialog.RedPackDetailDialog;
import com.valvivio.video.live.EventReceiver;
import com.valvivio.video.live.GuardManager;
import com.valvivio.video.live.LiveEndPresenter;
import com.valvivio.video.live.link_mic.LinkMicManager;
import com.valvivio.video.live.pk.PkClientViewManager;
import com.valvivio.video.live.solo.manager.SoloManager;
import com.valvivio.video.mvp.bean.ContributorBean;
import com.valvivio.video.mvp.bean.ContributorListBean;
import com.valvivio.video.mvp.net.exception.ApiException;
import com.valvivio.video.mvp.net.exception.ApiObserver;
import com.valvivio.video.mvp.net.LiveRepository;
import com.valvivio.video.utils.BuildChannel;
import com.valvivio.video.utils.LogUtil;
import com.valvivio.video.utils.TimeUtil;
import com.valvivio.video.utils.bitmap.BitmapProcessor;
import com.valvivio.video.view.GiftRankViewWrapper;
import com.valvivio.video.view.JoinAnimationView;
import com.valvivio.video.view.MyRecyclerView;
import com.valvivio.video.view.VerticalFlipViewWrapper;
import com.valvivio.video.view.controller.EndViewController;
import com.valvivio.video.view_new.ProgressRelativeLayout;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PlayerActivity extends BasePlayerActivity implements View.OnClickListener, LiveContract.LiveContractCallback, LinkMicManager.LinkMicListener, SoloManager.SoloListener, GiftRankViewWrapper.GiftRankListener {

    protected PlayerHandler handler;

    private boolean isPlayerReady = false;
    private boolean allowFlip = false;
    private boolean fromHotLive = false;
    private boolean fromCategoryList;
    protected LiveRoomConfig roomConfig;
    protected String vid = "";
    private EventReceiver eventReceiverHolder;
    private boolean isRetrying = false;
    public boolean isAnchor;
    protected LiveContract commentPresenter;

    /**
     * The flip gesture is offered the event only once the player is ready, flipping is allowed,
     * and one of the three overlay views is on screen. When the flip view consumes it, child views
     * never receive the event.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!isPlayerReady || !allowFlip) {
            return super.dispatchTouchEvent(ev);
        }

        if (bottomBarView2 != null && bottomBarView2.isShown()
                || overlayView != null && overlayView.isShown()
                || contributorView != null && contributorView.isShown()) {
            if (verticalFlipView.handleTouchEvent(ev)) {
                return true;
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    public void playEntity(VideoEntity2 entity) {
        if (entity == null) {
            return;
        }

        // Non-live, non-robot entities are played directly. Live or robot entities go through the
        // live contract, which is created if it does not exist yet.
        if (!roomConfig.isLive() && !entity.isRobotVideo()) {
            // The event receiver gets the new vid only when linkState is 1 and the room was
            // entered from the hot or category list. linkState starts at -1, so this is skipped
            // until it is set elsewhere.
            if (eventReceiverHolder != null && linkState == 1 && (fromHotLive || fromCategoryList)) {
                eventReceiverHolder.updateVid(entity.getVid());
            }
            if (videoView != null) {
                videoView.stop();
            }
            prepareVideoPlayback(entity);
        } else {
            if (commentPresenter != null) {
                commentPresenter.loadVideoInfo(entity);
            } else {
                initLiveContract(true);
            }
            showVideoInfo(entity);
        }
        isRetrying = false;
    }

    /**
     * Always takes the restartStream path for live entities.
     */
    private void replayVideo(VideoEntity2 entity) {
        restartPlay(entity, false);
    }

    /**
     * With usePlayUrl false a live stream is restarted through restartStream. With true the stored
     * playUrl is fed back into the player. isRestarting is cleared on every path that gets past
     * the null check.
     */
    private void restartPlay(VideoEntity2 entity, boolean usePlayUrl) {
        if (entity == null) {
            return;
        }
        LogUtil.debug("sssss", "restartPlay   " + entity.toString());
        if (!roomConfig.isLive() && !entity.isRobotVideo()) {
            if (eventReceiverHolder != null && linkState == 1 && (fromHotLive || fromCategoryList)) {
                eventReceiverHolder.updateVid(entity.getVid());
            }
            if (videoView != null) {
                videoView.stop();
            }
            prepareVideoPlayback(entity);
        } else {
            showVideoInfo(entity);
            if (!usePlayUrl) {
                restartStream(entity.getHorizontal());
            } else {
                // 复用已有的拉流地址重新开始播放
                try {
                    // reset() comes before setDataSource so a player that has already played
                    // accepts a new source.
                    videoView.reset();
                    videoView.setDataSource(playUrl);
                    videoView.prepareAsync();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                videoView.start();
            }
        }
        isRestarting = false;
    }

    protected View contentView;
    public ImageView posterImage;
    protected ImageView coverImage;

    protected VerticalFlipViewWrapper verticalFlipView;
    private EndViewController danmakuHelper;

    protected AppCompatTextView chatCountText;

    AnimatorSet animatorSet;


    protected View livingRoomView;
    protected View bottomRoomView;

    private void initBottomBar() {
        bottomLivingRoomLayout = findViewById(R.id.player_bottom_living_room_rl);
        bottomLivingRoomLayout.setVisibility(View.GONE);
        // The send-red-pack button is shown and clickable only when isAnchor is set.
        if (isAnchor) {
            bottomLivingRoomLayout.findViewById(R.id.live_room_send_red_pack_iv).setVisibility(View.VISIBLE);
            bottomLivingRoomLayout.findViewById(R.id.live_room_send_red_pack_iv).setOnClickListener(this);
        }

        bottomLivingRoomLayout.findViewById(R.id.living_room_share_btn).setOnClickListener(this);
        bottomLivingRoomLayout.findViewById(R.id.live_room_gift_iv).setOnClickListener(this);

        inflateBottomBar(rootView);
    }

    protected View bottomBarView;
    private View bottomLivingRoomLayout;
    protected View micHintView;
    protected View closeMicButton;
    protected PkClientViewManager pkViewManager;
    protected LinkMicManager linkMicManager;

    /**
     * Hides the room's bottom controls and brings the video view and bottomBar2 back.
     */
    private void hideBottomBar() {
        bottomLivingRoomLayout.setVisibility(View.GONE);
        messageIconMid.setVisibility(View.GONE);
        messageIconBottom.setVisibility(View.GONE);
        showPlayer();
    }

    private void showWatermarkRoom() {
        // A ViewStub can be inflated only once, so the inflated view is kept in footerView and
        // reused.
        if (footerView == null) {
            ViewStub bgStub = findViewById(R.id.live_room_bg_stub);
            footerView = bgStub.inflate();
        }
        footerView.setVisibility(View.VISIBLE);
        headerView = footerView.findViewById(R.id.ll_watermark_room);
        final TextView livingNameText = headerView.findViewById(R.id.player_anchor_name_room);
        livingNameText.setText("ID:" + roomConfig.getName());
        // Runs on every call, so listeners are set again and inflateBottomBar runs each time.
        initBottomBar();
        hidePlayer();
    }

    /**
     * stop == 1 only swaps the tip text. Any other value also dismisses the red envelope dialogs,
     * shows the error and more views, sends 562, drops pending 559 messages and stops the
     * EndViewController.
     */
    private void showLiveTip(int stop) {
        hidePlayer();
        onPlayerPrepared();
        showWatermarkRoom();
        final TextView tipText = footerView.findViewById(R.id.living_room_tip_tv);
        if (stop == 1) {
            tipText.setText(R.string.switch_living_tip);
            tipText.setVisibility(View.VISIBLE);
        } else {
            tipText.setText(R.string.anchor_not_live_tip);
            tipText.setVisibility(View.VISIBLE);

            if (shareDialog != null && shareDialog.isShowing()) {
                shareDialog.dismiss();
            }

            if (countDownDialog != null && countDownDialog.isShowing()) {
                countDownDialog.dismiss();
            }

            if (confirmDialog != null && confirmDialog.isShowing()) {
                confirmDialog.dismiss();
            }

            if (noticeDialog != null && noticeDialog.isShowing()) {
                noticeDialog.dismiss();
            }

            errorView.setVisibility(View.VISIBLE);
            moreContainer.setVisibility(View.VISIBLE);

            if (handler != null) {
                handler.sendEmptyMessage(562);
                handler.removeMessages(559);
            }
            if (danmakuHelper != null) {
                danmakuHelper.stop();
            }
        }
    }

    protected void hidePlayer() {
        if (videoView != null) {
            videoView.setVisibility(View.GONE);
        }
    }

    protected void showPlayer() {
        if (videoView != null) {
            videoView.setVisibility(View.VISIBLE);
        }
        if (bottomBar2 != null) {
            bottomBar2.setVisibility(View.VISIBLE);
        }
    }

    private AnimationDrawable loadingAnimation2;

    private void showLoading() {
        // The frame animation is looked up once and reused on later calls.
        if (loadingAnimation2 == null) {
            ImageView imageView = contentView.findViewById(R.id.loading_animation_iv);
            imageView.setImageResource(R.drawable.video_loaded_animation);
            loadingAnimation2 = (AnimationDrawable) imageView.getDrawable();
        }

        // Guarded by isShown so a second call neither restarts the frames nor resets the
        // background while loading is already visible.
        if (!contentView.isShown()) {
            contentView.setVisibility(View.VISIBLE);
            ((ImageView) contentView.findViewById(R.id.loading_bg_iv)).setImageResource(R.drawable.video_loading_bg);
            loadingAnimation2.start();
        }

        // Message 104 carries the time loading began and arg1 = 10, delivered after 1000 ms.
        // hideLoading removes any pending 104, so it is only delivered if loading is still up a
        // second later. handler must be non-null here.
        Message msg = handler.obtainMessage(104, Long.valueOf(TimeUtil.now()));
        msg.arg1 = 10;
        handler.sendMessageDelayed(msg, 1000L);
    }

    private void hideLoading() {
        // The view is hidden in onAnimationEnd, not here, so the fade-out can play first.
        if (contentView != null && contentView.isShown()) {
            ImageView imageView = contentView.findViewById(R.id.loading_animation_iv);
            if (loadingAnimation2 != null) {
                loadingAnimation2.stop();
            }
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.video_init_loading_out);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    contentView.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            contentView.startAnimation(animation);
        }
        // Removed even when the loading view is not shown, so no stale 104 survives a hide.
        handler.removeMessages(104);
    }

    protected boolean isDataReady;

    protected EnvelopRainDialog bottomDialog;
    protected RedPackDialog shareDialog;
    protected RedEnvelopDialog countDownDialog;
    protected RedEnvelopDialog confirmDialog;
    protected RedPackDetailDialog noticeDialog;

    /**
     * volatile makes a newly assigned list visible across threads. It does not make add or clear
     * on the list itself atomic.
     */
    protected volatile List<ChatMessageEntity.RedEnvelop> redEnvelopQueue;
    protected volatile List<ChatMessageEntity.RedEnvelop> pendingRedEnvelops;
    protected volatile List<ChatMessageEntity.RedEnvelop> countDownEnvelopQueue;

    private KSYTextureView videoView;
    private View bottomBarView2;
    private RelativeLayout bottomBar2;
    protected boolean inPk2;

    protected CommentRcvAdapter commentAdapter;
    protected MyRecyclerView commentRecycler;

    private View moreContainer;
    private ImageView messageIconMid;
    private ImageView messageIconBottom;

    private View errorView;

    protected com.cocosw.bottomsheet.BottomSheet bottomSheet;
    private View headerView;
    private View footerView;
    protected ConvenientBanner bannerView2;
    private List<NewComment> pendingComments;
    private List<NewComment> pendingCommentList;

    private EventReceiver eventReceiverPlaceholderUnused;

    /**
     * Cancels and empties the join animation and turns autoPlay back on.
     */
    public void resetJoinAnimation() {
        if (joinAnimationView != null) {
            joinAnimationView.cancel();
            joinAnimationView.clear();
        }
        autoPlay = true;
    }

    protected WatchingUserAdapter watchingAdapter;

    protected ImageView roomImage;
    protected ImageView iconImage;

    private SeatInfoEntity seatInfo;
    private ViewGroup rootView;
    private JoinAnimationView joinAnimationView;
    private LiveEndPresenter chatController;
    private com.bumptech.glide.request.a.j<Bitmap> loadingBackgroundTarget;
    private ViewGroup gameLayout;
    private View hornRunwayLayout;
    private View contributorView;
    private View overlayView;
    protected ProgressRelativeLayout progressLayout;
    private View emptyView;
    private AppCompatCheckedTextView chatCheckBox;
    private GuardManager guardManager;
    private View chatListView;
    private View countDownEnvelopLayout;
    private AppCompatImageView followIconView;
    private CountDownTimer envelopTimer;
    private CountDownTimer envelopCountDownTimer;
    protected CommentRcvAdapter commentAdapter2;

    private void loadTopContributors(VideoEntity2 videoEntity) {
        if (videoEntity == null || TextUtils.isEmpty(videoEntity.getName())) {
            return;
        }
        // Asks for at most 3 all-time contributors, and the loop also stops at 3. The seat's
        // level-1 user gets a 1-based rank, e.g. the second entry sets rank 2.
        HashMap<String, String> params = new HashMap<>();
        params.put("name", this.videoEntity.getName());
        params.put("type", "ALL");
        params.put("start", "0");
        params.put("count", "3");
        params.put("displaySurpass", "0");
        LiveRepository.getContributors(params)
                .subscribe(new ApiObserver<ContributorBean>() {

                    @Override
                    public void onNext(ContributorBean contributorBean) {
                        // The adapter is updated only when a list came back. A null bean or list
                        // leaves the previous top contributors in place.
                        if (contributorBean != null) {
                            if (contributorBean.getUsers().getList() != null) {
                                List<String> userList = new ArrayList<>();
                                for (int j = 0; j < contributorBean.getUsers().getList().size() && j < 3; j++) {
                                    userList.add(((ContributorListBean) contributorBean.getUsers().getList().get(j)).getUser().getName());
                                    String usr_name = ((ContributorListBean) contributorBean.getUsers().getList().get(j)).getUser().getName();

                                    if (seatInfo != null && seatInfo.getLevel1() != null
                                            && seatInfo.getLevel1().getName().equals(usr_name) && usr_name.equals(seatInfo.getLevel1().getName())) {
                                        seatInfo.getLevel1().setRice_ranking(j + 1);
                                    }
                                }
                                if (PlayerActivity.this.videoEntity != null) {
                                    watchingAdapter.setAnchorName(PlayerActivity.this.videoEntity.getName());
                                }
                                watchingAdapter.setTopContributors(userList);
                            }
                        }
                    }

                    @Override
                    protected void onApiError(ApiException e) {

                    }
                });
    }

    private void loadYearContributors(VideoEntity2 videoEntity) {
        if (videoEntity == null || TextUtils.isEmpty(videoEntity.getName())) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("name", this.videoEntity.getName());
        params.put("type", "YEAR");
        params.put("start", "0");
        params.put("count", "3");
        params.put("displaySurpass", "0");
        LiveRepository.getContributors(params)
                .subscribe(new ApiObserver<ContributorBean>() {

                    @Override
                    public void onNext(ContributorBean contributorBean) {
                        // Unlike the all-time loader, a null bean or list still updates the
                        // adapter, with an empty list.
                        List<String> userList = new ArrayList<>();
                        if (contributorBean != null) {
                            if (contributorBean.getUsers().getList() != null) {
                                for (int j = 0; j < contributorBean.getUsers().getList().size() && j < 3; j++) {
                                    userList.add(((ContributorListBean) contributorBean.getUsers().getList().get(j)).getUser().getName());
                                }
                            }
                        }
                        watchingAdapter.setYearContributors(userList);
                    }

                    @Override
                    protected void onApiError(ApiException e) {

                    }
                });

    }

    public VideoEntity2 videoEntity;
    private String playUrl = "";
    private int linkState = -1;
    private boolean isRestarting = false;
    private boolean isFirstFrame = true;
    protected boolean autoPlay = true;
    private boolean isPlayingPk = true;

    /**
     * Tears down all per-room state (comments, runways, red envelope queues and timers, dialogs,
     * PK view), then loads the new room. Runs with no null checks on chatListView,
     * pendingComments, pendingCommentList, bottomDialog, gameLayout, hornRunwayLayout,
     * chatCheckBox, both comment adapters, linkMicManager, progressLayout and the envelope lists,
     * so all of them must exist before the first switch.
     */
    public void switchVideo(VideoEntity2 videoEntity) {
        if (contributorView != null && contributorView.isShown()) {
            contributorView.setVisibility(View.GONE);
        }

        inPk2 = false;
        updateEnvelopMargin();
        isDataReady = false;
        commentMode = 0;
        commentList.clear();
        commentBuffer.clear();
        chatListView.setVisibility(View.GONE);
        pendingComments.clear();
        pendingCommentList.clear();
        runwayList.clear();
        bottomDialog.dismiss();
        countDownEnvelopLayout.setVisibility(View.GONE);
        followIconView.setVisibility(View.GONE);

        if (animatorSet != null && animatorSet.isRunning()) {
            animatorSet.cancel();
        }

        if (envelopTimer != null) {
            envelopTimer.cancel();
            envelopTimer = null;
        }
        if (envelopCountDownTimer != null) {
            envelopCountDownTimer.cancel();
            envelopCountDownTimer = null;
        }

        redEnvelopQueue.clear();
        pendingRedEnvelops.clear();
        countDownEnvelopQueue.clear();
        topRunwayList.clear();
        gameLayout.setVisibility(View.GONE);
        hornRunwayLayout.setVisibility(View.GONE);

        commentAdapter2.clear();
        commentAdapter.clear();

        // performClick fires the checkbox's click listener as a user tap would.
        chatCheckBox.performClick();
        resetPlayerState();
        // The field is cleared before the argument is checked, so a null argument leaves the
        // activity with no current entity after everything above has been reset.
        this.videoEntity = null;

        if (videoEntity != null) {
            linkMicManager.reset();
            linkMicManager.setVideoEntity(videoEntity);

            progressLayout.setProgress(0);

            showPlayer();

            if (overlayView != null && overlayView.isShown()) {
                overlayView.setVisibility(View.GONE);
            }

            if (bottomBarView2 != null && bottomBarView2.isShown()) {
                bottomBarView2.setVisibility(View.GONE);
            }
            if (emptyView != null && emptyView.isShown()) {
                emptyView.setVisibility(View.GONE);
            }
            // Set here and cleared again at the end of playEntity.
            isRetrying = true;

            resetJoinAnimation();

            // vid and the field are set before the calls below, which read the name through
            // this.videoEntity rather than the argument.
            vid = videoEntity.getVid();
            this.videoEntity = videoEntity;
            loadGuardOptions(this.videoEntity.getName());
            refreshLivePager(false, this.videoEntity.getName());
            guardManager = null;
            if (this.videoEntity != null) {
                watchingAdapter.setAnchorName(this.videoEntity.getName());
            }
            watchingAdapter.notifyDataSetChanged();
            if (BuildChannel.isAlternateChannel()) {
                showPkBackground(videoEntity);
            } else {
                showLogoBackground(videoEntity);
            }

            if (shareDialog != null && shareDialog.isShowing()) {
                shareDialog.dismiss();
            }

            if (countDownDialog != null && countDownDialog.isShowing()) {
                countDownDialog.dismiss();
            }

            if (confirmDialog != null && confirmDialog.isShowing()) {
                confirmDialog.dismiss();
            }

            if (noticeDialog != null && noticeDialog.isShowing()) {
                noticeDialog.dismiss();
            }

            onRoomReady();
            if (chatController == null) {
                chatController = new LiveEndPresenter(this, this.videoEntity, chatListener);
            } else {
                chatController.setVideoEntity(this.videoEntity);
            }
            initLinkMicManager();

            // Each new room starts with first-frame handling pending again.
            isFirstFrame = true;

            if (pkViewManager != null) {
                pkViewManager.setVisibility(View.GONE);
                pkViewManager.reset();
                pkViewManager.setIdle(true);
            }
            isPlayingPk = true;

            if (handler != null) {
                handler.sendEmptyMessage(119);
                handler.sendEmptyMessage(561);
                // Drops every pending message and callback on this handler, including anything
                // still queued from the previous room.
                handler.removeCallbacksAndMessages(null);

                // Posted only after removeCallbacksAndMessages(null) has cleared the queue, so
                // this callback is the one thing left to run. Posting it earlier would drop it
                // along with the 119 and 561 messages sent just above.
                handler.post(() -> resetAndPlay(videoEntity));

            }
        }

    }

    /**
     * The player is stopped and reset before loadPrepareInfo requests the new room's data.
     */
    private void resetAndPlay(VideoEntity2 videoEntity) {
        if (videoView != null) {
            videoView.stop();
            videoView.reset();
        }

        loadPrepareInfo(videoEntity.getVid(), videoEntity.getHorizontal());
    }

    public void showPkBackground(VideoEntity2 entity) {
        if (entity != null) {
            // The PK background and the logo placeholder are shown together. The same logo view is
            // hidden in showLogoBackground once a bitmap loads.
            contentView.setVisibility(View.VISIBLE);
            ImageView bgImage = contentView.findViewById(R.id.loading_bg_iv);
            bgImage.setVisibility(View.VISIBLE);
            bgImage.setImageResource(R.drawable.ic_living_pk_bg);
            contentView.findViewById(R.id.video_loading_logo_iv).setVisibility(View.VISIBLE);
        }
    }

    public void showLogoBackground(VideoEntity2 entity) {
        if (entity != null) {
            contentView.setVisibility(View.VISIBLE);
            ImageView bgImage = contentView.findViewById(R.id.loading_bg_iv);
            bgImage.setVisibility(View.GONE);
            // No load is started once the activity is destroyed. In the alternate channel nothing
            // is loaded, matching switchVideo's use of showPkBackground there.
            if (!isDestroyed() && !BuildChannel.isAlternateChannel()) {
                loadingBackgroundTarget = ((com.bumptech.glide.f) b_2.a(this).h().a(entity.getLogourl())
                        .a(R.drawable.video_loading_bg))
                        .a(new com.bumptech.glide.request.a.h<Bitmap>(200, 200) {
                            @Override
                            public void a(@NonNull Bitmap bitmap, @Nullable com.bumptech.glide.request.b.f<? super Bitmap> transition) {
                                // The loaded logo is passed through BitmapProcessor.process(2)
                                // before display, and the placeholder logo is hidden once a bitmap
                                // arrives.
                                BitmapProcessor processor = new BitmapProcessor(bitmap);
                                bgImage.setVisibility(View.VISIBLE);
                                bgImage.setImageBitmap(processor.process(2));
                                contentView.findViewById(R.id.video_loading_logo_iv).setVisibility(View.GONE);
                            }

                            @Override
                            public void c(@Nullable Drawable drawable) {
                                super.c(drawable);
                                // Falls back to the default loading background.
                                bgImage.setImageResource(R.drawable.video_loading_bg);
                            }
                        });
            }
        }
    }

    public void disableVerticalFlip() {
        verticalFlipView.setFlipEnabled(false);
    }

    private int commentMode = 0;
    /**
     * Unlike commentBuffer, this list is not created here, and switchVideo clears it, so it must
     * be assigned first.
     */
    protected List<NewComment> commentList;
    protected List<NewComment> commentBuffer = new ArrayList<>();

    /**
     * 50 is only the starting capacity, not a limit on the list's size.
     */
    protected List<ChatMessageEntity.RunwayEntity> runwayList = new ArrayList<>(50);
    private List<ChatMessageEntity.TopRunway> topRunwayList = new ArrayList<>(50);

}
