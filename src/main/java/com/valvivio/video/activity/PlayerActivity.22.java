package com.valvivio.video.activity;

import android.animation.AnimatorSet;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.b_2;
import com.ccvideo.R;
import com.ksyun.media.player.KSYTextureView;
import com.valvivio.video.activity_new.dialog.CountDownDialog;
import com.valvivio.video.activity_new.dialog.LiveRoomDialog;
import com.valvivio.video.adapter.WatchingUserAdapter;
import com.valvivio.video.api.LiveContract;
import com.valvivio.video.base.BasePlayerActivity;
import com.valvivio.video.bean.LiveRoomConfig;
import com.valvivio.video.bean.UserImageEntity;
import com.valvivio.video.bean.socket.ChatMessageEntity;
import com.valvivio.video.bean.socket.NewComment;
import com.valvivio.video.bean.socket.WatchingUserEntity;
import com.valvivio.video.bean.video.CountDownEntity;
import com.valvivio.video.bean.video.LiveActivityEntity;
import com.valvivio.video.bean.video2.VideoEntity2;
import com.valvivio.video.live.link_mic.LinkMicContract;
import com.valvivio.video.live.solo.contract.SoloContract;
import com.valvivio.video.livedata.LiveDataBusX;
import com.valvivio.video.mvp.view.gift.FrameGiftManager;
import com.valvivio.video.mvp.view.gift.SlideGiftManager;
import com.valvivio.video.mvp.view.graffiti.GraffitiDisplayView;
import com.valvivio.video.mvp.view.live_pager.LiveViewPager;
import com.valvivio.video.preferences.AppPreferences;
import com.valvivio.video.utils.DialogUtils;
import com.valvivio.video.utils.DisplayUtils;
import com.valvivio.video.utils.LogUtils;
import com.valvivio.video.utils.NetworkInfo2;
import com.valvivio.video.utils.TimeUtils;
import com.valvivio.video.utils.ToastUtils;
import com.valvivio.video.utils.UserInfoBinder;
import com.valvivio.video.view.CircularProgressView;
import com.valvivio.video.view.DrawableImageSpan;
import com.valvivio.video.view.GiftRankViewWrapper;
import com.valvivio.video.view.MarqueeRunWayTextView;
import com.valvivio.video.view.MyRecyclerView;
import com.valvivio.video.view.gift.action.GiftAction;
import com.valvivio.video.view.gift.action.type.AnimType;
import com.valvivio.video.view.luckyreward.RewardReceiveView;
import com.valvivio.video.view_new.ProgressRelativeLayout;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

import kotlin.t;

/**
 * @Description 直播/回放 界面
 */

public class PlayerActivity extends BasePlayerActivity
        implements View.OnClickListener,
        LiveContract.LiveContractCallback,
        LinkMicContract.LinkMicListener,
        SoloContract.SoloListener, GiftRankViewWrapper.GiftRankListener {

    protected LiveRoomConfig roomConfig;
    public boolean isAnchor;
    protected long startTime;
    public ImageView shareIcon;
    protected TextView idText;
    /**
     * 跑道内容
     */
    protected View bottomBar;
    protected AppCompatImageView giftIcon;
    protected MarqueeRunWayTextView runwayText;
    protected AppCompatTextView chatCountText;
    AnimatorSet animatorSet;
    protected View bottomBarView;
    protected View micHintView;
    protected GraffitiDisplayView graffitiView;
    protected boolean isDataReady;
    private KSYTextureView videoView;
    private TextView bufferingText;
    private View bottomBarView2;
    private LinearLayout bottomButtonLayout;
    LiveViewPager livePager;
    private TextView coinText;
    private TextView countDownTextBottom;
    private CircularProgressView countDownProgressTop;
    private CircularProgressView countDownProgressBottom;
    private View countDownHintTop;
    private View countDownHintBottom;

    private TextView nameText;
    private ImageView avatarIcon;
    private List<NewComment> pendingCommentList;
    protected TextView duration;
    private RewardReceiveView rewardReceiveView;
    private String currentVid2;
    private boolean countDownFinished;
    private CountDownDialog countDownDialog2;
    private CountDownEntity countDown;
    private LiveRoomDialog currentDialog;
    protected ProgressRelativeLayout progressLayout;
    private View clickMeView;
    private TextView clickMeText;
    protected ImageView coverImage2;
    protected ConvenientBanner bannerView2;
    protected MyRecyclerView commentRecycler;
    protected com.cocosw.bottomsheet.BottomSheet bottomSheet;
    protected Dialog dialogOne;
    protected Dialog loadingDialog;
    protected Dialog confirmDialog2;
    protected List<NewComment> commentList;
    protected List<WatchingUserEntity> watchingUsers;
    protected WatchingUserAdapter watchingAdapter;
    protected AppPreferences preferences;
    protected int currentPageIndex = 0;
    protected boolean isAnimating = false;
    /**
     * Five minutes in seconds. The progress formula in case 559 divides by the same 5 * 60.
     */
    private int countDownSeconds = 5 * 60;
    private boolean isPlayingPk = true;
    protected List<NewComment> commentBuffer = new ArrayList<>();

    private void showSurpassRunway(ChatMessageEntity.RunwayEntity entity) {
        ChatMessageEntity.SurpassEntity data = entity.getData();
        if (data != null) {
            // Both names are wrapped in yellow font tags before Html.fromHtml, on top of white
            // base text. The format string must carry #from# and #to# placeholders.
            String leftMsg = "<font color=\"#F9E150\">" + data.getFrom() + "</font>";
            String rightMsg = "<font color=\"#F9E150\">" + data.getTo() + "</font>";
            String replaceForm1 = data.getRun_msg_format().replace("#from#", leftMsg);
            String spannStr = replaceForm1.replace("#to#", rightMsg);
            runwayText.setTextColor(0xffffffff);
            runwayText.setText(Html.fromHtml(spannStr));
            // Level 1 gets the low background, and every other level gets the high one.
            if (data.level == 1) {
                giftIcon.setImageResource(R.drawable.bg_gift_run_way_low);
            } else {
                giftIcon.setImageResource(R.drawable.bg_gift_run_way_high);
            }
        }
    }

    /**
     * 显示带有动画的跑道 赠送礼物
     */
    private void showGiftRunway(ChatMessageEntity.RunwayEntity entity) {
        ChatMessageEntity.SurpassEntity data = entity.getData();
        if (data != null) {
            String replaceForm1 = data.getRun_msg_format().replace("#from#", data.getFrom());
            String replaceForm2 = replaceForm1.replace("#to#", data.getTo());
            String replaceForm3 = replaceForm2.replace("#number#", data.number);
            // "#tool_name#" becomes a "$" marker, and buildGiftSpannableSingle later places the
            // gift image there. The number is inserted as plain text.
            String spannStr = replaceForm3.replace("#tool_name#", "$");
            runwayText.setTextColor(Color.parseColor("#F9E150"));
            if (data.level == 1) {
                giftIcon.setImageResource(R.drawable.bg_gift_run_way_low);
            } else {
                giftIcon.setImageResource(R.drawable.bg_gift_run_way_high);
            }
            ((com.bumptech.glide.f) b_2.a(this).j().a(data.tool_logo).d(33, 23))
                    .a(new com.bumptech.glide.request.a.h<Drawable>() {

                        // Both callbacks rebuild the same text. The second passes its placeholder,
                        // which may be null, and in that case the text keeps the plain "$". The
                        // logo is requested at 33 x 23 but drawn at the fixed span bounds.
                        @Override
                        public void a(@NonNull Drawable resource, @Nullable com.bumptech.glide.request.b.f<? super Drawable> transition) {
                            runwayText.setText(buildGiftSpannableSingle(spannStr, resource));
                        }

                        @Override
                        public void c(@Nullable Drawable placeholder) {
                            super.c(placeholder);
                            runwayText.setText(buildGiftSpannableSingle(spannStr, placeholder));
                        }
                    });
        }
    }

    /**
     * 构建复杂的span
     */
    private SpannableString buildGiftSpannable(String spanV, Drawable drawable) {
        SpannableString spanString = new SpannableString(spanV);
        // The text must contain 送 before 给, and an x. If either character is missing, indexOf
        // returns -1 and setSpan throws. Only the first x in the text is coloured.
        spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_white)), spanV.indexOf("送"), spanV.indexOf("给") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_white)), spanV.indexOf("x"), spanV.indexOf("x") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (drawable != null) {
            // The image bounds are fixed at 84 x 72 pixels, whatever size the drawable was loaded
            // at.
            drawable.setBounds(0, 0, 84, 24 * 3);
            DrawableImageSpan imgSpan = new DrawableImageSpan(drawable);
            // The image span covers everything from the first to the last "$", whereas
            // buildGiftSpannableSingle covers only the first "$".
            spanString.setSpan(imgSpan, spanV.indexOf("$"), spanV.lastIndexOf("$") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spanString;
    }

    /**
     * 构建复杂的span
     */
    private SpannableString buildGiftSpannableSingle(String spanV, Drawable drawable) {
        SpannableString spanString = new SpannableString(spanV);
        spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_white)), spanV.indexOf("送"), spanV.indexOf("给") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_white)), spanV.indexOf("x"), spanV.indexOf("x") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // With a null drawable, the "$" marker stays in the text as a literal character.
        if (drawable != null) {
            drawable.setBounds(0, 0, 84, 24 * 3);
            DrawableImageSpan imgSpan = new DrawableImageSpan(drawable);
            spanString.setSpan(imgSpan, spanV.indexOf("$"), spanV.indexOf("$") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spanString;
    }

    /**
     * 显示跑道
     */
    private void showRunway(String vid, ChatMessageEntity.RunwayEntity entity) {
        // The anchor gets no jump action. Viewers get a go-to-watch action bound to this entity
        // and vid.
        if (isAnchor) {
            chatCountText.setText("");
            chatCountText.setOnClickListener(null);
        } else {
            chatCountText.setText(getString(R.string.go_to_watch));
            chatCountText.setOnClickListener(v -> {
                onRunwayClicked(entity, vid, v);
            });
        }
        // Run types other than 0, 2, 3 and 5 leave the previous runway content in place, but the
        // bar is still shown and the animation restarted.
        if (entity.getRun_type() == 0) {
            showRunwayWithIcon(entity);
        } else if (entity.getRun_type() == 2) {
            showRunwayText(entity);
        } else if (entity.getRun_type() == 3) {
            showSurpassRunway(entity);
        } else if (entity.getRun_type() == 5) {
            showGiftRunway(entity);
        }
        bottomBar.setVisibility(View.VISIBLE);
        animatorSet.start();
        LogUtils.log("飘屏", " ======= 飘屏 -------- 动画 ");
    }

    private void onRunwayClicked(ChatMessageEntity.RunwayEntity entity, String mVid, View v) {
        // Any running runway animation is cancelled before the click is acted on.
        if (animatorSet != null && animatorSet.isRunning()) {
            animatorSet.cancel();
        }
        if (!TextUtils.isEmpty(entity.getVid())) {
            // Only permissions 0 and 7 lead anywhere. An empty vid or any other permission makes
            // the click do nothing beyond cancelling the animation.
            if (entity.getVideo_permission() == 0
                    || entity.getVideo_permission() == 7) {
                if (entity.getVid().equals(mVid)) {
                    ToastUtils.show(this, R.string.already_in_room);
                } else {
                    LiveDataBusX.get().with("key_reset_wish_status", Integer.class).setValue(1);
                    DisplayUtils.watchVideo(this, entity.getVid(), entity.getVideo_permission());
                }
                // Gift queues and graffiti are cleared even when the target is the current room.
                FrameGiftManager.clear();
                SlideGiftManager.clear();
                if (graffitiView != null) {
                    graffitiView.clear();
                }
            }
        }
    }

    private static void handleLoadError(Throwable throwable) throws Exception {

    }

    private static boolean consumeTouch(View view, MotionEvent motionEvent) {
        // Always reports the touch as consumed.
        return true;
    }

    private void onPlayerPrepared() {

    }

    private static void onPlaybackError() throws Exception {

    }


    private static t getDefaultSheet() {
        return null;
    }


    public void onWatchingUserUpdate(UserImageEntity userImage, WatchingUserEntity watchingUser) {
    }

    protected void onLiveModeChanged(boolean isSocketRestore) {
    }

    @CallSuper
    protected void onVideoEntityChanged(VideoEntity2 videoEntity) {
    }

    protected void onRoomReady() {
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    protected void onReset() {
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onConnectStateChanged(int websocketState, boolean isInLinking) {
    }

    /**
     * Handles the activity's timers and popups. It reaches the activity through a SoftReference,
     * so queued delayed messages don't keep it strongly reachable.
     */
    protected static class PlayerHandler extends Handler {
        private SoftReference<PlayerActivity> activityRef;

        public PlayerHandler(PlayerActivity activity) {
            this.activityRef = new SoftReference<PlayerActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PlayerActivity activity = activityRef.get();
            // Messages are dropped once the activity is gone or finishing. This also ends every
            // loop that re-posts itself (101, 102, 103, 104, 559, 563).
            if (activity == null || activity.isFinishing()) {
                return;
            }
            switch (msg.what) {
                case 119:
                    if (activity.clickMeText != null) {
                        activity.clickMeText.setText(activity.getString(R.string.click_me));
                    }
                    if (activity.clickMeView != null) {
                        activity.clickMeView.setVisibility(View.GONE);
                    }
                    if (activity.livePager != null) {
                        activity.livePager.setVisibility(View.VISIBLE);
                    }
                    break;
                case 521:
                    activity.rewardReceiveView.hide();
                    break;
                case 1995:
                    activity.hideChatList();
                    break;
                case 101:
                    // Unlike 103, this counts up on every tick whether or not anything is playing.
                    activity.duration.setText(TimeUtils.formatDuration(activity, activity.startTime));
                    activity.idText.setText("ID:" + activity.preferences.getString("name"));
                    LogUtils.log("mStartTime4", "" + activity.startTime);
                    activity.startTime += 1000;
                    // The next tick is pinned to the next whole second of uptime rather than a
                    // fixed delay, so slow ticks don't add up to drift. For example, uptime 12345
                    // gives 12345 + (1000 - 345) = 13000, and exactly 13000 gives 14000. startTime
                    // still grows by exactly 1000 per tick, whatever the real gap was.
                    long uptimeMillis = SystemClock.uptimeMillis();
                    // 下一次Handler在当前时间  当前的毫秒数+1000-毫秒数%1000 执行的，即1秒后执行（样式：-1 00 01 02）
                    sendEmptyMessageAtTime(101, uptimeMillis + (1000 - uptimeMillis % 1000));
                    break;
                case 102:
                    if (activity.videoView != null && activity.videoView.isPlaying()) {
                        LogUtils.log("mStartTime5", "" + activity.startTime);
                        // Once startTime drops below zero, this returns without re-posting 102, so
                        // the countdown stops for good. While the video is not playing, the value
                        // is held and the check repeats every second.
                        if (activity.startTime < 0) {
                            return;
                        }

                        activity.duration.setText(TimeUtils.formatDuration(activity, activity.startTime));
                        activity.startTime -= 1000;
                    }
                    sendEmptyMessageDelayed(102, 1000);
                    break;
                case 103:
                    // Watch time only counts while the video is playing, but the loop keeps
                    // re-posting itself either way.
                    if (activity.videoView != null && activity.videoView.isPlaying()) {
                        String durationString = TimeUtils.formatTime(activity.startTime);
                        activity.duration.setText(activity.getString(R.string.time_watch_video_format_value, durationString));
                        activity.startTime += 1000;
                        LogUtils.log("mStartTime7", "" + activity.startTime);
                    }
                    sendEmptyMessageDelayed(103, 1000);
                    break;
                case 104:
                    // 缓冲时显示网速：与上一秒的流量差
                    long timeInMillis = NetworkInfo2.getTotalTraffic();
                    // msg.obj must hold the Long total traffic from the previous tick, so the
                    // first 104 message has to be posted with a starting total. The difference is
                    // what was transferred in about one second.
                    long timeInterval = timeInMillis - (long) msg.obj;
                    String formattedSpeed = NetworkInfo2.formatSpeed(timeInterval);
                    String bufferString = activity.roomConfig.isLive() ? activity.getString(R.string.loading_live_net_speed_tips, formattedSpeed)
                            : activity.getString(R.string.loading_video_net_speed_tips, formattedSpeed);
                    // A zero difference shows connect or reconnect text instead of a speed. arg1
                    // == 10 can only hold on the first message, because the message re-posted
                    // below is built with obtainMessage(what, obj), whose arg1 is 0. Later idle
                    // ticks therefore always show the reconnect text.
                    if (timeInterval == 0) {
                        if (msg.arg1 == 10) {
                            activity.bufferingText.setText(R.string.loading_video_connect);
                        } else {
                            activity.bufferingText.setText(R.string.loading_video_reconnect);
                        }
                    } else {
                        activity.bufferingText.setText(bufferString);
                    }
                    sendMessageDelayed(obtainMessage(104, timeInMillis), 1000);
                    break;
                case 23:
                    // This is the comment popup loop. 23 shows the oldest pending comment for 800
                    // ms, then 24 hides it and asks for the next one 200 ms later. An empty list
                    // ends the loop without re-posting, so whoever adds to pendingCommentList must
                    // send 23 again to restart it.
                    if (activity.pendingCommentList.size() == 0) {
                        return;
                    }
                    activity.bottomButtonLayout.setVisibility(View.VISIBLE);
                    NewComment comment = activity.pendingCommentList.remove(0);
                    sendEmptyMessageDelayed(24, 800);
                    if (comment.isLiveStealth()) { // 神秘人处理
                        comment.setNickname(activity.getResources().getString(R.string.mystery_man));
                    }
                    // The avatar, name and layout views are reused for every comment. The
                    // lower-level branches must clear the icon, background and compound drawables
                    // left behind by an earlier higher-level comment.
                    if (comment.getVip_level() >= 1) {
                        UserInfoBinder.bindLevelIcon(activity, 2, comment.getVip_level(), activity.avatarIcon);
                    } else {
                        activity.avatarIcon.setImageDrawable(null);
                    }
                    if (comment.getNoble_level() >= 3) {
                        UserInfoBinder.bindLevelIcon(activity, 6, comment.getNoble_level(), activity.bottomButtonLayout);
                        UserInfoBinder.bindLevelIcon(activity, 5, comment.getNoble_level(), activity.nameText);
                        // The leading space is only added in the branch that binds a level icon to
                        // nameText.
                        activity.nameText.setText(" " + comment.getNickname());
                    } else {
                        activity.nameText.setText(comment.getNickname());
                        activity.bottomButtonLayout.setBackground(null);
                        activity.nameText.setCompoundDrawables(null, null, null, null);
                    }
                    break;
                case 24:
                    activity.bottomButtonLayout.setVisibility(View.INVISIBLE);
                    sendEmptyMessageDelayed(23, 200);
                    break;
                case 2200:
                    GiftAction messageInfo = (GiftAction) msg.obj;
                    // 礼物额外效果
                    if (messageInfo.isShowComment()) {
                        NewComment newComment = new NewComment();
                        if (messageInfo.getAnimType() == AnimType.NOTIFICATION) {
                            newComment.setType(2);
                        } else if (messageInfo.getAnimType() == AnimType.EMOJI) {
                            newComment.setType(3);
                        }
                        // Gift type 6 forces type 2 after the anim-type check, overriding the 3
                        // set for EMOJI. Any other anim type leaves the NewComment's default type.
                        if (messageInfo.getGiftType() == 6) {
                            newComment.setType(2);
                        }
                        newComment.setNickname(messageInfo.getNickname());
                        // The combo count is shown plus one, so a count of 0 reads "x 1".
                        newComment.setContent(messageInfo.getGiftName() + " x " + (messageInfo.getComboCount() + 1));
                        activity.onNewComment2(newComment);
                    }
                    break;
                case 201:
                    break;
                case 202:
                    activity.dismissShareDialog();
                    break;
                case 558:
                    activity.bottomBarView.setVisibility(View.GONE);
                    break;
                case 556:
                    activity.refreshMoreIcons();
                    break;
                case 555:
                    activity.advanceGuideSequence();
                    break;
                case 559:
                    // PK 倒计时，每秒刷新一次
                    activity.countDownSeconds--;
                    if (activity.countDownSeconds > 0) {
                        String countDownText = TimeUtils.formatDuration(activity, (activity.countDownSeconds * 1000));
                        // Maps the seconds left onto a progress value from 10 to 90. The first
                        // step truncates to a whole percentage of the five minutes, which is then
                        // scaled to 80 and shifted up by 10. For example, 150 s left gives
                        // 150*100/300 = 50, then 50*80/100 + 10 = 50. The first tick, at 299 s,
                        // gives 99, which becomes 89. The 5 * 60 here must match the starting
                        // value of countDownSeconds.
                        int progress = (activity.countDownSeconds * 100 / (5 * 60)) * 80 / 100 + 10;
                        if (activity.coinText != null) {
                            activity.coinText.setVisibility(View.VISIBLE);
                            activity.coinText.setText(countDownText);
                        }
                        if (activity.countDownTextBottom != null) {
                            activity.countDownTextBottom.setVisibility(View.VISIBLE);
                            activity.countDownTextBottom.setText(countDownText);
                        }
                        if (activity.countDownProgressTop != null) {
                            activity.countDownProgressTop.setVisibility(View.VISIBLE);
                            activity.countDownProgressTop.setProgress(progress);
                        }
                        if (activity.countDownProgressBottom != null) {
                            activity.countDownProgressBottom.setVisibility(View.VISIBLE);
                            activity.countDownProgressBottom.setProgress(progress);
                        }
                        if (activity.countDownHintTop != null) {
                            activity.countDownHintTop.setVisibility(View.GONE);
                        }
                        if (activity.countDownHintBottom != null) {
                            activity.countDownHintBottom.setVisibility(View.GONE);
                        }
                        // Uses the same whole-second alignment as case 101, so uptime 20600
                        // schedules the next tick at 21000.
                        long countDownTime = SystemClock.uptimeMillis();
                        // 下一次Handler在当前时间  当前的毫秒数+1000-毫秒数%1000 执行的，即1秒后执行（样式：-1 00 01 02）
                        sendEmptyMessageAtTime(559, countDownTime + (1000 - countDownTime % 1000));
                    } else {
                        removeMessages(559);
                        sendEmptyMessage(561);
                    }
                    break;
                case 560:
                    if (!TextUtils.isEmpty(activity.currentVid2)) {
                        activity.checkPkPermission(activity.currentVid2);
                    }
                    break;
                case 561:
                    // 倒计时结束
                    if (activity.coinText != null) {
                        activity.coinText.setVisibility(View.INVISIBLE);
                    }
                    if (activity.countDownTextBottom != null) {
                        activity.countDownTextBottom.setVisibility(View.INVISIBLE);
                    }
                    if (activity.countDownProgressTop != null) {
                        activity.countDownProgressTop.setVisibility(View.INVISIBLE);
                    }
                    if (activity.countDownProgressBottom != null) {
                        activity.countDownProgressBottom.setVisibility(View.INVISIBLE);
                    }
                    if (activity.countDownHintTop != null) {
                        activity.countDownHintTop.setVisibility(View.VISIBLE);
                    }
                    if (activity.countDownHintBottom != null) {
                        activity.countDownHintBottom.setVisibility(View.VISIBLE);
                    }
                    activity.countDownFinished = true;
                    // The end-of-countdown dialog is attempted at most once, because isPlayingPk
                    // is cleared afterwards. If another LiveRoomDialog is showing, the handler
                    // returns before clearing the flag, so a later 561 can still show the dialog.
                    // If countDown is null, the flag is cleared and no dialog is shown.
                    if (activity.isPlayingPk) {
                        if (activity.countDownDialog2 == null) {
                            activity.countDownDialog2 = new CountDownDialog(activity);
                        }
                        if (activity.countDown != null) {
                            if (activity.currentDialog != null && activity.currentDialog.isShowing()) {
                                return;
                            }
                            activity.countDownDialog2.showCountDown(activity.countDown);
                        }
                        activity.isPlayingPk = false;
                    }
                    break;
                // This is the same teardown as 561, except the hints become GONE rather than
                // VISIBLE. countDownFinished and the dialog are left untouched.
                case 562:
                    // 倒计时结束，不弹窗
                    if (activity.coinText != null) {
                        activity.coinText.setVisibility(View.INVISIBLE);
                    }
                    if (activity.countDownTextBottom != null) {
                        activity.countDownTextBottom.setVisibility(View.INVISIBLE);
                    }
                    if (activity.countDownProgressTop != null) {
                        activity.countDownProgressTop.setVisibility(View.INVISIBLE);
                    }
                    if (activity.countDownProgressBottom != null) {
                        activity.countDownProgressBottom.setVisibility(View.INVISIBLE);
                    }
                    if (activity.countDownHintTop != null) {
                        activity.countDownHintTop.setVisibility(View.GONE);
                    }
                    if (activity.countDownHintBottom != null) {
                        activity.countDownHintBottom.setVisibility(View.GONE);
                    }
                    break;
                case 563:
                    // Removing any pending 563 first keeps a single one-minute shake loop, even if
                    // 563 is sent from several places.
                    removeMessages(563);
                    activity.playShakeAnimation();
                    sendEmptyMessageDelayed(563, 60000);
                    break;
                default:
                    break;
            }
        }
    }

    public static class NetImageHolder extends Holder<LiveActivityEntity> {
        private ImageView bannerImage;
        private Context context;

        public NetImageHolder(Context context, View itemView) {
            super(itemView);
            this.context = context;
        }

        @Override
        public void a(LiveActivityEntity data) {
            try {
                // With no context, nothing is loaded and the view keeps its previous image.
                // Exceptions thrown while starting the load are printed, not rethrown.
                if (context != null) {
                    ((com.bumptech.glide.f) b_2.b(context)
                            .a(data.getThumb())
                            .b(R.drawable.ic_default_thumb))
                            .a(bannerImage);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        protected void a(View itemView) {
            // Must run before the data is bound, since the load targets bannerImage.
            bannerImage = (ImageView) itemView.findViewById(R.id.iv_banner);
        }
    }

    private class NetworkChangeReceiver extends BroadcastReceiver {

        /**
         * Holds the type name of the first available network seen. Within this receiver it is only
         * assigned while empty.
         */
        String lastNetworkType = "";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null) {
                if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                    ConnectivityManager connectivityManager = (ConnectivityManager) PlayerActivity.this.getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo info = connectivityManager.getActiveNetworkInfo();
                    if (info != null && info.isAvailable()) {
                        String name = info.getTypeName();
                        switch (info.getType()) {
                            case ConnectivityManager.TYPE_MOBILE:
                                //移动网络
                                if (TextUtils.isEmpty(lastNetworkType)) {
                                    lastNetworkType = name;
                                } else if (lastNetworkType.equalsIgnoreCase("WIFI")) {
                                    DialogUtils.showMobileNetworkTip(PlayerActivity.this);
                                }
                                hideNetError();
                                break;
                            case ConnectivityManager.TYPE_WIFI:
                                //WIFI
                                if (TextUtils.isEmpty(lastNetworkType)) {
                                    lastNetworkType = name;
                                }
                                hideNetError();
                                break;
                            // Other network types neither hide nor show the error.
                            default:
                                break;
                        }
                    } else {
                        // The error is shown when there is no active network or the active one is
                        // unavailable.
                        showNetError(R.string.network_error_message);
                    }
                }
            }
        }
    }
}
