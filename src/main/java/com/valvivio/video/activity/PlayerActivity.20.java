package com.valvivio.video.activity;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bumptech.glide.Glide;
import com.ccvideo.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brivatix.common.util.NumberUtils;
import com.brivatix.guide.GiftIconGuide;
import com.brivatix.guide.SendGiftGuide;
import com.brivatix.network.ResponseObserver;
import com.brivatix.network.api.TaskApi;
import com.brivatix.network.api.UserApi;
import com.brivatix.network.bean.AwardListEntity;
import com.brivatix.network.bean.RecommendUserEntity;
import com.brivatix.network.bean.RecommendUserLiveEntity;
import com.brivatix.network.response.FailResponse;
import com.brivatix.ui.dialog.ReceiveAwardDialog;
import com.brivatix.ui.dialog.ReceiveNobleDialog;
import com.brivatix.ui.view.BlurryImageView;
import com.lzy.okgo.model.Response;
import com.valvivio.video.activity_new.UserCenterActivity;
import com.valvivio.video.activity_new.dialog.PromotionDialog;
import com.valvivio.video.api.ApiHelper;
import com.valvivio.video.api.LiveContract;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.base.BasePlayerActivity;
import com.valvivio.video.bean.guard.GuardOptionsEntity;
import com.valvivio.video.bean.socket.ChatMessageEntity;
import com.valvivio.video.bean.socket.PkChipReward;
import com.valvivio.video.bean.socket.WatchingUserEntity;
import com.valvivio.video.bean.user.User;
import com.valvivio.video.bean.video2.VideoEntity2;
import com.valvivio.video.dialog.LiveRecommendDialog;
import com.valvivio.video.dialog.RedPackDetailDialog;
import com.valvivio.video.live.link_mic.callback.LinkMicListener;
import com.valvivio.video.live.solo.manager.callback.SoloListener;
import com.valvivio.video.mvp.util.image.glide.ImageLoader;
import com.valvivio.video.mvp.view.dialog.GuideTaskDialog;
import com.valvivio.video.mvp.view.dialog.YZBFirstRechargeSendLotteryDialog;
import com.valvivio.video.preferences.AppPreferences;
import com.valvivio.video.rx.BaseObserver;
import com.valvivio.video.utils.BuildChannel;
import com.valvivio.video.utils.ToastUtils;
import com.valvivio.video.utils.anim.AnimatorUtils;
import com.valvivio.video.utils.rx.RxTimer;
import com.valvivio.video.view.GiftAwardConfig;
import com.valvivio.video.view.GiftRankViewWrapper;
import com.valvivio.video.view.GuideTipView;
import com.valvivio.video.view.MyRecyclerView;
import com.valvivio.video.view_new.ProgressRelativeLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import kotlin.Unit;

public class PlayerActivity extends BasePlayerActivity implements View.OnClickListener,
        LiveContract.LiveContractCallback,
        LinkMicListener,
        SoloListener,
        GiftRankViewWrapper.GiftRankListener {

    protected volatile List<ChatMessageEntity.RedEnvelop> redEnvelopQueue;
    protected volatile List<ChatMessageEntity.RedEnvelop> pendingRedEnvelops;
    protected volatile List<ChatMessageEntity.RedEnvelop> countDownEnvelopQueue;
    protected AppCompatTextView chatCountText;
    protected RedPackDetailDialog noticeDialog;
    public boolean inPk;
    public GuardOptionsEntity guardOptions;
    public ImageView giftIcon;
    public boolean isAnchor;//是否是主播
    public VideoEntity2 videoEntity;
    protected long flowerCount;
    protected ProgressRelativeLayout progressLayout;
    protected long startTime;
    protected String vid = "";
    protected ConvenientBanner bannerView2;
    protected ImageView coverImage2;
    protected List<WatchingUserEntity> watchingUsers;
    protected MyRecyclerView commentRecycler;
    /**
     * 2 means landscape for the first-recharge dialog, and any other value means portrait.
     */
    public int orientation = 1;
    private boolean barrageSuppressed;
    private GuideTaskDialog chatDialog;
    private String logoUrl;
    private String nickname;
    private LinearLayout bottomButtonLayout;
    private TextView bufferingText;
    private View bottomBarView2;
    private View emptyView;
    private int commentCounter;
    private Disposable countdownDisposable;
    private PopupWindow rewardPopup;
    private AppCompatImageView rewardPicView;
    private AppCompatTextView rewardTextView;
    private AppCompatTextView rewardButton;
    private boolean isLiveFinished;
    private ObjectAnimator blessBagAnimator;
    private View blessBagIcon;
    private View blessBagView;
    private YZBFirstRechargeSendLotteryDialog firstRechargeDialog;
    private ReceiveAwardDialog awardDialog2;
    private PromotionDialog currentDialog;
    private ReceiveNobleDialog nobleDialog;
    private GuideTipView focusTipView;
    private String pkId = "";
    /**
     * The viewer count shown on the ending view, as "N人看过".
     */
    private int mViewerCount;

    /**
     * The noble reward result is passed to nobleDialog on success and on both error paths.
     * onFinish adds nothing.
     */
    private void loadFirstRechargeLottery() {
        ApiHelper.getInstance(YZBApplication.getContext()).receiveNoble(this, new com.lzy.okgo.b.g<Object>() {
            @Override
            public void onSuccess(Response<Object> response) {
                PlayerActivity.this.nobleDialog.setReceiveResult(true);
            }

            @Override
            public void onError(Response<Object> response) {
                super.onError(response);
                PlayerActivity.this.nobleDialog.setReceiveResult(false);
            }

            @Override
            public void onLotusError(int code, String message) {
                super.onLotusError(code, message);
                PlayerActivity.this.nobleDialog.setReceiveResult(false);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    private void showPkGuessReward(PkChipReward rewardEntity) {
        if (isFinishing())
            return;

        // Any earlier popup and countdown are cleared before the checks below. A reward meant for
        // other users still removes the previous one.
        if (rewardPopup != null && rewardPopup.isShowing()) {
            rewardPopup.dismiss();
        }
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
        }
        //礼物详情
        final PkChipReward.ChipReward reward = rewardEntity.reward;
        if (reward == null) {
            return;
        }
        if (rewardEntity.users == null || rewardEntity.users.isEmpty()) {
            return;
        }
        User user = YZBApplication.getCurrentUser();
        if (user == null) {
            return;
        }
        // The popup is shown only when the current user's name is in the reward's user list.
        if (!rewardEntity.users.contains(user.getName())) {
            return;
        }

        // The popup and its three views are built once and kept in fields. Later rewards only
        // refresh the picture, text and countdown.
        if (rewardPopup == null) {
            View contentView = LayoutInflater.from(this).inflate(R.layout.popu_pk_guess_reward_layout, null);
            //图片
            rewardPicView = (AppCompatImageView) contentView.findViewById(R.id.pk_guess_reward_pic);
            //content
            rewardTextView = (AppCompatTextView) contentView.findViewById(R.id.pk_guess_reward_text);
            //确定
            rewardButton = (AppCompatTextView) contentView.findViewById(R.id.pk_guess_reward_btn);

            rewardPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            rewardPopup.setTouchable(true);
            rewardPopup.setFocusable(true);
        }
        if (rewardPicView != null && !TextUtils.isEmpty(reward.thumb)) {
            Glide.with(this).load(reward.thumb).into(rewardPicView);
        }

        if (rewardTextView != null) {
            rewardTextView.setText(reward.name + " * " + reward.number);
        }

        //显示倒计时
        Observable.interval(0L, 1L, TimeUnit.SECONDS)
                .take(4).map(new Function<Long, Long>() {
            @Override
            public Long apply(Long aLong) throws Exception {
                // Converts the tick index into seconds left, so tick 0 shows 3s and tick 3 shows
                // 0s.
                return (3 - aLong);
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        countdownDisposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        showCountdown(aLong);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (rewardPopup != null && rewardPopup.isShowing()) {
                            rewardPopup.dismiss();
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (rewardPopup != null && rewardPopup.isShowing()) {
                            rewardPopup.dismiss();
                        }
                    }

                    public void showCountdown(Long aLong) {
                        if (rewardButton != null)
                            rewardButton.setText(getString(R.string.happy_achieve) + "(" + aLong + "s)");
                    }
                });

        if (rewardButton != null) {
            rewardButton.setOnClickListener(v -> onRewardConfirmClick(v));
        }

        if (isFinishing())
            return;
        // The countdown subscription is already running at this point. Only the popup display is
        // skipped if the activity is finishing.
        rewardPopup.showAtLocation(getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);
    }

    private void onRewardConfirmClick(View view) {
        if (rewardPopup != null && rewardPopup.isShowing()) {
            rewardPopup.dismiss();
        }
        // Disposing the countdown here stops later ticks and keeps onComplete from firing after a
        // manual close.
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
        }
    }

    private void showBlessBagIfAvailable() {
        if (!BuildChannel.isGiftPackChannel()) {
            return;
        }
        // During a PK, the guide dialog is refreshed and shown instead, and the award list is not
        // requested.
        if (inPk) {
            if (chatDialog != null) {
                chatDialog.setPkId(pkId);
                chatDialog.setAnchorName(videoEntity.getName());
                chatDialog.setGuardOptions(guardOptions);
                chatDialog.setAnchorNickname(videoEntity.getNickname());
                chatDialog.setVid(vid);
                chatDialog.refresh();
                chatDialog.showGuide();
            }
            View liveGiftIv = findViewById(R.id.live_gift_iv);
            if (liveGiftIv != null && liveGiftIv.getVisibility() == View.VISIBLE
                    && !BuildChannel.isGiftPackChannel()) {
                SendGiftGuide.show(this, liveGiftIv, () -> onSendGiftGuideFinished());
            }
            return;
        }

        //新手直播大礼包
        if (AppPreferences.getInstance().getBoolean("ling_qu_big_bless_bag_status", false)) {
            return;
        }
        // 5 is passed as delaySeconds to the award request.
        requestAwardList(5);

    }

    private Unit onSendGiftGuideFinished() {
        if (chatDialog != null) {
            chatDialog.onGiftGuideFinished();
        }
        return null;
    }

    private void requestAwardList(int delaySeconds) {
        if (!BuildChannel.isGiftPackChannel()) {
            return;
        }
        //拉取奖品列表
        TaskApi.getNewerAwards(YZBApplication.getContext()).delay(delaySeconds, TimeUnit.SECONDS).
                subscribe(new ResponseObserver<ArrayList<AwardListEntity>, Object>(YZBApplication.getContext()) {
                    @Override
                    public void onSuccess(ArrayList<AwardListEntity> data) {
                        // An empty award list skips the dialog and goes straight to the
                        // first-recharge countdown.
                        if (data.isEmpty()) {
                            startFirstRechargeCountdown();
                            return;
                        }
                        ArrayList<ReceiveAwardDialog.AwardItem> awards = new ArrayList<>();
                        for (int i = 0; i < data.size(); i++) {
                            AwardListEntity info = data.get(i);
                            awards.add(new ReceiveAwardDialog.AwardItem(info.getDesc(), info.getIcon(),
                                    info.getNumber()));
                        }

                        // The dialog is built only on the first successful response. Later calls
                        // reuse it with the items from that first list, and the new list is
                        // ignored.
                        if (awardDialog2 == null) {
                            awardDialog2 = new ReceiveAwardDialog.Builder(getSupportFragmentManager()).
                                    setItems(awards).
                                    setDescription(AppPreferences.getInstance().getString("newer_bag_gift_desc")).
                                    setOnReceiveListener(dialog -> {//领取
                                        receiveBlessBag();
                                        return null;
                                    }).
                                    setOnCloseListener(dialog -> {
                                        startFirstRechargeCountdown();
                                        if (blessBagView != null) {
                                            blessBagView.setVisibility(View.VISIBLE);
                                            AppPreferences.getInstance().putBoolean("ling_qu_big_bless_bag_status", true);
                                            if (blessBagAnimator == null) {
                                                // The animator is created once, loops forever and
                                                // reverses each cycle. It starts only if the icon
                                                // view exists.
                                                blessBagAnimator = createPulseAnimator(blessBagIcon, 1.0f);
                                                blessBagAnimator.setRepeatCount(ObjectAnimator.INFINITE);
                                                blessBagAnimator.setRepeatMode(ObjectAnimator.REVERSE);
                                            }
                                            if (blessBagIcon != null && blessBagAnimator != null) {
                                                blessBagAnimator.start();
                                            }
                                        }
                                        return null;
                                    }).build();
                        }
                        awardDialog2.showDialog();
                    }

                    // Failures and exceptions do nothing here. In those cases the first-recharge
                    // countdown is not started.
                    @Override
                    public void onFail(FailResponse<Object> response) {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        // These subscriptions are added to disposables along with the activity's
                        // other subscriptions.
                        disposables.add(d);
                    }

                    @Override
                    public void onException(Throwable throwable) {
                    }
                });
    }

    /**
     * Only the award dialog's receive listener calls this, so awardDialog2 is already set when the
     * callbacks run.
     */
    private void receiveBlessBag() {
        if (!BuildChannel.isGiftPackChannel()) {
            return;
        }
        //领取
        TaskApi.receiveNewerAwards(YZBApplication.getContext()).
                subscribe(new ResponseObserver<Object, Object>(YZBApplication.getContext()) {
                    @Override
                    public void onSuccess(Object data) {
                        // On success the flag is recorded, the entry view is hidden and its pulse
                        // animation is stopped.
                        AppPreferences.getInstance().putBoolean("is_bless_bag_got", true);
                        awardDialog2.setReceiveResult(true);

                        if (blessBagView != null) {
                            blessBagView.setVisibility(View.GONE);
                        }
                        if (blessBagIcon != null) {
                            blessBagIcon.clearAnimation();
                        }

                        if (blessBagAnimator != null) {
                            blessBagAnimator.cancel();
                        }
                        ToastUtils.show(YZBApplication.getContext(), "领取成功");

                        // The guide dialog is refreshed with the current live data before it is
                        // told that the bag was received.
                        if (chatDialog != null) {
                            chatDialog.setPkId(pkId);
                            chatDialog.setAnchorName(videoEntity.getName());
                            chatDialog.setGuardOptions(guardOptions);
                            chatDialog.setAnchorNickname(videoEntity.getNickname());
                            chatDialog.setVid(vid);
                            chatDialog.refresh();
                        }
                        if (chatDialog != null) {
                            chatDialog.onBlessBagReceived();
                        }
                    }

                    @Override
                    public void onFail(FailResponse<Object> response) {
                        // Any failure resets the flag to false, so the result shown in the dialog
                        // and the stored state agree.
                        awardDialog2.setReceiveResult(false);
                        AppPreferences.getInstance().putBoolean("is_bless_bag_got", false);
                        ToastUtils.show(YZBApplication.getContext(), "领取异常，请稍后重试。");
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        disposables.add(d);
                    }

                    @Override
                    public void onException(Throwable throwable) {

                        awardDialog2.setReceiveResult(false);
                        AppPreferences.getInstance().putBoolean("is_bless_bag_got", false);
                        // The throwable's message is shown to the user as it is.
                        ToastUtils.show(YZBApplication.getContext(), throwable.getMessage());
                    }
                });
    }

    private void scheduleDelayedAward(int delaySeconds) {
        // Emits delaySeconds after that many seconds and delivers it on the main thread.
        // showGiftPopup ignores the value.
        Disposable disposable = Observable.just(delaySeconds)
                .subscribeOn(Schedulers.io())
                .delay(delaySeconds, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    showGiftPopup(aLong);
                }, throwable -> handleLoadError(throwable), () -> onPlaybackError());
        disposables.add(disposable);
    }

    private void showGiftPopup(Integer aLong) throws Exception {
        // The guide is shown only while the gift icon is visible.
        if (giftIcon != null && giftIcon.getVisibility() == View.VISIBLE) {
            GiftIconGuide.show(this, giftIcon, () -> onGiftIconGuideFinished());
        }
    }

    private void showLiveEndingView() {
        // Player state is reset before the ending view is filled in.
        resetPlayerState();
        if (emptyView != null) {
            emptyView.findViewById(R.id.fr_live_ending_close).setOnClickListener(v -> closeLiveEnding(v));

            BlurryImageView backgroundView = emptyView.findViewById(R.id.living_end_head_profile);
            if (!TextUtils.isEmpty(logoUrl))
                backgroundView.setBlurryImage(logoUrl);

            AppCompatImageView profileView = emptyView.findViewById(R.id.fr_live_ending_profile);
            if (!TextUtils.isEmpty(logoUrl))
                ImageLoader.loadCircleImage(profileView, logoUrl);

            AppCompatTextView nameView = emptyView.findViewById(R.id.fr_live_ending_name);
            nameView.setText(nickname);

            AppCompatTextView descView = emptyView.findViewById(R.id.fr_live_ending_desc);

            AppCompatTextView focusView = emptyView.findViewById(R.id.fr_live_ending_focus);
            // Anchors see the live data block and an encouragement line. Viewers see the follow
            // button and a recommendation grid.
            focusView.setVisibility(isAnchor ? View.GONE : View.VISIBLE);
            AppCompatTextView hintView = emptyView.findViewById(R.id.fr_live_ending_hint);

            AppCompatTextView encourageView = emptyView.findViewById(R.id.fr_live_ending_encourage);
            encourageView.setVisibility(isAnchor ? View.VISIBLE : View.GONE);

            AppCompatTextView titleView = emptyView.findViewById(R.id.fr_live_ending_title);

            RecyclerView dataView = emptyView.findViewById(R.id.fr_live_ending_rv);
            dataView.setVisibility(isAnchor ? View.GONE : View.VISIBLE);
            emptyView.findViewById(R.id.fr_live_ending_data_layout).setVisibility(isAnchor ? View.VISIBLE : View.GONE);
            AppCompatTextView watchView = emptyView.findViewById(R.id.fr_live_ending_watch_count);
            AppCompatTextView flowerView = emptyView.findViewById(R.id.fr_live_ending_flower_count);
            AppCompatTextView likeView = emptyView.findViewById(R.id.fr_live_ending_like_count);

            if (isAnchor) {
                descView.setText(formatLiveDuration());
                hintView.setText(getString(R.string.keep_going));
                titleView.setText(getString(R.string.live_data));
                flowerView.setText(flowerCount + "");
                // With no videoEntity the method returns here, before emptyView is made visible.
                if (videoEntity == null) return;
                watchView.setText(videoEntity.getWatchCount() + "");
                likeView.setText(videoEntity.getLikeCount() + "");
            } else {
                descView.setText(mViewerCount + "人看过");
                hintView.setText(getString(R.string.focus_ta));
                titleView.setText(getString(R.string.recommend_for_you));
                if (videoEntity != null) {
                    // Viewers who already follow the anchor do not get the follow button or hint.
                    focusView.setVisibility(videoEntity.isFollow() ? View.GONE : View.VISIBLE);
                    hintView.setVisibility(videoEntity.isFollow() ? View.GONE : View.VISIBLE);
                }
                focusView.setOnClickListener(v -> onFocusClicked(focusView, v));
                if (videoEntity == null) return;

                LiveRecommendDialog.LiveRecommendDialogAdapter adapter = new LiveRecommendDialog.LiveRecommendDialogAdapter();

                // The recommendation list arrives asynchronously and fills the adapter after it is
                // attached below. On failure the grid stays empty.
                UserApi.getRecommendUsers(YZBApplication.getContext(), videoEntity.getName()).subscribe(new ResponseObserver<ArrayList<RecommendUserEntity>, Object>(YZBApplication.getContext()) {
                    @Override
                    public void onSuccess(ArrayList<RecommendUserEntity> data) {
                        adapter.a(data);
                    }

                    @Override
                    public void onException(Throwable throwable) {

                    }

                    @Override
                    public void onFail(FailResponse response) {

                    }
                });

                adapter.a(new BaseQuickAdapter.b() {
                    @Override
                    public void b(BaseQuickAdapter quickAdapter, View view, int position) {
                        RecommendUserLiveEntity live = ((RecommendUserEntity) adapter.a(position)).getLive();
                        // A recommended user who is not live opens their profile. A live one opens
                        // the same player class for that vid.
                        if (live == null) {
                            String name = ((RecommendUserEntity) adapter.a(position)).getName();
                            startActivity(new Intent(PlayerActivity.this, UserCenterActivity.class).putExtra("extra_user_id", name));
                            finish();
                        } else {
                            // The current player is finished before the new one starts. The
                            // transition is turned off so the switch shows no animation.
                            finish();
                            Intent intent = new Intent();
                            intent.setClass(PlayerActivity.this, PlayerActivity.this.getClass());
                            intent.putExtra("extra_video_id", live.getVid());
                            intent.putExtra("extra_video_permission",
                                    NumberUtils.parseInt(live.getPerm(), 0));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            overridePendingTransition(0, 0);
                        }
                    }
                });
                dataView.setHasFixedSize(true);
                // The recommendations are laid out in two columns.
                dataView.setLayoutManager(new GridLayoutManager(this, 2));
                dataView.setAdapter(adapter);
            }

            emptyView.setVisibility(View.VISIBLE);
        }
    }

    private void closeLiveEnding(View v) {
        finish();
    }

    private void onFocusClicked(AppCompatTextView focusView, View v) {
        if (focusTipView != null) {
            focusTipView.setVisibility(View.GONE);
        }
        followAnchor(focusView);
    }

    private String formatLiveDuration() {
        // startTime is read as elapsed milliseconds. For example, 59000 gives "直播59秒", 60000 still
        // gives "直播60秒" because the test is <= 60, and 125000 gives "直播2分钟" because the division
        // drops the remainder.
        long secs = startTime / 1000;
        return secs <= 60 ? "直播" + secs + "秒" : "直播" + secs / 60 + "分钟";
    }

    private ObjectAnimator createPulseAnimator(View view, float percentage) {
        return AnimatorUtils.createScaleAnimator(view, percentage);
    }

    private void showFirstRechargeDialog() {
        // A single dialog instance is reused. If it is already showing, nothing changes.
        if (firstRechargeDialog == null) {
            firstRechargeDialog = new YZBFirstRechargeSendLotteryDialog(this);
        }

        if (firstRechargeDialog.isShowing()) {
            Log.i("Chosen", "已经显示了，直接返回");
            return;
        }
        // Orientation 2 selects the landscape layout, and any other value selects portrait. The
        // layout is set even when the promotion check below stops the dialog from showing.
        if (orientation == 2) {
            firstRechargeDialog.setLandscape();
        } else {
            firstRechargeDialog.setPortrait();
        }
        // The first-recharge dialog is not shown while a promotion dialog is on screen.
        if (currentDialog != null && currentDialog.isShowing()) {
            return;
        }
        Log.i("Chosen", "显示首充");
        firstRechargeDialog.show();
    }

    public void startFirstRechargeCountdown() {
        Log.i("Chosen", "开启首充倒计时");
        // Once the live has ended, no first-recharge prompt is scheduled.
        if (isLiveFinished) {
            Log.i("Chosen", "直播已经结束，不显示弹窗");
            return;
        }
        View viewStub = findViewById(R.id.fl_get_award);
        // The prompt is only for viewers with the gift award feature on, and only while
        // fl_get_award is not visible. It appears 5 seconds later.
        if (!isAnchor && GiftAwardConfig.isEnabled()) {
            if (viewStub.getVisibility() != View.VISIBLE) {
                RxTimer.timer(5L, TimeUnit.SECONDS, new BaseObserver() {
                    @Override
                    public void onNext(Object o) {
                        super.onNext(o);
                        showFirstRechargeDialog();
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        // The timer is added to disposables along with the activity's other
                        // subscriptions.
                        disposables.add(d);
                    }
                });
            }
        }
    }
}
