package com.valvivio.video.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.ccvideo.R;
import com.cocosw.bottomsheet.BottomSheet;
import com.ksyun.media.player.KSYTextureView;
import com.valvivio.share.model.ShareContent;
import com.valvivio.video.activity_new.dialog.UserInfoDialog;
import com.valvivio.video.adapter.recycler.CommentRcvAdapter;
import com.valvivio.video.api.LiveContract;
import com.valvivio.video.base.BasePlayerActivity;
import com.valvivio.video.bean.LiveRoomConfig;
import com.valvivio.video.bean.UserInfoFanEntity;
import com.valvivio.video.bean.eventbus.EventBusMessage;
import com.valvivio.video.bean.socket.ChatMessageEntity;
import com.valvivio.video.bean.socket.NewComment;
import com.valvivio.video.bean.socket.WatchingUserEntity;
import com.valvivio.video.bean.video.GameInPlayerEntity;
import com.valvivio.video.bean.video2.VideoEntity2;
import com.valvivio.video.bean.video2.VideoPrepareEntity;
import com.valvivio.video.callback.FollowCallback;
import com.valvivio.video.callback.RequestCallback;
import com.valvivio.video.live.LiveEndPresenter;
import com.valvivio.video.live.link_mic.LinkMicManager;
import com.valvivio.video.live.pay.PayViewListener;
import com.valvivio.video.live.room.LiveActionListener;
import com.valvivio.video.live.solo.presenter.SoloManager;
import com.valvivio.video.mvp.bean.ContributorListBean;
import com.valvivio.video.mvp.event.RechargeEvent;
import com.valvivio.video.mvp.view.dialog.ChatDialog;
import com.valvivio.video.mvp.view.dialog.LotteryDialog;
import com.valvivio.video.mvp.view.dialog.MvpShareDialog;
import com.valvivio.video.prefs.AppPreferences;
import com.valvivio.video.utils.ChannelUtils;
import com.valvivio.video.utils.DialogUtils;
import com.valvivio.video.utils.LogUtils;
import com.valvivio.video.utils.ManagerUtils;
import com.valvivio.video.utils.PathConfig;
import com.valvivio.video.utils.ShareHelper;
import com.valvivio.video.utils.ShareUtils;
import com.valvivio.video.utils.ToastUtils;
import com.valvivio.video.view.GiftAwardConfig;
import com.valvivio.video.view.GiftRankViewWrapper;
import com.valvivio.video.view.MediaController;
import com.valvivio.video.view.bubble.BubbleView;
import com.valvivio.video.view.gift.action.GiftAction;
import com.valvivio.video.view.gift.action.type.AnimType;
import com.valvivio.video.view.gift.action.type.FromType;
import com.valvivio.video.view.popwindow.listener.GiftSendListener;
import com.valvivio.video.view_new.ProgressRelativeLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.functions.Action1;

/**
 * Video Player Activity
 */
public class PlayerActivity extends BasePlayerActivity implements View.OnClickListener,
        LiveContract.LiveContractCallback, LinkMicManager.LinkMicListener, SoloManager.SoloListener,
        GiftRankViewWrapper.GiftRankListener {


    protected int shareItemId;
    protected int currentTabIndex;
    /**
     * -1 until an index is assigned; passed as is to the user info dialog.
     */
    private int currentIndex = -1;
    protected String vid = "";
    /**
     * Starts as portrait. Decides which layout the recharge dialog uses.
     */
    public int orientation = Configuration.ORIENTATION_PORTRAIT;
    private volatile boolean runwayIdle = true;
    public boolean isAnchor;
    public VideoEntity2 videoEntity;
    protected LiveRoomConfig roomConfig;

    protected ProgressRelativeLayout progressLayout;
    private View payView;
    private boolean hasPaidAccess;


    private VideoPrepareEntity prepareEntity;

    private String logoUrl;
    private String nickname;

    private ImageView followedIcon;
    protected ImageView coverImage2;

    protected ConvenientBanner bannerView2;
    protected BubbleView bubbleView2;

    private boolean firstPlay = true;
    private List<Long> errorTimestamps = new ArrayList<>();
    private List<Long> processedIds = new ArrayList<>();
    private KSYTextureView videoView;


    protected Dialog promptDialog;
    protected Dialog loadingDialog;

    protected CommentRcvAdapter commentAdapter2;
    protected List<NewComment> commentList;

    private ChatDialog chatDialog;

    MvpShareDialog chargeDialog;

    protected LiveContract commentPresenter;

    protected LinearLayout.LayoutParams commentListParams;
    protected RelativeLayout.LayoutParams bubbleLayoutParams;

    private UserInfoDialog userInfoDialog;

    protected List<WatchingUserEntity> watchingUsers;

    private TextView followText;

    Dialog guardDialog;

    private LotteryDialog rechargeDialog;

    public ImageView imageView;

    int displayedCount;

    protected com.valvivio.video.prefs.AppPreferences preferences;
    protected BottomSheet bottomSheet;

    protected com.valvivio.video.live.link_mic.LinkMicManager linkMicManager;

    protected boolean isPaused = false;
    protected boolean isBuffering = false;
    protected boolean isEnded = false;
    boolean showComments = true;
    private int reconnectCount = 0;

    private RequestCallback defaultCallback = new RequestCallback() {

    };

    /**
     * 礼物展示监听
     */
    private Action1<GiftAction> giftActionListener = new Action1<GiftAction>() {
        @Override
        public void call(GiftAction action) {

            // Emoji gifts also float bubbles. A local send always adds one bubble, while a
            // received one adds count plus one, so a count of 2 floats 3.
            if (action.getAnimType() == AnimType.EMOJI) {
                if (action.getFromType() == FromType.LOCAL) {
                    bubbleView2.addBubble(action.getGift().getName(), 1);
                } else {
                    bubbleView2.addBubble(action.getGift().getName(), action.getCount() + 1);
                }

            }

            // Every gift action is passed on to the gift display, whether or not it is an emoji.
            showGiftAction(action);
        }
    };

    // Loads older comments once the list is scrolled to its last item
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        private int lastVisiblePosition;
        private long lastLoadedId = -1L;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Loading more only starts once scrolling has settled and at least 10 comments are
            // shown, so a short first page never asks for older comments.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && commentAdapter2.getItemCount() >= 10) {
                // The last row is visible when its position plus one equals the item count. With
                // 10 items, a last visible position of 9 triggers the load.
                if (lastVisiblePosition + 1 == commentAdapter2.getItemCount()) {
                    // Skips a repeat request for the same oldest comment, so scrolling back to the
                    // end without new data does not reload the same page.
                    if (commentAdapter2.getItemId(commentAdapter2.getItemCount() - 1) == lastLoadedId) {
                        return;
                    }
                    // The id of the current last item is the cursor for the next page. It starts
                    // at -1, so the first check can only match an item whose id is -1.
                    lastLoadedId = commentAdapter2.getItemId(commentAdapter2.getItemCount() - 1);
                    commentPresenter.loadMoreComments(lastLoadedId);
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Assumes the comment list uses a LinearLayoutManager; any other manager makes this
            // cast throw.
            lastVisiblePosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
        }
    };
    protected List<GameInPlayerEntity> gameList = new ArrayList<>();
    private LiveEndPresenter.RoomCallback chatListener = new LiveEndPresenter.RoomCallback() {
        @Override
        public boolean checkPermission(String answer, String content) {
            return ManagerUtils.hasPermission(answer, content);
        }

        @Override
        public void onFollow(String mAnchorID, boolean focus, FollowCallback mCallback) {
            commentPresenter.follow(mAnchorID, focus, mCallback);
            // Each room action closes the share dialog once its own step has been started.
            dismissShareDialog();

        }

        @Override
        public void onReport(String id) {
            showReportDialog(id);
            dismissShareDialog();
        }

        @Override
        public void onKickOut(String kickName) {
            dismissShareDialog();
            showKickoutDialog(kickName);
        }

        @Override
        public void onShowMessage(String name) {
            // The message dialog is kept in loadingDialog, replacing any dialog held there before.
            loadingDialog = DialogUtils.showMessageDialog(PlayerActivity.this, name);
            dismissShareDialog();
        }

        @Override
        public void onReply(long id, String name, String scid) {
            setReplyTarget(0L, name, scid);
            dismissShareDialog();
        }

        @Override
        public void onFollowed() {
            followText.setVisibility(View.GONE);
            if (followedIcon != null) {
                followedIcon.setVisibility(View.VISIBLE);
            }

        }

        @Override
        public void onUnfollowed() {
            followText.setVisibility(View.VISIBLE);

            if (followedIcon != null) {
                followedIcon.setVisibility(View.GONE);
            }


        }

        @Override
        public void onFreeze(String uid) {
            freezUser(uid);
            dismissShareDialog();
        }

        @Override
        public void onLinkMicClose() {
            // Link mic may not be set up in this room, so closing it is skipped when the manager
            // is absent.
            if (linkMicManager != null) {
                linkMicManager.closeLinkMic();
            }
        }
    };

    private MediaController.PlayerControl mediaControl = new MediaController.PlayerControl() {
        @Override
        public void start() {
            videoView.start();
        }

        @Override
        public void pause() {
            videoView.pause();
        }

        @Override
        public int getDuration() {
            // Reports 0 while there is no video view, and narrows the player's long value to int.
            return videoView == null ? 0 : (int) videoView.getDuration();
        }

        @Override
        public int getCurrentPosition() {
            // Same guard as getDuration: 0 while there is no video view.
            return videoView == null ? 0 : (int) videoView.getCurrentPosition();
        }

        @Override
        public void seekTo(long position) {
            videoView.seekTo(position);
        }

        @Override
        public boolean isPlaying() {
            return videoView.isPlaying();
        }

        @Override
        public int getBufferPercentage() {
            return videoView.getBufferPercentage();
        }

        @Override
        public boolean canPause() {
            return videoView.canPause();
        }
    };

    private final GiftSendListener giftSendListener = new GiftSendListener() {
        @Override
        public void giftSendDismiss() {
        }

        @Override
        public void sendGift(String giftId, int count) {
        }
    };

    List<ChatMessageEntity.RunwayEntity> runwayList2 = new ArrayList<>();
    List<ChatMessageEntity.BarrageEntity> barrageList = new ArrayList<>();

    NewComment mPendingComment = new NewComment();

    // Handles the paid-room overlay: paying, recharging, leaving and sharing
    private PayViewListener payListener = new PayViewListener() {
        @Override
        public void onPayWithEcoin() {
            if (prepareEntity == null) {
                return;
            }
            VideoPrepareEntity.PayInfoEntity payInfo = prepareEntity.getPayInfo();
            if (payInfo != null) {
                // A balance exactly equal to the price is enough. The pay overlay is hidden before
                // the charge is sent.
                if (payInfo.getEcoin() >= payInfo.getPrice()) {
                    payView.setVisibility(View.GONE);
                    // Paid access is only recorded for live rooms.
                    if (roomConfig.isLive()) {
                        hasPaidAccess = true;
                    }
                    payWithEcoin();
                } else {
                    DialogUtils.showBalanceNotEnoughDialog(PlayerActivity.this, false);
                }
            }
        }

        @Override
        public void onRecharge() {
            // Recharge is routed through EventBus, and event(RechargeEvent) decides between the
            // dialog and the cash-in screen.
            EventBus.getDefault().post(new RechargeEvent());
        }

        @Override
        public void onClose() {
            exitRoom();
        }

        @Override
        public void onPayWithTicket() {
            if (prepareEntity == null) {
                return;
            }
            VideoPrepareEntity.PayInfoEntity payInfo = prepareEntity.getPayInfo();
            if (payInfo != null) {
                // Ticket payment needs at least the required number of tickets. Unlike the ecoin
                // path, this one leaves the pay overlay visible.
                if (payInfo.getTicket() >= payInfo.getUseTicket()) {
                    payWithTicket();
                } else {
                    ToastUtils.show(getApplicationContext(), R.string.quan_not_enough);
                }
            }
        }

        @Override
        public void onShare(final String url) {
            bottomSheet = ShareUtils.createShareSheet(PlayerActivity.this).b().title(R.string.share)
                    .listener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            shareItemId = which;
                            // The copy-link item only copies and returns when a video is loaded.
                            // Otherwise it falls through and is handled like a share target.
                            if (shareItemId == R.id.menu_share_copy_url && videoEntity != null) {
                                ShareHelper.copyToClipboard(getApplicationContext(), videoEntity.getShareUrl());
                                return;
                            }
                            String imagePath = getFilesDir() + File.separator + PathConfig.SHARE_LOGO_NAME;
                            String[] texts = ShareHelper.getShareTexts(PlayerActivity.this, 16, preferences.getNickname(), "", "", "");
                            String shareUrl = ShareUtils.formatShareUrl(url);
                            // Falls back to the generic invite title and text, with the user's
                            // nickname, when no share texts are returned.
                            ShareContent content = texts == null
                                    ? new ShareContent(getString(R.string.wait_for_you),
                                    getString(R.string.come_here, preferences.getNickname()), shareUrl, imagePath)
                                    : new ShareContent(texts[0], texts[1], shareUrl, imagePath);
                            // The chosen sheet item id is passed on as the share target.
                            ShareHelper.share(mActivity, which, content, "notice");
                        }
                    }).build();
            bottomSheet.show();
        }
    };

    private LiveActionListener liveActionListener = new LiveActionListener() {
        @Override
        public void onViewClick(View view) {
            handleViewClick(view);
        }

        @Override
        public void onAction() {
            handleLiveAction();
        }

        @Override
        public void onUserAction(String name, boolean enabled) {
            handleUserAction(name, enabled);
        }
    };

    protected List<NewComment> cachedComments = new ArrayList<>();
    protected List<ContributorListBean> contributorList = new ArrayList<>();

    /**
     * 礼物、道具、弹幕
     */
    private void showTopRunway(ChatMessageEntity.TopRunway topRunway) {

        // The runway is marked busy before anything is drawn. The flag is volatile so other
        // threads reading it see the change.
        runwayIdle = false;
        // Type 4 runways are shown as text; every other type goes to the graphic runway.
        if (topRunway.getType() == 4) {
            showRunwayText(topRunway);
        } else {
            showTopRunway2(topRunway);
        }

    }

    /**
     * Runs on the main thread because the handlers create dialogs and touch views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusMessage event) {
        if (event != null) {
            switch (event.getWhat()) {
                case 52:
                    LogUtils.debug("ssss", "796");
                    refreshRoom();
                    break;
                case 55:
                    if (userInfoDialog == null) {
                        // Whether the viewer counts as the owner is decided once, when the dialog
                        // is first built. Later changes to isAnchor are not picked up. Requires
                        // videoEntity to be set.
                        boolean isMine = isAnchor || preferences.getUserName().equals(videoEntity.getName());
                        userInfoDialog = new UserInfoDialog(PlayerActivity.this, isMine, this);
                    }
                    UserInfoFanEntity userInfoFanEntity = (UserInfoFanEntity) event.getObject();
                    // A null payload means the room's own user info is shown, with currentIndex,
                    // instead of a fan's.
                    if (userInfoFanEntity != null) {
                        userInfoDialog.showFan(userInfoFanEntity.getLogoUrl(), userInfoFanEntity.getNickName(), videoEntity.getVid(), userInfoFanEntity.getUserNum());
                    } else {
                        userInfoDialog.show(logoUrl, nickname, videoEntity.getVid(), videoEntity.getName(), currentIndex);
                    }

                    break;
                case 61:
                    resetDisplayed();
                    maybeShowRecharge();
                    if (chatDialog != null) {
                        chatDialog.refresh();
                    }
                    break;
                default:
                    break;
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(RechargeEvent event) {
        // Sub-channels always get the charge dialog. Other channels only get it when a room charge
        // description is stored, and otherwise open the cash-in screen.
        if (ChannelUtils.isSubChannel()) {
            showChargeDialog();
        } else if (TextUtils.isEmpty(AppPreferences.getInstance().getString("key_room_charge_desc"))) {
            startActivity(new Intent(this, CashInActivityEx.class));
        } else {
            showChargeDialog();
        }
    }

    private void showChargeDialog() {
        // Created once and reused for later recharge events.
        if (chargeDialog == null) {
            chargeDialog = new MvpShareDialog(this);
            chargeDialog.setOwner(this);
        }
        chargeDialog.show();
    }

    private void maybeShowRecharge() {
        // A pending award takes precedence. It is hidden and cleared, and the recharge dialog is
        // not shown for this event.
        if (GiftAwardConfig.showAward) {
            hideAwardButton();
            GiftAwardConfig.setShowAward(false);
        } else if (preferences.getBoolean("key_is_recharge_show", false)) {
            showRechargeDialog();
        }
    }

    private void showRechargeDialog() {
        if (rechargeDialog == null) {
            rechargeDialog = new LotteryDialog(this);
        }
        // The vid and content are refreshed on every call, even if the dialog is already showing.
        rechargeDialog.setVid(vid);
        rechargeDialog.refresh();
        // Orientation is applied only before the dialog opens, so a showing dialog keeps its
        // layout.
        if (!rechargeDialog.isShowing()) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                rechargeDialog.setLandscape();
            } else {
                rechargeDialog.setPortrait();
            }
            rechargeDialog.show();
        }
    }
}
