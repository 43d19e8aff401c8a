package com.valvivio.video.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.res.Configuration;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.lzy.okgo.b.f;
import com.valvivio.video.activity_new.dialog.RedPackDialog;
import com.valvivio.video.api.ApiHelper;
import com.valvivio.video.api.LiveContract;
import com.valvivio.video.base.BasePlayerActivity;
import com.valvivio.video.bean.GiftAllBean;
import com.valvivio.video.bean.LiveRoomConfig;
import com.valvivio.video.bean.OpenedRedPackUser;
import com.valvivio.video.bean.socket.ChatMessageEntity;
import com.valvivio.video.bean.socket.WatchingUserEntity;
import com.valvivio.video.bean.video2.VideoEntity2;
import com.valvivio.video.dialog.RedPackDetailDialog;
import com.valvivio.video.dialog.RedEnvelopDialog;
import com.valvivio.video.live.link_mic.listener.LinkMicListener;
import com.valvivio.video.live.solo.mvp.listener.SoloListener;
import com.valvivio.video.livedata.LiveDataBusX;
import com.valvivio.video.mvp.view.dialog.GiftPanelDialog;
import com.valvivio.video.mvp.view.live_pager.LiveViewPager;
import com.valvivio.video.mvp.view.live_pager.gift.OnGiftSelectListener;
import com.valvivio.video.prefs.AppPreferences;
import com.valvivio.video.utils.BuildChannel;
import com.valvivio.video.utils.DisplayUtils;
import com.valvivio.video.utils.JsonUtils;
import com.valvivio.video.utils.LogUtils;
import com.valvivio.video.utils.ToastUtils;
import com.valvivio.video.view.CircularProgressView;
import com.valvivio.video.view.GiftRankViewWrapper;
import com.valvivio.video.view.MarqueeRunWayTextView;
import com.valvivio.video.view.MyRecyclerView;
import com.valvivio.video.view.bubble.BubbleFigureView;
import com.valvivio.video.view.helper.EndViewController;
import com.valvivio.video.view_new.ProgressRelativeLayout;
import java.util.ArrayList;
import java.util.List;

public class PlayerActivity extends BasePlayerActivity implements View.OnClickListener, LiveContract.LiveContractCallback,
        LinkMicListener, SoloListener, GiftRankViewWrapper.GiftRankListener {


    private View countDownEnvelopLayout;
    private AppCompatTextView countDownEnvelopTime;
    private AppCompatTextView countDownEnvelopTip;
    private CountDownTimer envelopTimer;
    private ChatMessageEntity.RedEnvelop currentCountDownEnvelop;
    protected LiveRoomConfig roomConfig;
    public boolean isAnchor;
    protected long startTime;

    public ImageView moreButton;
    protected ViewFlipper viewFlipper;
    protected View bottomBar;

    protected AppCompatImageView giftIcon;
    protected MarqueeRunWayTextView runwayText;
    protected AppCompatTextView chatCountText;
    ValueAnimator fadeInAnimator;
    ValueAnimator animator;
    ValueAnimator animator2;
    AnimatorSet animatorSet;

    protected boolean isDataReady;

    protected RedPackDialog shareDialog;
    protected RedEnvelopDialog countDownDialog;
    protected RedEnvelopDialog confirmDialog;
    protected RedPackDetailDialog noticeDialog;

    /**
     * volatile applies to the field reference, not to the list's contents.
     */
    protected volatile List<ChatMessageEntity.RedEnvelop> redEnvelopQueue;

    protected ConvenientBanner bannerView2;
    protected MyRecyclerView commentRecycler;
    protected Dialog confirmDialog2;
    protected List<WatchingUserEntity> watchingUsers;
    protected AppPreferences preferences;
    public VideoEntity2 videoEntity;
    private int currentIndex = -1;
    protected String vid = "";
    private List<EndViewController> actionHelpers = new ArrayList<>();
    LiveViewPager livePager;
    private ImageView messageIconMid;
    private ImageView messageIconBottom;
    private View memedaLandscapeIcon;
    private TextView coinText;
    private TextView countDownTextBottom;
    private CircularProgressView countDownProgressTop;
    private CircularProgressView countDownProgressBottom;
    private View countDownHintTop;
    private View countDownHintBottom;
    private View memedaLandscapeBtn;
    private View blessBagView;
    private View blessBagIcon;
    private ImageView closeIcon;
    private ViewGroup burstLayout;
    private View lotteryBtn;
    private View lotteryBtnLandscape;
    private View game91View;
    private View moreContainer;
    private GiftPanelDialog chatDialog;
    /**
     * 50 is only the initial capacity; the list can grow past it.
     */
    protected List<ChatMessageEntity.RunwayEntity> runwayList = new ArrayList<>(50);
    private View clearPanel;
    private ViewGroup rootView;
    private RelativeLayout bottomBar2;
    private RelativeLayout.LayoutParams bottomBarParams;
    private RelativeLayout landscapeBar;
    private EndViewController bottomActionHelper;
    private EndViewController danmakuHelper;
    private EndViewController bannerView;
    private ImageView liveBadge;
    private ImageView firstChargeImage;
    private ImageView firstChargeImage2;
    protected ProgressRelativeLayout progressLayout;
    private View clickMeView;
    private LinearLayout giftLayout;
    private BubbleFigureView bubbleView;
    private TextView burstText;
    private TextView clickMeText;
    private ObjectAnimator blessBagAnimator;
    int barrageLimit = 10000;
    private ImageView chatBtn;
    private ImageView hideView;
    private ImageView fullGameIcon;
    private ImageView fullGameEntryIcon;

    private void startCountDownEnvelop(ChatMessageEntity.RedEnvelop envelop, long serverTime) {
        LogUtils.log("红包", "调用【showCountDownEnvelop】显示 ---> 倒计时红包");
        countDownEnvelopLayout.setVisibility(View.VISIBLE);
        currentCountDownEnvelop = envelop;
        // A countdown always starts in portrait, so a landscape screen is switched back first.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setPortrait();
        }
        // Only one countdown may run at a time. The previous timer is cancelled so its onFinish
        // cannot later dismiss dialogs or pop the queue for an envelope that is no longer shown.
        if (envelopTimer != null) {
            envelopTimer.cancel();
            envelopTimer = null;
        }

        // Milliseconds until the envelope can be opened, measured against the server clock rather
        // than the device clock. Both values must be in milliseconds because CountDownTimer reads
        // them that way. If the result is zero or negative, the timer runs no ticks and goes
        // straight to onFinish.
        final long remaining = envelop.time - serverTime;

        //倒计时红包图标
        if (envelop.type == 7) {
            countDownEnvelopTip.setVisibility(View.GONE);
        } else {
            countDownEnvelopTip.setVisibility(View.VISIBLE);
            countDownEnvelopTip.setText(String.valueOf(envelop.multiple));
        }

        LogUtils.log("红包", "倒计时红包类型：" + envelop.type + "  倒计时时间 --> " + remaining);
        envelopTimer = new CountDownTimer(remaining, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates. For example, 125900 ms gives m = 2 and s = 5, shown
                // as "02:05". Only a single "0" is put in front of the minutes.
                long m = millisUntilFinished / 1000 / 60;
                long s = (millisUntilFinished - m * 60 * 1000) / 1000;
                if (countDownEnvelopTime != null) {
                    String time = "0" + m + ":";
                    if (s >= 10) {
                        time += s;
                    } else {
                        time += "0" + s;
                    }
                    countDownEnvelopTime.setText(time);
                }
                //记得判空======几率报错
                if (countDownDialog != null && !countDownDialog.isSnatched()) {
                    String time = "0" + m + "分";
                    if (s >= 10) {
                        time += s + "秒后可抢";
                    } else {
                        time += "0" + s + "秒后可抢";
                    }
                    countDownDialog.setTimeText(time, 15);
                }
            }

            @Override
            public void onFinish() {
                countDownEnvelopLayout.setVisibility(View.GONE);
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    setPortrait();
                }

                // The other red-pack dialogs are closed, and the countdown dialog is dismissed and
                // shown again with this envelope. This leaves one envelope dialog on screen when
                // it becomes openable.
                if (countDownDialog != null) {
                    countDownDialog.setTimeText("抢", 40);
                    // The open listener is attached only here, so an envelope can only be opened
                    // after its countdown has run out.
                    countDownDialog.setOpenListener(this::onCountDownOpen);
                    if (confirmDialog != null && confirmDialog.isShowing()) {
                        confirmDialog.dismiss();
                    }

                    if (shareDialog != null && shareDialog.isShowing()) {
                        shareDialog.dismiss();
                    }

                    if (noticeDialog != null && noticeDialog.isShowing()) {
                        noticeDialog.dismiss();
                    }

                    if (countDownDialog.isShowing()) {
                        countDownDialog.dismiss();
                    }
                    countDownDialog.showEnvelope(envelop);
                }
                // The queue update runs last, after the dialog has switched to the open state.
                runOnUiThread(() -> removeEnvelop(envelop));
            }

            // Resets the dialog's time text before the open request is sent.
            private void onCountDownOpen(ChatMessageEntity.RedEnvelop envelop) {
                countDownDialog.setTimeText("0", 15);
                requestOpenEnvelop(envelop);
            }

            // Removes the finished envelope and publishes the new queue head under
            // "count_down_envelop_show_key". When nothing is left, currentCountDownEnvelop is
            // cleared. remove() matches by equals(), so an envelope missing from the queue leaves
            // the queue unchanged and the same head is published again.
            private void removeEnvelop(ChatMessageEntity.RedEnvelop envelop) {
                if (!redEnvelopQueue.isEmpty()) {
                    redEnvelopQueue.remove(envelop);
                    if (!redEnvelopQueue.isEmpty()) {
                        LiveDataBusX.get().with("count_down_envelop_show_key", ChatMessageEntity.RedEnvelop.class).setValue(redEnvelopQueue.get(0));
                        LogUtils.log("红包", "【移除】[上一个倒计时红包]后的排序：" + JsonUtils.toJson(redEnvelopQueue));
                    } else {
                        currentCountDownEnvelop = null;
                        LogUtils.log("红包", "【移除】[上一个倒计时红包]后的排序列表为【空】...");
                    }
                }
            }
        };
        envelopTimer.start();
    }

    /**
     * 请求开启红包
     */
    private void requestOpenEnvelop(ChatMessageEntity.RedEnvelop envelop) {
        LogUtils.log("红包", "请求服务器：红包ID --> " + envelop.code + " 红包类型：" + envelop.type + " 红包名字：" + envelop.title);
        ApiHelper.openRedPack(envelop.code, vid, new f<OpenedRedPackUser>() {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<OpenedRedPackUser> response) {
                // The result is dropped once the activity is finishing. noticeDialog must already
                // exist when a response with a non-null c() arrives.
                if (!isFinishing()) {
                    if (null != response.body()) {
                        noticeDialog.showDetail(response.body());
                    }
                }
            }

            @Override
            public void onLotusError(int code, String message) {
                // Errors still pass through the base handler before the server message is shown as
                // a toast.
                super.onLotusError(code, message);
                ToastUtils.show(PlayerActivity.this, message);
            }
        });
    }

    protected void refreshLivePager(boolean enable, String tab) {
        if (livePager != null) {
            livePager.showText(tab);
            livePager.refreshTab(tab);
        }
    }

    protected void showPagerText(String text) {
        if (!TextUtils.isEmpty(text) && livePager != null) {
            livePager.showText(text);
        }
    }

    protected void setPagerState(boolean isForce, boolean enable, int state) {
        if (livePager != null) {
            livePager.setState(enable, state);
        }
    }

    private void initBottomPanel() {
        LayoutInflater inflater = LayoutInflater.from(this);
        ViewGroup root = findViewById(android.R.id.content);
        // With a null parent the attach flag has no effect. The returned view is the panel itself
        // and is not in any hierarchy yet, which it must not be before it is added to the flipper.
        rootView = (ViewGroup) inflater.inflate(com.ccvideo.R.layout.activity_player_operation_pannel, null, true);

        // Inflated against the content view to get layout params, but not attached, because the
        // flipper becomes its parent.
        clearPanel = inflater.inflate(com.ccvideo.R.layout.activity_player_clear_pannel, root, false);

        // Order matters: the operation panel is child 0 and the clear panel is child 1.
        viewFlipper.addView(rootView, 0);
        viewFlipper.addView(clearPanel, 1);

        initViews(rootView);

        bottomBar = rootView.findViewById(com.ccvideo.R.id.dialog_floating_layout);

        giftIcon = rootView.findViewById(com.ccvideo.R.id.dialog_floating_screen_marquee_bg);
        runwayText = rootView.findViewById(com.ccvideo.R.id.dialog_floating_screen_marquee_tv);

        chatCountText = rootView.findViewById(com.ccvideo.R.id.dialog_floating_screen_watch);
        //init animator
        fadeInAnimator = ObjectAnimator.ofFloat(bottomBar, "translationY", 0, DisplayUtils.dp2px(this, 154));
        fadeInAnimator.setInterpolator(new LinearInterpolator());
        fadeInAnimator.setDuration(500);
        animator = ObjectAnimator.ofFloat(bottomBar, View.ALPHA, 1, 1);
        animator.setDuration(3000);
        animator2 = ObjectAnimator.ofFloat(bottomBar, "translationY", DisplayUtils.dp2px(this, 154), 0);
        animator2.setInterpolator(new LinearInterpolator());
        animator2.setDuration(500);
        animatorSet = new AnimatorSet();
        //三个属性动画 按照顺序执行
        animatorSet.playSequentially(fadeInAnimator, animator, animator2);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                LogUtils.log("飘屏", "结束----------- ");

                if (bottomBar != null) {
                    bottomBar.setVisibility(View.GONE);
                }

                // runwayList keeps the entry currently on screen at index 0. It is removed only
                // when its animation ends, and then the next head is shown. A cancelled animation
                // does not remove it.
                if (runwayList != null && !runwayList.isEmpty()) {
                    //跑道对象
                    runwayList.remove(0);
                    if (!runwayList.isEmpty()) {
                        //开始下一个跑道
                        LogUtils.log("飘屏", "开启下一个 ----------- ");
                        // An empty vid falls back to the video entity's vid.
                        String shortVid = TextUtils.isEmpty(vid) && videoEntity != null ? videoEntity.getVid() : vid;
                        showRunway(shortVid, runwayList.get(0));
                    }
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        initSeatList();
    }

    /**
     * A ViewStub replaces itself when inflated, so a second call finds no stub and the bar is
     * initialised only once.
     */
    private void inflateBottomBar(ViewGroup rootView) {
        if (rootView == null) {
            return;
        }
        final ViewStub stub = rootView.findViewById(com.ccvideo.R.id.action_bottom_bar);

        if (stub != null) {
            bottomBar2 = (RelativeLayout) stub.inflate();
            initBottomBar(rootView);
        }
    }

    private void initBottomBar(ViewGroup rootView) {
        // bottomBar2's parent must be a RelativeLayout or this cast fails.
        bottomBarParams = (RelativeLayout.LayoutParams) bottomBar2.getLayoutParams();
        bottomBarParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        landscapeBar = rootView.findViewById(com.ccvideo.R.id.player_bottom_action_landscape_bar_landscape);
        bottomActionHelper = new EndViewController(bottomBar2, landscapeBar);
        actionHelpers.add(bottomActionHelper);
        View commentBtn = rootView.findViewById(com.ccvideo.R.id.player_bottom_comment_btn);
        View homeBtn = rootView.findViewById(com.ccvideo.R.id.player_bottom_home_btn);
        if (commentBtn != null) {
            commentBtn.setOnClickListener(this);
        }
        if (homeBtn != null) {
            homeBtn.setOnClickListener(this);
        }

        liveBadge = rootView.findViewById(com.ccvideo.R.id.player_bottom_share_btn);
        if (liveBadge != null) {
            liveBadge.setOnClickListener(this);
        }
        fullGameIcon = (ImageView) rootView.findViewById(com.ccvideo.R.id.player_bottom_game_btn);
        fullGameEntryIcon = (ImageView) rootView.findViewById(com.ccvideo.R.id.player_bottom_game_btn_landscape);
        if (fullGameEntryIcon != null) {
            fullGameEntryIcon.setOnClickListener(this);
        }
        if (fullGameIcon != null) {
            fullGameIcon.setOnClickListener(this);
        }
        chatBtn = rootView.findViewById(com.ccvideo.R.id.player_bottom_chat_btn);
        messageIconMid = rootView.findViewById(com.ccvideo.R.id.player_bottom_room_chat_btn);
        messageIconBottom = rootView.findViewById(com.ccvideo.R.id.player_bottom_room_chat_btn_landscape);
        if (chatBtn != null) {
            chatBtn.setOnClickListener(this);
        }

        if (messageIconMid != null) {
            messageIconMid.setOnClickListener(this);
        }
        if (messageIconBottom != null) {
            messageIconBottom.setOnClickListener(this);
        }

        hideShadow();
        updateMenuIcons();
        // These views are looked up without null checks, so the layout must contain all of them.
        rootView.findViewById(com.ccvideo.R.id.player_bottom_progress_btn).setOnClickListener(this);
        rootView.findViewById(com.ccvideo.R.id.player_bottom_clean_btn).setOnClickListener(this);
        rootView.findViewById(com.ccvideo.R.id.player_bottom_portrait_screen_btn).setOnClickListener(this);
        firstChargeImage = rootView.findViewById(com.ccvideo.R.id.live_gift_iv);
        firstChargeImage.setOnClickListener(this);
        rootView.findViewById(com.ccvideo.R.id.player_bottom_progress_btn_landscape).setOnClickListener(this);

        lotteryBtn = rootView.findViewById(com.ccvideo.R.id.player_bottom_room_lottery_btn);
        burstLayout = rootView.findViewById(com.ccvideo.R.id.player_lottery_burst_layout);
        lotteryBtn.setOnClickListener(this);

        lotteryBtnLandscape = rootView.findViewById(com.ccvideo.R.id.player_bottom_room_lottery_btn_landscape);
        lotteryBtnLandscape.setOnClickListener(this);
        rootView.findViewById(com.ccvideo.R.id.player_bottom_portrait_screen_btn_landscape).setOnClickListener(this);
        rootView.findViewById(com.ccvideo.R.id.player_bottom_comment_btn_landscape).setOnClickListener(this);
        rootView.findViewById(com.ccvideo.R.id.player_bottom_share_btn_landscape).setOnClickListener(this);
        firstChargeImage2 = rootView.findViewById(com.ccvideo.R.id.live_gift_iv_landscape);
        firstChargeImage2.setOnClickListener(this);
        rootView.findViewById(com.ccvideo.R.id.tv_living_icon_letter_more).setOnClickListener(this);
        rootView.findViewById(com.ccvideo.R.id.tv_living_icon_lottery_more).setOnClickListener(this);

        memedaLandscapeBtn = rootView.findViewById(com.ccvideo.R.id.player_bottom_memeda_btn);
        memedaLandscapeBtn.setOnClickListener(this);

        memedaLandscapeIcon = rootView.findViewById(com.ccvideo.R.id.player_bottom_memeda_landscape);
        memedaLandscapeIcon.setOnClickListener(this);
        coinText = rootView.findViewById(com.ccvideo.R.id.player_bottom_memeda_time);
        countDownTextBottom = rootView.findViewById(com.ccvideo.R.id.player_bottom_memeda_landscape_time);
        countDownProgressBottom = rootView.findViewById(com.ccvideo.R.id.player_bottom_memeda_landscape_progress);
        countDownProgressTop = rootView.findViewById(com.ccvideo.R.id.player_bottom_memeda_progress);
        countDownHintTop = rootView.findViewById(com.ccvideo.R.id.player_bottom_memeda_count);
        countDownHintBottom = rootView.findViewById(com.ccvideo.R.id.player_bottom_memeda_landscape_count);
        // The bless-bag entry exists only on the bless-bag channel. It stays hidden once
        // "is_bless_bag_got" is true; otherwise it is shown only while
        // "ling_qu_big_bless_bag_status" is true.
        if (BuildChannel.isBlessBagChannel()) {
            blessBagView = rootView.findViewById(com.ccvideo.R.id.player_blessing_bag_layout);
            blessBagView.setOnClickListener(this::onBlessingBagClick);
            blessBagIcon = rootView.findViewById(com.ccvideo.R.id.player_blessing_bag_btn);
            if (AppPreferences.get().getBoolean("is_bless_bag_got", false)) {
                blessBagView.setVisibility(View.GONE);
            } else {
                boolean isGet = AppPreferences.get().getBoolean("ling_qu_big_bless_bag_status", false);
                blessBagView.setVisibility(isGet ? View.VISIBLE : View.GONE);
                if (blessBagView.getVisibility() == View.VISIBLE) {
                    // The pulse animator is created once and reverses forever. It is started only
                    // if not already running, so repeated calls do not restart it.
                    if (blessBagAnimator == null) {
                        blessBagAnimator = createPulseAnimator(blessBagIcon, 1.0f);
                        blessBagAnimator.setRepeatCount(ValueAnimator.INFINITE);
                        blessBagAnimator.setRepeatMode(ValueAnimator.REVERSE);
                    }

                    if (blessBagIcon != null && blessBagAnimator != null && !blessBagAnimator.isRunning()) {
                        blessBagAnimator.start();
                    }
                }
            }

        }

        closeIcon = rootView.findViewById(com.ccvideo.R.id.player_bottom_more_btn_landscape);
        moreButton = rootView.findViewById(com.ccvideo.R.id.player_bottom_more_btn);
        game91View = rootView.findViewById(com.ccvideo.R.id.tv_living_icon_game_more);

        refreshMoreIcons();
        if (closeIcon != null)
            closeIcon.setOnClickListener(this);
        if (moreButton != null)
            moreButton.setOnClickListener(this);
        if (game91View != null) {
            game91View.setOnClickListener(this);
        }

        moreContainer = rootView.findViewById(com.ccvideo.R.id.player_btn_more_fl);

        danmakuHelper = new EndViewController(rootView.findViewById(com.ccvideo.R.id.player_bottom_progress_btn),
                rootView.findViewById(com.ccvideo.R.id.player_bottom_progress_btn_landscape));
        bannerView = new EndViewController(hideView,
                rootView.findViewById(com.ccvideo.R.id.player_bottom_portrait_screen_btn_landscape));
        actionHelpers.add(danmakuHelper);
        actionHelpers.add(bannerView);
        // The anchor gets no first-charge gift icon. A viewer in a live room gets both chat icons
        // and no danmaku buttons. Everyone else just gets the bottom bar.
        if (isAnchor) {
            if (findViewById(com.ccvideo.R.id.live_gift_iv) != null) {
                findViewById(com.ccvideo.R.id.live_gift_iv).setVisibility(View.GONE);
            }
        } else if (roomConfig.isLiveRoom()) {
            messageIconMid.setVisibility(View.VISIBLE);
            messageIconBottom.setVisibility(View.VISIBLE);
            bottomActionHelper.show();
            danmakuHelper.hide();
            rootView.findViewById(com.ccvideo.R.id.player_bottom_progress_btn_landscape).setVisibility(View.GONE);
        } else {
            if (bottomActionHelper != null)
                bottomActionHelper.show();
        }

        // This overrides the danmaku choice above. Danmaku stays hidden for a live video or for a
        // viewer in a live room; otherwise it is shown together with the chat button.
        if ((videoEntity != null && roomConfig.isLive())
                || (!isAnchor && roomConfig.isLiveRoom())) {
            danmakuHelper.hide();
        } else {
            danmakuHelper.show();
            chatBtn.setVisibility(View.VISIBLE);
        }
    }

    private void onBlessingBagClick(View view) {
        requestAwardList(0);
    }

    /**
     * Needs rootView from initBottomPanel and does nothing before it exists.
     */
    protected void initLivePager() {
        if (rootView == null) {
            return;
        }
        preferences.getString("key_fans_club_control");

        livePager = rootView.findViewById(com.ccvideo.R.id.live_pager);
        livePager.setOnLivePageListener(new LiveViewPager.OnLivePageListener() {
            @Override
            public void onFansTaskClick() {
                showFansTaskDialog();
            }

        });
        livePager.setOnGiftSelectListener(new OnGiftSelectListener() {
            @Override
            public void onGiftSelected(GiftAllBean.GiftsBean gift) {
                // chatDialog must be set before a gift can be selected on the pager.
                chatDialog.selectGift(gift);
            }

        });
        livePager.setAnchor(isAnchor);
        clickMeView = rootView.findViewById(com.ccvideo.R.id.rl_send_gift_container);
        bubbleView = rootView.findViewById(com.ccvideo.R.id.bfv);
        giftLayout = rootView.findViewById(com.ccvideo.R.id.burst_lucky_gift_ll);
        giftLayout.setOnClickListener(this);
        burstText = rootView.findViewById(com.ccvideo.R.id.tv_burst_send_text);
        clickMeText = rootView.findViewById(com.ccvideo.R.id.send_lucky_gift_count);
    }

}
