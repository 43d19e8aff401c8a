package com.valvivio.video.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.ccvideo.R;
import com.ksyun.media.player.KSYTextureView;
import com.valvivio.share.entity.ShareContent;
import com.valvivio.video.activity_new.dialog.RedPackDialog;
import com.valvivio.video.activity_new.dialog.YuanbaoMallDialog;
import com.valvivio.video.activity_new.dialog.RecorderMoreDialog;
import com.valvivio.video.adapter.RecorderMoreDialogAdapter;
import com.valvivio.video.adapter.WatchingUserAdapter;
import com.valvivio.video.adapter.recycler.CommentRcvAdapter;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.base.BasePlayerActivity;
import com.valvivio.video.bean.LiveRoomConfig;
import com.valvivio.video.bean.ShowMoreBean;
import com.valvivio.video.bean.socket.ChatMessageEntity;
import com.valvivio.video.bean.socket.NewComment;
import com.valvivio.video.bean.socket.WatchingUserEntity;
import com.valvivio.video.bean.video.GameInPlayerEntity;
import com.valvivio.video.bean.video2.VideoEntity2;
import com.valvivio.video.bean.video2.VideoPrepareEntity;
import com.valvivio.video.dialog.RiceRollContributorListDialog;
import com.valvivio.video.dialog.ShoppingMallDialog;
import com.valvivio.video.api.LiveContract;
import com.valvivio.video.live.fragment.LiveSignInFragment;
import com.valvivio.video.live.link_mic.LinkMicManager;
import com.valvivio.video.mvp.view.dialog.ChatDialog;
import com.valvivio.video.mvp.view.graffiti.GraffitiDisplayView;
import com.valvivio.video.utils.ShareImageGenerator;
import com.valvivio.video.utils.ShareUtils;
import com.valvivio.video.utils.ToastUtils;
import com.valvivio.video.utils.DisplayUtils;
import com.valvivio.video.utils.AttestationNavigator;
import com.valvivio.video.utils.PathConfig;
import com.valvivio.video.utils.permission.PermissionRequest;
import com.valvivio.video.view.GameView;
import com.valvivio.video.view.GiftRankViewWrapper;
import com.valvivio.video.view.GuideTipView;
import com.valvivio.video.view.LotteryDrawView;
import com.valvivio.video.view.MarqueeView;
import com.valvivio.video.view.VerticalFlipViewWrapper;
import com.valvivio.video.view.controller.EndViewController;
import com.valvivio.video.view_new.ProgressRelativeLayout;
import com.valvivio.video.view_new.marqueeview.SurfaceMarqueeView;
import com.valvivio.video.live.solo.manager.SoloContract;
import com.valvivio.video.live.solo.manager.SoloLinkManager;
import com.valvivio.video.prefs.AppPreferences;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Viewer screen for a stream or replay: handles bottom-bar and room clicks, the more menu and
 * shares, screen orientation, and the incoming comment list.
 */
public class PlayerActivity extends BasePlayerActivity implements View.OnClickListener, LiveContract.LiveContractCallback, LinkMicManager.LinkMicListener, SoloContract.SoloListener, GiftRankViewWrapper.GiftRankListener {

    private GuideTipView focusTipView;
    private GuideTipView giftGuideTip;
    private RelativeLayout frameContainer;
    private TextView soloWatcherCount;
    protected SurfaceMarqueeView marqueeView;
    FrameLayout frameLayout;
    public SoloLinkManager soloManager;
    protected String vid = "";
    protected LiveRoomConfig roomConfig;
    public VideoEntity2 videoEntity;
    protected AppPreferences preferences;
    protected boolean isDataReady;
    protected ConvenientBanner bannerView2;
    private RelativeLayout bottomBar2;
    protected boolean isAudioOnly;
    protected ProgressRelativeLayout progressLayout;
    protected MarqueeView marqueeView2;
    protected boolean inPk2;
    protected GameView gameView;
    protected LinkMicManager linkMicManager;
    protected GraffitiDisplayView graffitiView;
    protected LotteryDrawView lotteryDrawView;
    protected List<NewComment> commentList;
    protected CommentRcvAdapter commentAdapter2;
    protected RecyclerView commentRecycler2;
    protected List<WatchingUserEntity> watchingUsers;
    protected WatchingUserAdapter watchingAdapter;
    protected Dialog dialogOne;
    /**
     * Set by setPortrait when it actually rotates the screen; while true the more menu offers no
     * screen capture.
     */
    protected boolean isAutoRotated;
    protected Dialog loadingDialog;
    protected String currentVid;
    private KSYTextureView videoView;
    private ImageView firstChargeImage2;
    /**
     * Notified on every orientation change made by this class.
     */
    private List<EndViewController> actionHelpers = new ArrayList<>();
    protected ImageView coverImage2;
    public int liveSeconds;

    public boolean isAnchor;
    public int fansGroupType;
    //1:竖屏 2:横屏
    public int orientation = 1;

    protected boolean isFollowed;
    public ImageView roomImage;
    protected VerticalFlipViewWrapper flipViewWrapper;
    protected boolean isChatPaused;
    protected int currentTabIndex;
    private int commentCounter;
    public boolean isFirstChargeShown = false;
    protected long riceRollCount;
    protected List<GameInPlayerEntity> gameList = new ArrayList<>();
    List<ChatMessageEntity.RunwayEntity> runwayList2 = new ArrayList<>();
    List<ChatMessageEntity.BarrageEntity> barrageList = new ArrayList<>();
    boolean isMemedaVisible = true;

    /**
     * Holds the id of the last item chosen in the more menu's share list.
     */
    protected int mLastCount;
    private int commentMode = 0;

    private boolean isCommentHidden;

    private RecorderMoreDialog moreMenuDialog;//更多弹框
    protected RedPackDialog shareDialog;

    private ChatDialog chatDialog;

    /**
     * Comments waiting to be filtered and appended by flushPendingComments.
     */
    private List<NewComment> pendingComments;

    private RiceRollContributorListDialog riceRollDialog;
    private LiveSignInFragment signInFragment;
    private String nickname;
    private VideoPrepareEntity prepareEntity;
    private int soloIndex;

    private EndViewController bannerView;


    @Override
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_get_award:
                showFirstRechargeDialog();
                break;
            case R.id.player_bottom_comment_btn:
            case R.id.player_bottom_comment_btn_landscape:
                resetControls();
                break;
            case R.id.player_bottom_share_btn:
            case R.id.player_bottom_share_btn_landscape:
                break;
            case R.id.live_gift_iv:
            case R.id.live_gift_iv_landscape:
                // While the first-charge offer is shown, the gift button opens the recharge dialog
                // instead of the gift panel.
                if (!isFirstChargeShown) {
                    openGiftPanel();
                } else {
                    showFirstRechargeDialog();
                }
                break;
            case R.id.player_bottom_chat_btn:
                openChatPanel(null, null, true);
                break;
            case R.id.player_bottom_more_btn:
            case R.id.player_bottom_more_btn_landscape:
                // Rotating back first also makes setPortrait set isAutoRotated, so a menu opened
                // from landscape always has the screen-capture item disabled; keep this call
                // before showMoreDialog.
                if (2 == getResources().getConfiguration().orientation)
                    setPortrait();
                showMoreDialog();
                break;
            case R.id.player_bottom_home_btn:
                exitRoom();
                break;
            case R.id.player_bottom_game_btn:
            case R.id.player_bottom_game_btn_landscape:
                dismissPanels();
                // The game view opens only when it exists, is not already visible and gameList is
                // non-empty; with an empty list the level-too-low toast is shown; if it is already
                // visible nothing happens.
                if (gameView != null && gameList.size() > 0 && gameView.getVisibility() != View.VISIBLE && gameList.size() > 0) {
                    openGameView();
                } else if (gameView != null && gameView.getVisibility() != View.VISIBLE) {
                    ToastUtils.show(this, PlayerActivity.this.getString(R.string.level_too_low));
                }
                break;
            case R.id.player_bottom_clean_btn:
                // The button's selected state tracks which panel is showing: selecting moves to
                // the next panel, deselecting goes back.
                if (!findViewById(R.id.player_bottom_clean_btn).isSelected()) {
                    findViewById(R.id.player_bottom_clean_btn).setSelected(true);
                    ToastUtils.show(this, R.string.return_to_comment_pattern);
                    showNextPanel();
                } else {
                    findViewById(R.id.player_bottom_clean_btn).setSelected(false);
                    ToastUtils.show(this, R.string.return_to_comment_pattern);
                    showPreviousPanel();
                }
                break;
            case R.id.tv_living_icon_letter_more://聊天栏
            case R.id.player_bottom_room_chat_btn:
            case R.id.player_bottom_room_chat_btn_landscape:
                dismissPanels();
                openChatPanel(null, null, true);
                break;
            case R.id.tv_living_icon_game_more:
                dismissPanels();
                if (gameView != null && gameList.size() > 0 && gameView.getVisibility() != View.VISIBLE && gameList.size() > 0) {
                    openGameView();
                } else if (gameView != null && gameView.getVisibility() != View.VISIBLE) {
                    ToastUtils.show(this, PlayerActivity.this.getString(R.string.level_too_low));
                }
                break;
            case R.id.tv_living_icon_lottery_more:
            case R.id.player_bottom_room_lottery_btn:
            case R.id.player_bottom_room_lottery_btn_landscape:
                dismissPanels();
                String anchorName;
                // The lottery is loaded with videoEntity's vid when present, otherwise with the
                // room config name.
                if (videoEntity != null) {
                    anchorName = videoEntity.getVid();
                } else {
                    anchorName = roomConfig.getName();
                }
                lotteryDrawView.loadLottery(anchorName);
                if (orientation == 2) {
                    lotteryDrawView.showLandscape();
                }
                break;
            case R.id.player_bottom_memeda_btn:
            case R.id.player_bottom_memeda_landscape:
                toggleMemeda();
                break;
            case R.id.player_bottom_portrait_screen_btn:
            case R.id.player_bottom_portrait_screen_btn_landscape:
                toggleOrientation();
                break;
            case R.id.player_bottom_progress_btn:
            case R.id.player_bottom_progress_btn_landscape:
                showPlayProgress(true);
                break;
            case R.id.rice_roll_count_tv:
                // The contributor list opens only when there is at least one rice roll.
                if (riceRollCount > 0) {
                    boolean isLive = roomConfig.isLive();
                    riceRollDialog = new RiceRollContributorListDialog(this, videoEntity.getName(), getResources().getConfiguration().orientation, isLive, videoEntity.getVid());
                    riceRollDialog.show();
                }

                break;
            case R.id.player_user_logo_iv:
                if (videoEntity != null) {
                    // The anchor opens their own profile; a viewer opens the profile named by
                    // videoEntity.
                    String uid = isAnchor ? preferences.getUserName() : videoEntity.getName();
                    showUserProfile(uid);
                }
                break;
            case R.id.player_anchor_follow_tv:
                if (focusTipView != null) {
                    focusTipView.setVisibility(View.GONE);
                }
                followAnchor(null);
                break;
            case R.id.live_room_gift_iv:
                if (giftGuideTip != null) {
                    giftGuideTip.setVisibility(View.GONE);
                }
                break;
            case R.id.mb_mic_state:
                if (linkMicManager != null) {
                    linkMicManager.toggleMic();
                }
                break;
            case R.id.iv_guard:
                openGuardPanel(-1);
                break;

            case R.id.iv_link_microphone:
                // Linking the mic needs both audio and camera permission; if either is refused
                // only a toast is shown.
                new PermissionRequest(this).request(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) throws Exception {
                                if (aBoolean) {
                                    refreshLinkMic();
                                } else {
                                    ToastUtils.show(context, R.string.open_record_audios);
                                }
                            }
                        });

                break;
            case R.id.iv_soloAnchor:
                soloManager.onAnchorClick(soloIndex);
                break;
            case R.id.tv_soloWatcher:
                // The watcher action runs only while the watcher count text is empty.
                if (TextUtils.isEmpty(soloWatcherCount.getText())) {
                    soloManager.onWatcherClick();
                }
                break;
            case R.id.live_close_iv: //直播关闭按钮
                // Both marquees are stopped and released before the SDK is closed and the room
                // exited.
                if (marqueeView2 != null) {
                    marqueeView2.stop();
                    marqueeView2 = null;
                }
                if (marqueeView != null) {
                    marqueeView.setText("");
                    marqueeView.stop();
                    marqueeView.setVisibility(View.GONE);
                    marqueeView = null;
                }

                closeAgoraSdk();
                exitRoom();
                // After exiting, a room opened from a push or a share starts the main activity.
                if (getIntent().getBooleanExtra("extra_is_push", false) || getIntent().getBooleanExtra("extra_is_share", false)) {
                    launchMainActivity();
                }
                break;
            case R.id.iv_sign:
                //手动签到
                signInFragment = new LiveSignInFragment();

                String currentCallId = "";
                // The sign-in id comes from prepareEntity when videoEntity is set, else from the
                // room config name, else stays empty; it is passed as the "vid" argument.
                if (videoEntity != null) {
                    currentCallId = prepareEntity.getVid();
                } else if (roomConfig != null) {
                    currentCallId = roomConfig.getName();
                }
                Bundle bundle = new Bundle();
                bundle.putString("vid", currentCallId);
                signInFragment.setArguments(bundle);
                signInFragment.show(getFragmentManager(), "");
                break;
            case R.id.iv_vertical_screen:
                toggleOrientation();
                break;
            case R.id.iv_close_game:
                closeGameView();
                break;
            case R.id.fl_pk:
                onStreamStateChanged();
                break;
            case R.id.live_room_send_red_pack_iv:
                // Created once and reused, so the id it gets is fixed at first creation:
                // videoEntity's vid only when vid is empty and the entity exists, otherwise vid.
                if (shareDialog == null) {
                    shareDialog = new RedPackDialog(this, TextUtils.isEmpty(vid) && videoEntity != null ? videoEntity.getVid() : vid);
                }
                shareDialog.show();
                break;
            case R.id.good_buy_iv:
                new ShoppingMallDialog(context, videoEntity.getAnchor_mall(), videoEntity.getName(), isAnchor).show();
                break;
        }
    }

    private void showMoreDialog() {
        // The dialog and both listeners are built once and reused, so isDataReady is read only on
        // the first open; later changes to it do not reach the menu.
        if (moreMenuDialog == null) {
            moreMenuDialog = new RecorderMoreDialog(this, false, true, true, isDataReady, new RecorderMoreDialogAdapter.OnMoreItemClickListener() {
                @Override
                public void onItemClick(int pos, ShowMoreBean item, AppCompatCheckedTextView view, AppCompatImageView img) {
                    moreMenuDialog.dismiss();
                    if (item.clickPosition == 1) {
                        openChatPanel(null, null, true);
                    } else if (item.clickPosition == 3) {
                        AttestationNavigator.open(context, AttestationNavigator.Builder.create().setUrl(preferences.getString("key_living_daliy_task")).setType(7).setTitle(getString(R.string.my_task)).setMode(0).setFlag(true));
                    } else if (item.clickPosition == 4) {
                        showRoomInfo();
                    } else if (item.clickPosition == 5) {
                        new YuanbaoMallDialog(PlayerActivity.this).showUrl(preferences.getString("key_game_score_shop"), "");
                    } else if (item.clickPosition == 6) {
                        AttestationNavigator.open(context, AttestationNavigator.Builder.create().setUrl(preferences.getString("key_living_chengjiu")).setType(8).setTitle(getString(R.string.my_achievement)).setMode(0).setFlag(true));
                    } else if (item.clickPosition == 7) {
                        AttestationNavigator.open(context, AttestationNavigator.Builder.create().setUrl(preferences.getString("key_living_chenhao")).setType(9).setTitle(getString(R.string.title_management)).setMode(0).setFlag(true));
                    } else if (item.clickPosition == 19) {
                        shareScreenshot(videoView.getScreenShot(), true, null);
                    } else if (item.clickPosition == 21) {
                        if (shareDialog == null) {
                            shareDialog = new RedPackDialog(PlayerActivity.this, TextUtils.isEmpty(vid) && videoEntity != null ? videoEntity.getVid() : vid);
                        }
                        shareDialog.show();
                    }
                }
            });

            moreMenuDialog.setItemClickListener(new RecorderMoreDialog.ItemClickListener() {
                @Override
                public void onItemClick(int id) {
                    moreMenuDialog.dismiss();
                    mLastCount = id;

                    // Copying needs videoEntity; without it the click falls through to the share
                    // branch below.
                    if (mLastCount == R.id.menu_share_copy_url && videoEntity != null) { // 复制链接
                        DisplayUtils.copyText(PlayerActivity.this, videoEntity.getShareUrl());
                        return;
                    }

                    // Promotion shares use the promotion url from preferences; an empty built url
                    // shows an error toast and nothing is shared.
                    if (mLastCount == R.id.menu_share_wx_promotion || mLastCount == R.id.menu_share_friend_promotion) {
                        // 分享给好友/微信朋友圈
                        String url = ShareUtils.buildUrl(preferences.getString("key_param_promotion_url"));
                        if (TextUtils.isEmpty(url)) {
                            ToastUtils.show(PlayerActivity.this, getString(R.string.share_url_error));
                            return;
                        }

                        String imagePath = getFilesDir() + File.separator + PathConfig.SHARE_IMAGE;
                        String[] arr = DisplayUtils.getShareTexts(PlayerActivity.this, 15, preferences.getNickname(), "", "", "");
                        ShareContent info;
                        // A null result from getShareTexts falls back to the built-in invite
                        // strings with the current nickname.
                        if (null == arr) {
                            info = new ShareContent(getString(R.string.wait_for_you),
                                    getString(R.string.come_here, preferences.getNickname()), url, imagePath);
                        } else {
                            info = new ShareContent(arr[0], arr[1], url, imagePath);
                        }
                        if (mLastCount == R.id.menu_share_wx_promotion) { //微信好友
                            DisplayUtils.share(context, "weixin", info, "video");
                        } else { //微信朋友圈
                            DisplayUtils.share(context, "weixin_circle", info, "video");
                        }
                        afterShare();
                        return;
                    } else {
                        if (isAnchor) { // 主播分享
                            // The anchor shares with empty title, text and url and only the own
                            // avatar.
                            liveSeconds = 2;
                            shareVideo("", "", "", YZBApplication.getCurrentUser().getLogourl());
                        } else { // 观众分享
                            // A viewer cannot share without videoEntity; the click is ignored.
                            if (videoEntity == null) {
                                return;
                            }
                            // 分享对象有点多，判断是否是自己
                            boolean isMyself = videoEntity.getName().equals(preferences.getUserName());
                            // Share object: 7 in a live room, else 1 while live, else 2 for the
                            // viewer's own replay and 3 for someone else's. For example, a
                            // finished video whose name equals the current user gives 2.
                            int shareObject = roomConfig.isLiveRoom() ? 7 : roomConfig.isLive() ?
                                    1 :
                                    isMyself ?
                                            2 : 3;

                            String[] arr = DisplayUtils.getShareTexts(PlayerActivity.this, shareObject, preferences.getNickname(), videoEntity.getTitle(), videoEntity.getName(), "");
                            shareVideo(arr[0], arr[1], videoEntity.getShareUrl(), videoEntity.getShareThumbUrl());
                        }
                    }
                }
            });
        }
        Log.i("Chosen", isAutoRotated + "=====" + currentVid + "======" + (roomConfig != null && roomConfig.isLive()));
        // Screen capture is offered only when the screen was not rotated by setPortrait,
        // currentVid is non-empty and the room is live; this is re-evaluated on every open, unlike
        // the listeners.
        moreMenuDialog.setScreenCaptureEnabled(!isAutoRotated && !TextUtils.isEmpty(currentVid) && roomConfig != null && roomConfig.isLive());
        moreMenuDialog.updateItemsForState(isCommentHidden, inPk2, true);
    }

    protected void shareScreenshot(Bitmap bitmap, boolean paidContent, @Nullable Bitmap avatar) {
        ShareImageGenerator.createShareImage(
                context, bitmap, getWindow().getDecorView(), currentVid, videoEntity.getName(), nickname, paidContent, avatar);
    }

    private void closeGameView() {
        // INVISIBLE keeps the container's space in the layout.
        frameContainer.setVisibility(View.INVISIBLE);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) commentRecycler2.getLayoutParams();
        // Resetting the margin lets the comment list sit at the bottom again once the game view is
        // gone.
        params.bottomMargin = 0;
        commentRecycler2.setLayoutParams(params);
        hideLiveLayers();
        hideBottomControls();
        if (bottomBar2 != null)
            bottomBar2.setVisibility(View.VISIBLE);
    }

    private void setLandscape() {
        // Nothing happens while the current configuration reports no orientation.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_UNDEFINED) {
            return;
        }
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        orientation = 2;
        if (chatDialog != null) {
            chatDialog.setOrientation(orientation);
        }
        if (videoView != null) {
            // In landscape the video is cropped to fill the screen; portrait uses plain fit.
            videoView.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
        }

        EndViewController viewHelper;
        // Every helper in actionHelpers must hear each orientation change so its layout follows
        // the screen.
        for (int i = 0; i < actionHelpers.size(); i++) {
            viewHelper = actionHelpers.get(i);
            viewHelper.onOrientationChanged(orientation);
        }

        if (bannerView != null) {
            bannerView.refreshLayout();
        }
        firstChargeImage2.setImageResource(R.drawable.living_icon_gif_more);
    }

    private void toggleOrientation() {
        // The current configuration decides the direction, not the orientation field, so both
        // agree again after any rotation.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            orientation = 2;
            if (videoView != null) {
                videoView.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
            }
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            orientation = 1;
            if (videoView != null) {
                videoView.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT);
            }
        }

        EndViewController viewHelper;
        for (int i = 0; i < actionHelpers.size(); i++) {
            viewHelper = actionHelpers.get(i);
            viewHelper.onOrientationChanged(orientation);
        }
    }

    protected void setPortrait() {
        // The chat dialog is dismissed before the orientation check, so it closes even when the
        // screen is already portrait.
        chatDialog.dismiss();
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            return;
        }
        // Set only when a real rotation happens; nothing in this class clears it, and once set it
        // keeps the screen-capture menu item disabled.
        isAutoRotated = true;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        orientation = 1;
        graffitiView.setOrientation(orientation);
        if (videoView != null) {
            videoView.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT);
        }

        EndViewController viewHelper;
        for (int i = 0; i < actionHelpers.size(); i++) {
            viewHelper = actionHelpers.get(i);
            viewHelper.onOrientationChanged(orientation);
        }
    }

    private void flushPendingComments() {
        // An empty batch returns early so the adapter is not refreshed and the list not scrolled
        // for nothing.
        if (pendingComments.size() == 0) {
            return;
        }
        // The field now holds the filtered copy; the clear below empties that copy, not the list
        // that was filled before.
        pendingComments = filterComments(pendingComments);
        commentList.addAll(pendingComments);
        // Runs over the whole commentList, not just the new batch, so empty entries added earlier
        // by any path are dropped too.
        removeEmptyComments();
        commentAdapter2.refresh();
        commentRecycler2.smoothScrollToPosition(commentList.size() - 1);
        pendingComments.clear();
        // The list is made visible only in comment mode 0 and only when something is left to show.
        if (commentMode == 0 && commentList.size() > 0 && commentRecycler2.getVisibility() != View.VISIBLE) {
            commentRecycler2.setVisibility(View.VISIBLE);
        }
    }

    private List<NewComment> filterComments(List<NewComment> commentList) {
        List<NewComment> newList = new ArrayList<>();
        for (NewComment comment : commentList) {
            // Only comments whose name is exactly "0" and whose content starts with the "(斗地主)"
            // prefix are dropped; everything else is kept in its original order.
            if (!TextUtils.isEmpty(comment.getName()) && comment.getName().equals("0")) {//评论
                if (comment.getContent().startsWith("(斗地主)")) {
                    continue;
                }
            }
            newList.add(comment);
        }
        return newList;
    }

    private void removeEmptyComments() {
        List<NewComment> toRemovedNewComments = new ArrayList<>();
        // Matches are collected first and removed afterwards, because removing from commentList
        // while iterating it with for-each would throw ConcurrentModificationException.
        for (NewComment commentEntity : commentList) {
            if (TextUtils.isEmpty(commentEntity.getContent()) && TextUtils.isEmpty(commentEntity.getCustomContent())) {
                toRemovedNewComments.add(commentEntity);
            }
        }
        commentList.removeAll(toRemovedNewComments);
    }
}
