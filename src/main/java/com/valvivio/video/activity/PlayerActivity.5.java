package com.valvivio.video.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.annotation.CallSuper;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bumptech.glide.Glide;
import com.ksyun.media.player.KSYTextureView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.b.f;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.valvivio.flavor.activity.HomeTabActivity;
import com.valvivio.video.activity_new.dialog.LiveRoomDialog;
import com.valvivio.video.activity_new.dialog.RedPackDialog;
import com.valvivio.video.activity_new.helper.LiveRoomHelper;
import com.valvivio.video.adapter.WatchingUserAdapter;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.base.BasePlayerActivity;
import com.valvivio.video.bean.FansOptionsEntity;
import com.valvivio.video.bean.LiveRoomConfig;
import com.valvivio.video.bean.NobleOpenMessageEntity;
import com.valvivio.video.bean.PageBean;
import com.valvivio.video.bean.guard.GuardListEntityArray;
import com.valvivio.video.bean.guard.GuardOptionsEntity;
import com.valvivio.video.bean.pk.PkInInfoEntity;
import com.valvivio.video.bean.socket.ChatMessageEntity;
import com.valvivio.video.bean.socket.NewComment;
import com.valvivio.video.bean.socket.WatchingUserEntity;
import com.valvivio.video.bean.user.ReportInfoArray;
import com.valvivio.video.bean.user.ReportInfoEntity;
import com.valvivio.video.bean.video.GameInPlayerEntity;
import com.valvivio.video.bean.video.LiveActivityEntity;
import com.valvivio.video.bean.video2.VideoEntity2;
import com.valvivio.video.chat_new.base.BaseEntity;
import com.valvivio.video.dialog.KickUserResultDialog;
import com.valvivio.video.dialog.KickoutUserSelectDialog;
import com.valvivio.video.dialog.PromptDialog;
import com.valvivio.video.dialog.RedPackDetailDialog;
import com.valvivio.video.dialog.RedEnvelopDialog;
import com.valvivio.video.api.LiveContract;
import com.valvivio.video.api.ApiHelper;
import com.valvivio.video.api.ApiUrls;
import com.valvivio.video.api.ApiCallback;
import com.valvivio.video.api.UserAgentUtils;
import com.valvivio.video.live.LiveChatManager;
import com.valvivio.video.live.LiveGuardManager;
import com.valvivio.video.live.link_mic.LinkMicManager;
import com.valvivio.video.live.pk.PkClientViewManager;
import com.valvivio.video.live.solo.link.SoloLinkContract;
import com.valvivio.video.live.solo.link.SoloLinkManager;
import com.valvivio.video.mvp.view.graffiti.GraffitiDisplayView;
import com.valvivio.video.mvp.view.live_pager.LiveViewPager;
import com.valvivio.video.mvp.view.gift.FrameGiftManager;
import com.valvivio.video.mvp.view.gift.SlideGiftManager;
import com.valvivio.video.prefs.AppPreferences;
import com.valvivio.video.utils.ToastUtils;
import com.valvivio.video.utils.DialogUtils;
import com.valvivio.video.utils.FansTaskTimer;
import com.valvivio.video.utils.LogUtils;
import com.valvivio.video.utils.ReportUtils;
import com.valvivio.video.view.GameView;
import com.valvivio.video.view.GiftRankViewWrapper;
import com.valvivio.video.view.JoinAnimationView;
import com.valvivio.video.view.VerticalFlipViewWrapper;
import com.valvivio.video.view.controller.EndViewController;
import com.valvivio.video.view.level.LevelNoticeAnimationView;
import com.valvivio.video.view_new.ProgressRelativeLayout;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Player screen for a room: it hosts the video view, chat, gift, guard, PK, link-mic and solo-link
 * parts, and listens for their callbacks. onDestroy releases almost every field it holds and sets
 * many of them to null, so nothing may use those fields after destruction.
 */
public class PlayerActivity extends BasePlayerActivity implements View.OnClickListener,
                                                                  LiveContract.LiveContractCallback,
        LinkMicManager.LinkMicListener, SoloLinkContract.SoloListener,
        GiftRankViewWrapper.GiftRankListener {

    LiveViewPager livePager;
    protected ConvenientBanner bannerView2;
    private KSYTextureView videoView;

    protected PlayerHandler handler;
    protected String vid = "";
    protected int TAG_NET;
    /**
     * Holds -1 when onStop paused a video that was still playing. onDestroy reads that marker as
     * "save the current position". Any other value is the position recorded when onStop stopped
     * the video.
     */
    private long elapsedTime = 0;
    private AnimationDrawable loadingAnimation2;
    protected boolean isBuffering;
    private List<EndViewController> actionHelpers = new ArrayList<>();

    private LinearLayout chatPanelLayout;

    FrameLayout viewContainer;

    private Dialog exitDialog;

    private com.valvivio.video.mvp.view.dialog.GuardDialog chatDialog;
    private LiveRoomDialog liveRoomDialog;

    private RecyclerView chatRecycler;
    protected VerticalFlipViewWrapper verticalFlipView;
    private ViewGroup rootView;
    private JoinAnimationView joinAnimationView;
    protected ImageView bottomIcon;
    private LevelNoticeAnimationView levelNoticeView;
    protected GameView gameView;
    public ImageView moreIcon;
    private boolean isFollowing;
    private String mStatsId;
    private LiveChatManager chatManager;

    protected RedPackDialog shareDialog;
    protected RedEnvelopDialog countDownDialog;
    protected RedEnvelopDialog confirmDialog;
    protected RedPackDetailDialog noticeDialog;

    private NetworkChangeReceiver networkReceiver;

    private ImageView chatBtn;
    private ImageView messageIconMid;
    private ImageView messageIconBottom;
    private ImageView closeIcon;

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

    private List<NobleOpenMessageEntity> nobleMessages;


    protected LiveRoomConfig roomConfig;

    private List<LiveActivityEntity> activityList;
    private List<LiveActivityEntity> pendingActivities;
    protected GraffitiDisplayView graffitiView;
    private List<ChatMessageEntity.SurpassEntity> surpassList;
    private FansTaskTimer effectHelper;

    private View overlayView;
    private View emptyView;
    protected View coverView;

    private LiveGuardManager guardManager;
    public PkInInfoEntity pkInInfo;
    public int liveSeconds;
    public boolean inPk;
    public SoloLinkManager soloManager;
    protected ProgressRelativeLayout progressLayout;
    protected PkClientViewManager pkViewManager;
    protected LinkMicManager linkMicManager;
    private PromptDialog exitPromptDialog;

    private PopupWindow popupWindow;
    private boolean isQuitting;

    private CountDownTimer envelopTimer;
    private CountDownTimer envelopCountDownTimer;

    protected com.cocosw.bottomsheet.BottomSheet bottomSheet;
    protected Dialog dialogOne;
    protected Dialog confirmDialog2;
    protected List<NewComment> commentList;
    protected List<WatchingUserEntity> watchingUsers;
    protected WatchingUserAdapter watchingAdapter;
    protected AppPreferences preferences;
    public VideoEntity2 videoEntity;

    private List<NewComment> pendingComments;
    private List<NewComment> pendingCommentList;
    private boolean mIsCommentEnable;
    private List<ImageView> flashIcons;

    /**
     * Only the list references are volatile. A new list becomes visible across threads, but adding
     * to or removing from a shared list still needs its own ordering.
     */
    protected volatile List<ChatMessageEntity.RedEnvelop> redEnvelopQueue;
    protected volatile List<ChatMessageEntity.RedEnvelop> pendingRedEnvelops;
    protected volatile List<ChatMessageEntity.RedEnvelop> countDownEnvelopQueue;

    protected boolean hasStarted = false;
    /**
     * Initial capacity of 50 only sizes the backing array. It is not a limit on how many items the
     * list can hold.
     */
    private List<ChatMessageEntity.TopRunway> topRunwayList = new ArrayList<>(50);
    /**
     * 10000 ms, which is 10 seconds.
     */
    int delayMillis = 10000;
    protected List<GameInPlayerEntity> gameList = new ArrayList<>();
    private List<Long> errorTimestamps = new ArrayList<>();
    List<ChatMessageEntity.RunwayEntity> runwayList2 = new ArrayList<>();
    List<ChatMessageEntity.BarrageEntity> barrageList = new ArrayList<>();
    private List<Long> giftIds = new ArrayList<>();

    @Override
    protected void onPause() {
        super.onPause();
        // The banner is only told to stop when it reports itself as running.
        if (bannerView2 != null && bannerView2.b()) {
            bannerView2.d();
        }
        // The teardown below runs only when the activity is really closing, not on every pause
        // such as a dialog or home press.
        if (isFinishing()) {
            FrameGiftManager.stop();
            SlideGiftManager.stop();

            getLiveStatus().setSoloActive(false);

            // The link user is removed from the live status before leaving link mic, while
            // linkMicManager can still report which user it was. The SDK is closed directly only
            // when no link is active.
            if (getLiveStatus().isLinking()) {
                if (linkMicManager != null){
                    getLiveStatus().removeLinkUser(linkMicManager.getLinkUserId());
                }

                leaveLinkMic();
            } else {
                closeAgoraSdk();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (videoView != null) {

            // The playing branch only pauses and sets the -1 marker, so onDestroy can still read
            // the position from the paused view. The non-playing branch records the position
            // first, then stops the view.
            if (isFollowing) {
                stopPlayTimer();
                hideLoading();
                if (videoView.isPlaying()) {
                    elapsedTime = -1;
                    videoView.pause();
                } else {
                    elapsedTime = videoView.getCurrentPosition();
                    mIsCommentEnable = true;
                    LogUtils.d("PlayerActivity", "playback event: close");
                    ReportUtils.PlaybackReporter.report(vid, mStatsId, 7);
                    videoView.stop();
                }
                isBuffering = true;
            } else {
                // In the other state the player is kept running in the background instead of being
                // paused or stopped.
                videoView.runInBackground(true);
            }
        }
    }

    /**
     * isQuitting is set before anything is torn down, so callbacks fired during cleanup can see
     * that the room is being left.
     */
    public void quitRoom() {
        isQuitting = true;
        closeAgoraSdk();
        cleanUpRoom();
        exitRoom();
    }

    public GuardOptionsEntity guardOptions;

    public boolean isAnchor = false;

    @Override
    protected void onDestroy() {
        // Exceptions here are swallowed so that super.onDestroy() and the rest of the release code
        // below always run.
        try {
            LogUtils.e("ssss", "2194");

            cleanUpRoom();
            if (popupWindow != null) {
                if(popupWindow.isShowing()){
                    popupWindow.dismiss();
                }
                popupWindow = null;
            }

            // Glide.with() rejects an activity that is already destroyed, so the targets are only
            // cleared while it is not.
            if (avatarTarget != null && !isDestroyed()) {
                Glide.with(this).clear(avatarTarget);
            }

            if (bannerTarget != null && !isDestroyed()) {
                Glide.with(this).clear(bannerTarget);
            }
        } catch (Exception e) {

        }

        super.onDestroy();
        if (envelopTimer != null) {
            envelopTimer.cancel();
            envelopTimer = null;
        }
        if (envelopCountDownTimer != null) {
            envelopCountDownTimer.cancel();
            envelopCountDownTimer = null;
        }

        //清除preferences缓存的值
        AppPreferences.instance = null;

        LiveRoomHelper.reset();

        if (graffitiView != null) {
            graffitiView.release();
        }
        if (bannerView2 != null) {
            bannerView2.d();
        }
        if (effectHelper != null) {
            effectHelper.cancel();
            effectHelper = null;
        }
        if (linkMicManager != null) {
            linkMicManager.release();
            closeAgoraSdk();
        }
        if (delayHandler != null) {
            delayHandler.removeCallbacksAndMessages(null);
            delayHandler = null;
        }

        if (pkViewManager != null) {
            pkViewManager.release(true);
        }

        if (guardManager != null) {
            guardManager.release();
        }

        if (exitPromptDialog != null) {
            exitPromptDialog.dismiss();
        }

        if (livePager != null) {
            livePager.release();
        }

        // If the room was opened from the splash screen or a push, and no home screen is alive,
        // the home tab is started. This way, closing the room does not leave the app with no
        // screen. CLEAR_TOP reuses an existing HomeTabActivity in the task.
        if ((getIntent().getBooleanExtra("extra_key_is_from_splash", false) || getIntent
                ().getBooleanExtra("extra_key_is_from_push", false)) && !YZBApplication
                .getInstance().isHomeAlive()) {
            Intent intent = new Intent(this, HomeTabActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }

        hideLoading();
        if (videoView != null) {
            // Playback position is saved only for a video that onStop paused (marker -1) and that
            // is not live. A live stream has no position to return to.
            if (elapsedTime == -1 && !roomConfig.isLive()) {
                elapsedTime = videoView.getCurrentPosition();
                AppPreferences.getInstance(getApplicationContext()).putInt("last_watch_playback_position",
                        (int) elapsedTime);
                AppPreferences.getInstance(getApplicationContext()).putString("last_watch_playback_vid", vid);
            }
            LogUtils.d("PlayerActivity", "playback event: close");
            ReportUtils.PlaybackReporter.report(vid, mStatsId, 7);
            if (videoView.isPlaying()) {
                videoView.stop();
            }
            videoView.stop();
            videoView.release();
            handler.removeMessages(103);
            handler.removeMessages(101);
        }

        // The loading animation is stopped only while it is running, but the reference is always
        // dropped.
        if (loadingAnimation2 != null && loadingAnimation2.isRunning()) {
            loadingAnimation2.stop();
        }
        loadingAnimation2 = null;
        if (dialogOne != null && dialogOne.isShowing()) {
            dialogOne.dismiss();
        }
        if (soloManager != null) {
            soloManager.release();
        }
        dialogOne = null;
        if (exitDialog != null && exitDialog.isShowing()) {
            exitDialog.dismiss();
        }
        exitDialog = null;
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
        shareDialog = null;
        if (countDownDialog != null && countDownDialog.isShowing()) {
            countDownDialog.dismiss();
        }
        countDownDialog = null;
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
        confirmDialog = null;

        if (noticeDialog != null && noticeDialog.isShowing()) {
            noticeDialog.dismiss();
        }
        noticeDialog = null;

        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;

        if (confirmDialog2 != null && confirmDialog2.isShowing()) {
            confirmDialog2.dismiss();
        }
        confirmDialog2 = null;

        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
            networkReceiver = null;
        }

        if (commentList != null) {
            commentList.clear();
            commentList = null;
        }
        if (watchingUsers != null) {
            watchingUsers.clear();
            watchingUsers = null;
        }

        if (chatManager != null) {
            chatManager.release();
        }
        dismissDialogs();
        releaseAnimations();
        // unregisterReceiver throws if the receiver was never registered or was already removed,
        // so the failure is only logged.
        try {
            if (mBroadcastReceiver != null) {
                unregisterReceiver(mBroadcastReceiver);
            }
        } catch (Exception e) {
            LogUtils.e("注册", "mBroadcastReceiver --> " + e.toString());
        }
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
            uiHandler = null;
        }

        YZBApplication.getInstance().setInLiveRoom(false);
        if (kickResultDialog != null && !isFinishing()) {
            kickResultDialog.dismiss();
        }
        if (liveRoomDialog != null) {
            liveRoomDialog.release();
        }
        if (gameView != null) {
            try {
                gameView.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (joinAnimationView != null) {
            joinAnimationView.stop();
            joinAnimationView.removeAllViews();
            joinAnimationView = null;
        }

        EventBus.getDefault().c(this);

        if (pendingComments != null) {
            pendingComments.clear();
            pendingComments = null;
        }
        if (pendingCommentList != null) {
            pendingCommentList.clear();
            pendingCommentList = null;
        }

        if (actionHelpers != null) {
            actionHelpers.clear();
            actionHelpers = null;
        }

        if (levelNoticeView != null) {
            levelNoticeView.release();
            levelNoticeView = null;
        }

        if (flashIcons != null) {
            flashIcons.clear();
            flashIcons = null;
        }

        // setImageResource(0) removes the drawable, so the views no longer hold the guide and icon
        // images.
        if (guideImage != null) {
            guideImage.setImageResource(0);
        }
        if (guideAttention != null) {
            guideAttention.setImageResource(0);
        }
        if (giftIcon2 != null) {
            giftIcon2.setImageResource(0);
        }
        if (guideGuard != null) {
            guideGuard.setImageResource(0);
        }
        if (guideComment != null) {
            guideComment.setImageResource(0);
        }
        if (guideBottomImage != null) {
            guideBottomImage.setImageResource(0);
        }
        if (followIcon != null) {
            followIcon.setImageResource(0);
        }
        if (chatIcon != null) {
            chatIcon.setImageResource(0);
        }
        if (flowerIcon != null) {
            flowerIcon.setImageResource(0);
        }
        if (guideLinkMicImage != null) {
            guideLinkMicImage.setImageResource(0);
        }
        if (highAwardIcon != null) {
            highAwardIcon.setImageResource(0);
        }
        if (rootView != null) {
            rootView.removeAllViews();
            rootView = null;
        }

        if (nobleMessages != null) {
            nobleMessages.clear();
            nobleMessages = null;
        }
        if (activityList != null) {
            activityList.clear();
            activityList = null;
        }

        if (pendingActivities != null) {
            pendingActivities.clear();
            pendingActivities = null;
        }
        if (surpassList != null) {
            surpassList.clear();
            surpassList = null;
        }
        if (topRunwayList != null) {
            topRunwayList.clear();
            topRunwayList = null;
        }

        if (gameList != null) {
            gameList.clear();
            gameList = null;
        }
        if (redEnvelopQueue != null) {
            redEnvelopQueue.clear();
            redEnvelopQueue = null;
        }
        if (pendingRedEnvelops != null) {
            pendingRedEnvelops.clear();
            pendingRedEnvelops = null;
        }

        if (countDownEnvelopQueue != null) {
            countDownEnvelopQueue.clear();
            countDownEnvelopQueue = null;
        }

        if (errorTimestamps != null) {
            errorTimestamps.clear();
            errorTimestamps = null;
        }

        if (runwayList2 != null) {
            runwayList2.clear();
            runwayList2 = null;
        }

        if (barrageList != null) {
            barrageList.clear();
            barrageList = null;
        }

        if (giftIds != null) {
            giftIds.clear();
            giftIds = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (overlayView != null) {
            overlayView = null;
        }
        if (emptyView != null) {
            emptyView = null;
        }
        if (verticalFlipView != null) {
            verticalFlipView.removeAllViews();
            verticalFlipView = null;
        }
        // mContext is cleared last, because several release calls above may still use it.
        mContext = null;
    }

    public void initSoloManager() {
        // The activity is passed through a WeakReference, so the manager does not keep a finished
        // activity alive. The video is bound only when vid is not empty, and vid starts as "".
        soloManager = new SoloLinkManager(new WeakReference<>(this), this, isAnchor);
        if (!TextUtils.isEmpty(vid)) {
            soloManager.bindVideo(vid);
        }
    }

    /**
     * Subclasses that override this must call super, otherwise the chat, message, more and close
     * icons are not updated.
     */
    @CallSuper
    protected void updateMenuIcons() {
        Drawable more;
        Drawable letter;
        // The pref flag picks the marked set of icons. The close icon shows the same "more"
        // drawable as moreIcon.
        if (preferences.getBoolean("is_ignore_update", false)) {
            more = getResources().getDrawable(com.ccvideo.R.drawable.living_icon_more_red);
            letter = getResources().getDrawable(com.ccvideo.R.drawable.living_icon_letter_new);
        } else {
            letter = getResources().getDrawable(com.ccvideo.R.drawable.living_icon_letter);
            more = getResources().getDrawable(com.ccvideo.R.drawable.living_icon_more);
        }

        if (chatBtn != null) {
            chatBtn.setImageDrawable(letter);
        }

        if (messageIconMid != null) {
            messageIconMid.setImageDrawable(letter);
        }

        if (messageIconBottom != null) {
            messageIconBottom.setImageDrawable(letter);
        }

        if (moreIcon != null) {
            moreIcon.setImageDrawable(more);
        }

        if (closeIcon != null) {
            closeIcon.setImageDrawable(more);
        }
    }

    private com.bumptech.glide.request.a.j<Bitmap> avatarTarget;
    private com.bumptech.glide.request.a.j<Bitmap> bannerTarget;


    private void hideChatList() {
        chatRecycler.setVisibility(View.INVISIBLE);
        findViewById(com.ccvideo.R.id.player_bottom_share_btn);
        hideShadow();
    }

    private void freezUser(String name) {
        // The request is tagged with this activity, so OkGo can cancel it by that tag.
        GetRequest request = (GetRequest) OkGo.get(ApiUrls.getUserFreezeUrl()).tag
                (this);
        request.params("name", name, new boolean[0]);
        request.params("freez", "1", new boolean[0]);
        request.execute(new com.lzy.okgo.b.e<BaseEntity>() {
            @Override
            public void onSuccess(Response<BaseEntity> response) {
                BaseEntity entity = response.body();
                // The response can arrive after the screen is closing. In that case, or when the
                // body is missing, nothing is shown.
                if (isFinishing() || entity == null) {
                    return;
                }
                if ("ok".equals(entity.getRetval())) {
                    ToastUtils.show(mContext, com.ccvideo.R.string
                            .freez_success);
                    // Only the first watching user with a matching name is removed, and the method
                    // returns right after the refresh. Removal goes through the iterator so the
                    // loop does not throw ConcurrentModificationException. A null name never
                    // matches.
                    for (Iterator<WatchingUserEntity> iterator = watchingAdapter.getUsers()
                            .iterator(); iterator.hasNext(); ) {
                        WatchingUserEntity user = iterator.next();
                        if (name != null && name.equals(user.getName())) {
                            iterator.remove();
                            watchingAdapter.refresh();
                            return;
                        }
                    }
                } else {
                    ToastUtils.show(mContext, entity.getReterr());
                }
            }

            @Override
            public void onError(Response<BaseEntity> response) {
                super.onError(response);
                ToastUtils.show(mContext, com.ccvideo.R.string.Network_error);
            }
        });
    }

    private KickUserResultDialog kickResultDialog;

    private void showKickoutDialog(String name) {
        KickoutUserSelectDialog kickoutUserSelectDialog = new KickoutUserSelectDialog(this,
                videoEntity.getName(),
                name);
        kickoutUserSelectDialog.show();
    }

    protected Dialog loadingDialog;

    private void showReportDialog(String name) {
        ApiHelper.getInstance(this).getReportInfo(new ApiCallback() {
            @Override
            public void onSuccess(Object data) {
                handleReportInfo((ReportInfoArray) data);
            }

            // A null response or an empty list gives a zero-length array, and the report dialog is
            // still built with no reasons.
            public void handleReportInfo(ReportInfoArray reportInfoArray) {
                List<ReportInfoEntity> listreprot;
                int reportlength;
                if (reportInfoArray != null) {
                    listreprot = reportInfoArray.getList();
                } else {
                    listreprot = null;
                }
                if (listreprot != null && listreprot.size() > 0) {
                    reportlength = listreprot.size();
                } else {
                    reportlength = 0;
                }

                String[] content = new String[reportlength];

                for (int i = 0; i < reportlength; i++) {
                    content[i] = listreprot.get(i)
                            .getReport_name();
                }

                // The dialog is kept in loadingDialog so onDestroy can dismiss it.
                loadingDialog = DialogUtils.createReportDialog(PlayerActivity.this, name, content);
            }

            @Override
            public void onFailure(String err) {
                UserAgentUtils.handleError(err);
            }
        });
    }

    private Handler uiHandler;

    private PlayerHandler delayHandler;

    private Animation translateAnimation;

    /**
     * The panel moves up to 20 px and back. CycleInterpolator(3) repeats that three times within
     * 1600 ms, about 533 ms per cycle. The animation object is rebuilt even when the panel is
     * hidden and nothing is started.
     */
    protected void playShakeAnimation() {
        translateAnimation = new TranslateAnimation(0, 0, 0, -20);
        translateAnimation.setInterpolator(new CycleInterpolator(3));
        translateAnimation.setRepeatCount(0);
        translateAnimation.setDuration(1600);
        translateAnimation.setRepeatMode(Animation.REVERSE);

        if (chatPanelLayout == null || chatPanelLayout.getVisibility() != View.VISIBLE) {
            return;
        }
        chatPanelLayout.requestFocus();
        // Clearing first restarts the shake from the beginning if a previous one is still running.
        chatPanelLayout.clearAnimation();
        chatPanelLayout.startAnimation(translateAnimation);
    }

    public void loadGuardOptions(String name) {
        // An empty or null name makes no request.
        if (TextUtils.isEmpty(name)) {
            return;
        }

        ApiHelper.getGuardOptions(this, name, new f<GuardOptionsEntity>() {

                    @Override
                    public void onSuccess(Response<GuardOptionsEntity> response) {
                        GuardOptionsEntity entity = response.body();
                        if (entity != null) {
                            // The entity is merged into the existing guardOptions instead of
                            // replacing it. The dialog and guard manager that already hold this
                            // object keep seeing the updates.
                            if (guardOptions == null) {
                                guardOptions = new GuardOptionsEntity();
                            }
                            guardOptions.setDefault_image_pic(entity.getDefault_image_pic());
                            guardOptions.setList(entity.getList());
                            guardOptions.setOpened_peoples(entity.getOpened_peoples());

                            if (chatDialog != null) {
                                chatDialog.setGuardOptions(guardOptions);
                            }
                            // The guard list is requested only after guardOptions exists, because
                            // its callback ignores the result while guardOptions is null. Its
                            // total then overwrites the opened_peoples count set just above.
                            loadGuardList(name);

                            onGuardOptionsLoaded(entity);

                        }
                    }
                }
        );
    }

    public void loadFansOptions() {
        Map<String, String> params = new HashMap<>();
        // videoEntity must already be set, because its name is read before the request is made.
        params.put("anchorName", videoEntity.getName());
        ApiHelper.getFansOptions(this, params, new f<FansOptionsEntity>() {

            @Override
            public void onSuccess(Response<FansOptionsEntity> response) {
                FansOptionsEntity entity = response.body();
                // An empty or missing cost list leaves the dialog with its previous cost list and
                // fid.
                if (entity != null && entity.getCostList() != null && entity.getCostList().size()
                        > 0) {
                    if (chatDialog != null) {
                        chatDialog.setCostList(entity.getCostList());
                        chatDialog.setFid(entity.getFid());
                    }
                }
            }
        });
    }

    public void loadGuardList(String name) {
        // Fetches one page (start 0, 20 items), but only the page total is used. It becomes the
        // opened people count passed on to the guard manager.
        ApiHelper.getGuardList(this, name, 0, 20, new f<PageBean<GuardListEntityArray.GuardEntity>>() {
                    @Override
                    public void onSuccess(Response<PageBean<GuardListEntityArray.GuardEntity>> response) {
                        PageBean<GuardListEntityArray.GuardEntity> body = response.body();
                        if (body != null && !isFinishing() && guardOptions != null) {

                            guardOptions.setOpened_peoples(body.getTotal());
                            if (guardManager != null) {
                                guardManager.setGuardOptions(guardOptions);
                            }
                        }
                    }
                }
        );
    }
}
