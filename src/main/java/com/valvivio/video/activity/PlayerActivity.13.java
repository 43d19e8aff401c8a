package com.valvivio.video.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.ccvideo.R;
import com.brivatix.common.util.NumberUtils;
import com.brivatix.network.bean.RecommendUserEntity;
import com.brivatix.network.bean.RecommendUserLiveEntity;
import com.ksyun.media.player.KSYTextureView;
import com.valvivio.video.activity_new.UserCenterActivity;
import com.valvivio.video.adapter.GameInPlayerAdapter;
import com.valvivio.video.adapter.WatchingUserAdapter;
import com.valvivio.video.adapter.recycler.CommentRcvAdapter;
import com.valvivio.video.api.LiveContract;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.base.BasePlayerActivity;
import com.valvivio.video.bean.LiveRoomConfig;
import com.valvivio.video.bean.guard.GuardOptionsEntity;
import com.valvivio.video.bean.socket.ChatMessageEntity;
import com.valvivio.video.bean.socket.JoinOk;
import com.valvivio.video.bean.socket.NewComment;
import com.valvivio.video.bean.socket.WatchingUserEntity;
import com.valvivio.video.bean.user.User;
import com.valvivio.video.bean.video.GameInPlayerEntity;
import com.valvivio.video.bean.video.LiveActivityEntity;
import com.valvivio.video.bean.video2.VideoEntity2;
import com.valvivio.video.bean.video2.VideoPrepareEntity;
import com.valvivio.video.dialog.HornRunwayDialog;
import com.valvivio.video.dialog.LiveRecommendDialog;
import com.valvivio.video.listener.OnItemClickListener;
import com.valvivio.video.live.LiveController;
import com.valvivio.video.live.link_mic.LinkMicManager;
import com.valvivio.video.live.solo.manager.SoloPkManager;
import com.valvivio.video.mvp.event.ChatDialogEvent;
import com.valvivio.video.mvp.view.dialog.LiveChatDialog;
import com.valvivio.video.mvp.view.graffiti.GraffitiDisplayView;
import com.valvivio.video.mvp.view.live_pager.LiveViewPager;
import com.valvivio.video.prefs.AppPreferences;
import com.valvivio.video.utils.Analytics;
import com.valvivio.video.utils.BuildChannel;
import com.valvivio.video.utils.DialogUtils;
import com.valvivio.video.utils.LogUtils;
import com.valvivio.video.utils.NetworkUtils;
import com.valvivio.video.utils.ReportUtils;
import com.valvivio.video.utils.ScreenUtils;
import com.valvivio.video.utils.ToastUtils;
import com.valvivio.video.view.GameView;
import com.valvivio.video.view.GiftRankViewWrapper;
import com.valvivio.video.view.MediaController;
import com.valvivio.video.view.MyRecyclerView;
import com.valvivio.video.view.VerticalFlipViewWrapper;
import com.valvivio.video.view.bubble.BubbleView;
import com.valvivio.video.view.floating.manager.PlayStatsManager;
import com.valvivio.video.view.helper.EndViewController;
import com.valvivio.video.view_new.ProgressRelativeLayout;
import java.util.ArrayList;
import java.util.List;

import kotlin.t;
import org.greenrobot.eventbus.EventBus;

public class PlayerActivity extends BasePlayerActivity implements View.OnClickListener,
        LiveContract.LiveContractCallback,
        LinkMicManager.LinkMicListener,
        SoloPkManager.SoloPkListener,
        GiftRankViewWrapper.GiftRankListener {

    protected PlayerHandler handler;
    protected int currentTabIndex;
    protected LiveRoomConfig roomConfig;
    public boolean isAnchor;
    protected LiveContract commentPresenter;
    public ImageView imageView;
    protected AnimationDrawable loadingAnimation;
    protected VerticalFlipViewWrapper verticalFlipView;
    public LiveController liveController;
    protected int marqueeIndex;
    ImageView gameEntryIcon;
    protected GraffitiDisplayView graffitiView;
    protected HornRunwayDialog giftPanelDialog;
    private KSYTextureView videoView;
    protected String videoFrom;
    protected GameView gameView;
    protected ImageView gameIconImageView;
    public GuardOptionsEntity guardOptions;
    LiveViewPager liveShowViewPager;
    protected boolean inConnectCall;
    protected int awardIndex;
    private MediaController mediaController;
    private LiveChatDialog chatDialog;
    private boolean isLiveFinished;
    private boolean isFollowing;
    private boolean flipEnabled;
    private int guideState;
    private List<LiveActivityEntity> activityList;
    private ViewGroup rootView;
    private String mStatsId;
    private RelativeLayout bottomBar2;
    private RelativeLayout.LayoutParams bottomBarParams;
    private EndViewController bottomActionHelper;
    private EndViewController danmakuHelper;
    private EndViewController bannerView;
    private View bottomBar3;
    private ViewGroup gameLayout;
    private VideoPrepareEntity prepareEntity;
    private View contributorView;
    protected ProgressRelativeLayout progressLayout;
    private GameInPlayerEntity selectedGame;
    private View emptyView;
    private ImageView hideView;
    private LiveRecommendDialog liveRecommendDialog;
    private boolean isQuitting;
    private RecyclerView gameRecyclerView;
    private RelativeLayout gameLayout2;
    private ImageView gameTopIcon;
    protected ImageView coverImage2;
    private RecyclerView barrageList2;
    protected ConvenientBanner bannerView2;
    protected MyRecyclerView commentRecycler;
    protected BubbleView bubbleView2;
    protected Dialog dialogOne;
    protected RecyclerView commentRecycler2;
    protected CommentRcvAdapter commentAdapter2;
    protected List<NewComment> commentList;
    protected List<WatchingUserEntity> watchingUsers;
    protected WatchingUserAdapter watchingAdapter;
    protected AppPreferences preferences;
    public VideoEntity2 videoEntity;
    protected String vid = "";
    private boolean allowFlip = false;
    private boolean isPlayerReady = false;
    private String playUrl = "";
    private List<EndViewController> actionHelpers = new ArrayList<>();
    /**
     * Holds Configuration.ORIENTATION_* values (1 is portrait, 2 is landscape). That differs from
     * the parameter of startPlay, where 1 means a landscape stream.
     */
    public int orientation = 1;
    private String pkId = "";
    protected boolean autoPlay = true;
    private boolean isDialogBlocked = false;
    protected List<GameInPlayerEntity> gameList = new ArrayList<>();
    List<ChatMessageEntity.BarrageEntity> barrageEntities = new ArrayList<>();
    protected boolean callApplied = false;

    private void hideGameList() {
        // 激活游戏,有游戏列表出来
        if (gameLayout2 != null && gameLayout2.getVisibility() == View.VISIBLE) {
            gameLayout2.setVisibility(View.INVISIBLE);
        }
        // 大游戏,有在玩
        if (gameView != null && gameView.getVisibility() == View.VISIBLE) {
            // While a game is running, the picker is only made invisible and the raised margins
            // are left in place for the game view. The reset below runs only when no game is
            // showing.
            return;
        }
        if (bottomBarParams != null) {
            bottomBarParams.bottomMargin = ScreenUtils.dp2px(this, 12);
            bottomBar2.setLayoutParams(bottomBarParams);
        }

        if (gameLayout2 != null) {
            gameLayout2.setVisibility(View.GONE);
        }
        // Drops the margin that raised the comments above the game panel.
        LinearLayout.LayoutParams commentRecyclerLp = (LinearLayout.LayoutParams) commentRecycler2.getLayoutParams();
        commentRecyclerLp.bottomMargin = 0;
        commentRecycler2.setLayoutParams(commentRecyclerLp);
    }

    private void initChatDialog() {
        if (chatDialog == null) {
            chatDialog = new LiveChatDialog(this, false);
            chatDialog.setBubbleView(bubbleView2);
            chatDialog.setListener(new LiveChatDialog.Listener() {
                @Override
                public void onPanelShow() {
                    // The pager is hidden while the input panel is open and shown again when it
                    // closes.
                    liveShowViewPager.setVisibility(View.INVISIBLE);
                }
                @Override
                public void onPanelHide() {
                    liveShowViewPager.setVisibility(View.VISIBLE);
                }
                @Override
                public void onVidChanged(String toUserName) {
                    // vid is replaced only while it still equals the anchor name, and never with
                    // an empty name. This keeps vid and videoEntity's name in step.
                    if (vid != null && vid.equals(videoEntity.getName())) {
                        if (!TextUtils.isEmpty(toUserName)) {
                            vid = toUserName;
                            videoEntity.setName(toUserName);
                        }
                    }
                }
                @Override
                public void onRequestRefresh() {
                    EventBus.getDefault().post(new ChatDialogEvent());
                }

                @Override
                public void onHornClick(int position) {
                    marqueeIndex = position;
                    if (giftPanelDialog == null) {
                        // The horn dialog is built once and reused. marqueeIndex is recorded
                        // before it opens so the send path can read it.
                        giftPanelDialog = new HornRunwayDialog(PlayerActivity.this, msg -> sendMessage(msg));
                    }
                    giftPanelDialog.show();
                }

                private void sendMessage(String msg) {
                    sendRunwayMessage(msg);
                }
            });
            chatDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {

                }
            });

            chatDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // The dialog object is kept after dismiss, and the next showChatDialog reuses
                    // it instead of building a new one.
                    chatDialog.release();
                }
            });
        }
    }

    private void showChatDialog() {
        // Because the dialog instance is reused, pk id, anchor, guard options and vid are set
        // again on every show.
        initChatDialog();
        chatDialog.setPkId(pkId);
        if (videoEntity != null) {
            chatDialog.setAnchorName(videoEntity.getName());
            chatDialog.setAnchorNickname(videoEntity.getNickname());
        }
        chatDialog.setGuardOptions(guardOptions);
        chatDialog.setVid(vid);
        chatDialog.display();
        showPrompt();
    }

    protected void openGameList() {
        showGameList(false);
    }

    protected void showGameList(boolean isAnchor) {
        // The picker never opens over a running game.
        if (gameView.getVisibility() == View.VISIBLE) {
            return;
        }
        // A null list starts a load, and nothing is shown on this call.
        if (gameList == null) {
            loadGameInPlayer();
            return;
        }
        // The grid always shows at least eight cells
        if (gameList.size() < 8) {
            // Blank entries are added to gameList itself, so the list keeps them and later calls
            // find it already at eight or more. With the four-column grid that makes two full
            // rows; for example 3 games gives 5 blanks.
            for (int i = 0, size = 8 - gameList.size(); i < size; i++) {
                gameList.add(new GameInPlayerEntity());
            }
        }
        gameLayout2.setVisibility(View.VISIBLE);
        if (bottomActionHelper != null) {
            bottomActionHelper.hide();
        }
        ImageView imageView = findViewById(R.id.iv_close_game);
        if (imageView != null) {
            imageView.setOnClickListener(this);
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) gameLayout2.getLayoutParams();
        // 修正游戏页面高度
        if (orientation == 2) {
            // In landscape the panel fills the screen height and is half that height wide, pinned
            // to the end edge.
            params.height = ScreenUtils.getScreenHeight(this);
            params.width = ScreenUtils.getScreenHeight(this) / 2;
            params.addRule(RelativeLayout.ALIGN_PARENT_END);
        } else {
            // Portrait panel height is screen width / 1.4. On a 1080 px wide screen that is 771
            // px, and the comment list margin below is (int)(771.4 - 10) = 761 px, so comments sit
            // just above the panel.
            params.height = (int) (ScreenUtils.getScreenWidth(this) / 1.4);
            LinearLayout.LayoutParams commentRecyclerLp = (LinearLayout.LayoutParams) commentRecycler2.getLayoutParams();
            commentRecyclerLp.bottomMargin = (int) (ScreenUtils.getScreenWidth(this) / 1.4 - 10);
            commentRecycler2.setLayoutParams(commentRecyclerLp);
        }
        gameView.setListener(new GameView.OnCloseListener() {
            @Override
            public void onClose() {
                if (bottomActionHelper != null) {
                    bottomActionHelper.show();
                }
                // Closing the game restores the comment margin and the bottom bar margin, then
                // clears the playing state.
                LinearLayout.LayoutParams commentRecyclerLp = (LinearLayout.LayoutParams) commentRecycler2.getLayoutParams();
                commentRecyclerLp.bottomMargin = 0;
                commentRecycler2.setLayoutParams(commentRecyclerLp);
                resetBottomBarMargin();
                onGameClosed();
                setGamePlaying(false);
            }

        });
        gameLayout2.setLayoutParams(params);
        gameLayout2.setVisibility(View.VISIBLE);

        gameRecyclerView = findViewById(R.id.recycle_game);
        gameRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        GameInPlayerAdapter gameInPlayerAdapter = new GameInPlayerAdapter(this, gameList);
        gameRecyclerView.setAdapter(gameInPlayerAdapter);
        gameInPlayerAdapter.setOnItemClickListener(new OnItemClickListener<GameInPlayerEntity>() {
            @Override
            public void onItemClick(GameInPlayerEntity entity) {
                // Blank filler cells have no name, so taps on them are ignored here.
                if (TextUtils.isEmpty(entity.getName())) {
                    return;
                }
                selectedGame = entity;
                // An anchor may launch only the game whose name matches R.string.ddz; any other
                // game shows a toast instead.
                if (isAnchor && !getString(R.string.ddz).equals(entity.getName())) {
                    ToastUtils.show(PlayerActivity.this, getString(R.string.is_recorder_cant_game));
                } else {
                    startGame(isAnchor);
                }
            }
        });
    }

    protected void resetBottomBarMargin() {
        if (bottomBarParams != null) {
            bottomBarParams.bottomMargin = ScreenUtils.dp2px(this, 12);
            bottomBar2.setLayoutParams(bottomBarParams);
        }
    }

    private void startGame(boolean isAnchor) {
        gameLayout2.setVisibility(View.INVISIBLE);
        gameView.setVisibility(View.VISIBLE);
        User user = YZBApplication.getCurrentUser();
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (bottomActionHelper != null) {
                bottomActionHelper.hide();
            }
        } else {
            if (bottomBarParams != null) {
                // Lifts the bottom bar above the portrait game panel: panel height (771 px on a
                // 1080 px screen) plus 4 dp.
                bottomBarParams.bottomMargin = (int) (ScreenUtils.getScreenWidth(this) / 1.4) + ScreenUtils.dp2px(this, 4);
                bottomBar2.setLayoutParams(bottomBarParams);
                bottomActionHelper.show();
            }
        }
        prepareGame();
        gameView.loadGame(user.getName(), videoEntity.getName(), user.getNickname(), isAnchor, selectedGame, orientation);
    }

    public void prepareGame() {
        if (isAnchor) {
            return;
        }
    }

    private void scheduleHideBubbles(boolean callCancel, int tab, String name) {
        if (BuildChannel.isCustomChannel()) {
            return;
        }
        // Removing before sending keeps at most one message 119 pending. Each call pushes the
        // deadline to 5 s after the latest call.
        handler.removeMessages(119);
        handler.sendEmptyMessageDelayed(119, 5000L);
    }


    private void toggleMediaController(boolean toShow) {
        // The media controller is used only outside live rooms, and only when both views exist.
        if (mediaController == null || videoView == null || roomConfig.isLiveRoom()) {
            return;
        }
        if (toShow) {
            if (bottomActionHelper != null) {
                bottomActionHelper.hide();
            }
            mediaController.show();
        } else {
            if (bottomActionHelper != null) {
                bottomActionHelper.show();
            }
            mediaController.hide();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        handleScreenOrientationChange(newConfig);
    }

    private void handleScreenOrientationChange(Configuration newConfig) {
        LogUtils.v("PlayerActivity", "handleScreenOrientationChange: " + newConfig.orientation + "==" + orientation);
        // Every helper gets the new orientation before it redraws.
        for (EndViewController endViewController : actionHelpers) {
            endViewController.setOrientation(newConfig.orientation);
            endViewController.refresh();
        }

        if (roomConfig.isLive()) {
            if (danmakuHelper != null) {
                danmakuHelper.setVisibility(View.GONE);
            }
        }
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            bottomBar3.setVisibility(View.GONE);
            //changeLayout
            LinearLayout.LayoutParams commentRecyclerLp = (LinearLayout.LayoutParams) commentRecycler2.getLayoutParams();
            commentRecyclerLp.height = ScreenUtils.dp2px(getApplicationContext(), 75);
            commentRecycler2.setLayoutParams(commentRecyclerLp);

            LinearLayout.LayoutParams barrageListLp = (LinearLayout.LayoutParams) barrageList2.getLayoutParams();
            barrageListLp.height = ScreenUtils.dp2px(getApplicationContext(), 75);
            barrageList2.setLayoutParams(barrageListLp);

            RelativeLayout.LayoutParams gameLayoutLp = (RelativeLayout.LayoutParams) gameLayout.getLayoutParams();
            gameLayoutLp.setMarginStart(ScreenUtils.dp2px(getApplicationContext(), 200));
            gameLayout.setLayoutParams(gameLayoutLp);

            coverImage2.setVisibility(View.GONE);
            gameTopIcon.setVisibility(View.GONE);

            // Vertical flipping is off in landscape. In portrait it comes back only when flipping
            // is allowed and the player is ready.
            flipEnabled = false;
            verticalFlipView.setFlipEnabled(flipEnabled);
            verticalFlipView.requestLayout();
            verticalFlipView.invalidate();

            if (liveController != null) {
                liveController.onLandscape();
            }

            RelativeLayout.LayoutParams videoViewLp = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
            // Landscape always resets the top margin that the portrait branch sets to -300 px when
            // isDialogBlocked is true.
            videoViewLp.topMargin = 0;
            videoView.setLayoutParams(videoViewLp);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
            //changeLayout
            RelativeLayout.LayoutParams gameLayoutLp = (RelativeLayout.LayoutParams) gameLayout.getLayoutParams();
            gameLayoutLp.setMarginStart(ScreenUtils.dp2px(getApplicationContext(), 12));
            gameLayout.setLayoutParams(gameLayoutLp);

            LinearLayout.LayoutParams commentRecyclerLp = (LinearLayout.LayoutParams) commentRecycler2.getLayoutParams();
            commentRecyclerLp.width = ScreenUtils.dp2px(getApplicationContext(), 240);
            commentRecyclerLp.height = ScreenUtils.dp2px(getApplicationContext(), 110);
            commentRecycler2.setLayoutParams(commentRecyclerLp);

            LinearLayout.LayoutParams barrageListLp = (LinearLayout.LayoutParams) barrageList2.getLayoutParams();
            barrageListLp.width = ScreenUtils.dp2px(getApplicationContext(), 240);
            barrageListLp.height = ScreenUtils.dp2px(getApplicationContext(), 110);
            barrageList2.setLayoutParams(barrageListLp);


            if (videoEntity != null && !TextUtils.isEmpty(videoEntity.getAnchor_mall())) {
                coverImage2.setVisibility(View.VISIBLE);
            } else {
                coverImage2.setVisibility(View.GONE);
            }

            bottomBar3.setVisibility(View.VISIBLE);

            if (preferences.getBoolean("key_param_show_full_game", false) && !isAnchor) {
                ImageView topIcon = gameTopIcon;
            }

            flipEnabled = allowFlip && isPlayerReady;
            verticalFlipView.setFlipEnabled(flipEnabled);
            verticalFlipView.requestLayout();
            verticalFlipView.invalidate();

            if (liveController != null) {
                liveController.onPortrait();
            }

            if (!isDialogBlocked) {
                // This returns from the whole method, which is safe here because it is the last
                // step.
                if (actionHelpers == null || bannerView == null) {
                    return;
                }
                hideView.setVisibility(View.GONE);
                // Once removed from actionHelpers, the banner is no longer refreshed on later
                // rotations.
                actionHelpers.remove(bannerView);
                bannerView.setVisibility(View.GONE);
            } else {
                RelativeLayout.LayoutParams videoViewLp = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
                videoViewLp.topMargin = -300;
                videoView.setLayoutParams(videoViewLp);
            }
        }

    }

    @Override
    public void onBackPressed() {
        // A viewer with a game open must confirm before leaving. Confirming finishes the activity
        // without the exit flow below.
        if (!isAnchor) {
            if (gameView.getVisibility() == View.VISIBLE) {
                DialogUtils.createConfirmDialog(this, getString(R.string.is_close_live),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        }).show();
                return;
            }
        }

        // In landscape, back only returns to portrait and does not leave the room.
        if (this.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setPortrait();
            return;
        }
        hidePopupPanels();
        hideInputPanels();
        // Order matters: an open dialogOne is closed first. In a live room, a hidden rootView
        // brings back the previous panel, and only a visible one exits.
        if (dialogOne != null && dialogOne.isShowing()) {
            dialogOne.dismiss();
        } else if (roomConfig.isLiveRoom()) {
            if (rootView != null && !rootView.isShown()) {
                showPreviousPanel();
            } else {
                exitRoom();
            }
        } else if (contributorView == null || contributorView.getVisibility() != View.VISIBLE) {
            isFollowing = true;
            exitRoom();
        } else {
            finish();
        }
    }

    @Override
    public boolean moveTaskToBack(boolean nonRoot) {
        LogUtils.d("Chosen", "直播间退到后台");
        return super.moveTaskToBack(nonRoot);
    }

    private void exitRoom() {
        if (BuildChannel.isCustomChannel()) {
            if (videoEntity == null || isQuitting) {
                // super.onBackPressed is called directly so the checks in this class's
                // onBackPressed (game confirm, landscape) are not run again.
                super.onBackPressed();
                return;
            }
            String category = videoEntity.getName();
            if (liveRecommendDialog == null) {
                liveRecommendDialog = new LiveRecommendDialog.Builder(getSupportFragmentManager())
                        .onUserClick(recommendUserEntity -> onRecommendUserClick(recommendUserEntity))
                        .onClose(this::onRecommendDialogClose)
                        .build();
            }
            // If emptyView is null or already shown, this back press ends here without leaving the
            // room.
            if (emptyView != null && !emptyView.isShown()) {
                liveRecommendDialog.showWithCategory(category);
            }
        } else {
            if (NetworkUtils.isNetworkAvailable()) {
                if (videoEntity == null || isDialogBlocked || isQuitting) {
                    super.onBackPressed();
                    return;
                }
                // The floating window is offered only for a broadcast that is still live (living
                // == 1) and not marked finished. If it cannot be shown, the default back handling
                // runs. exitDirectly is passed in as the window's own way out.
                if (!isLiveFinished && videoEntity.getLiving() == 1) {
                    // Leaves through the floating window when it can be shown
                    boolean isShowed = PlayStatsManager.getInstance().showFloatWindow(this, videoEntity, playUrl, videoEntity.getVid(), this::exitDirectly);
                    if (!isShowed) {
                        super.onBackPressed();
                    }
                } else {
                    super.onBackPressed();
                }
            } else {
                super.onBackPressed();
            }
        }
    }

    private t onRecommendUserClick(RecommendUserEntity entity) {
        RecommendUserLiveEntity liveEntity = entity.getLive();
        if (liveEntity == null) {
            // A recommended user with no live entry opens that user's page, and this room is
            // closed.
            String user_id = entity.getName();
            Intent intent = new Intent(this, UserCenterActivity.class);
            intent.putExtra("extra_user_id", user_id);
            startActivity(intent);
            finish();
        } else {
            // The current room finishes before a new instance of this same class opens on the
            // recommended broadcast. overridePendingTransition(0, 0) removes the switch animation.
            finish();
            Intent intent = new Intent();
            intent.setClass(this, this.getClass());
            intent.putExtra("extra_video_id", liveEntity.getVid());
            // A permission that is not a number becomes 0.
            intent.putExtra("extra_video_permission", NumberUtils.toInt(liveEntity.getPerm(), 0));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            overridePendingTransition(0, 0);
        }
        return null;
    }

    private t onRecommendDialogClose(LiveRecommendDialog dialog) {
        if (isLiveFinished) {
            super.onBackPressed();
        } else {
            // Same floating-window exit as in exitRoom, except a successful window also dismisses
            // the recommendation dialog before finishing.
            boolean isShowed = PlayStatsManager.getInstance().showFloatWindow(this, videoEntity, playUrl, videoEntity.getVid(), () -> closeForFloatWindow(dialog));
            if (!isShowed) {
                super.onBackPressed();
            }
        }
        return null;
    }

    private void closeForFloatWindow(LiveRecommendDialog dialog) {
        dialog.dismiss();
        LogUtils.i("进入房间", "开启悬浮窗...");
        finish();
    }

    /**
     * Skips this class's onBackPressed override and goes straight to the default handling.
     */
    private void exitDirectly() {
        super.onBackPressed();
    }


    private void startPlay(int orientation) {
        Analytics.onEvent("play_video");
        // Link-mic flags are reset even when the method then stops for a missing prepare entity or
        // vid.
        resetLinkMicFlags();
        if (prepareEntity == null || TextUtils.isEmpty(vid)) {
            ToastUtils.show(this, R.string.msg_video_url_null);
            return;
        }
        // The current playback is reported with code 7, then stopped and reset before the new
        // stream starts.
        if (videoView != null && videoView.isPlaying()) {
            ReportUtils.PlaybackReporter.report(vid, mStatsId, 7);
            videoView.stop();
            videoView.reset();
        }
        if (roomConfig.isLive() && !TextUtils.isEmpty(playUrl)) {
            if (null != bannerView2) {
                // The activity banner shows only when there are activities and guideState is 0.
                if (activityList.size() > 0 && guideState == 0) {
                    bannerView2.setVisibility(View.VISIBLE);
                } else {
                    bannerView2.setVisibility(View.GONE);
                }
            }
            // 1 means a landscape stream
            if (orientation == 1) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                this.orientation = Configuration.ORIENTATION_LANDSCAPE;
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                this.orientation = Configuration.ORIENTATION_PORTRAIT;
            }
        }
        // The graffiti view gets the Configuration value stored in the field. startPlayback still
        // gets the raw stream parameter, where 1 means landscape.
        graffitiView.setOrientation(this.orientation);
        startPlayback(orientation, playUrl, roomConfig.isLive());
    }

    protected void connectChatServer(boolean toInPk) {
        // An existing presenter first gets the current video, then reconnects. A new one is
        // created only when a chat server address and the bubble view exist.
        if (commentPresenter != null) {
            commentPresenter.updateVideo(videoEntity);
            commentPresenter.connect(toInPk);
        } else {
            if (videoEntity == null || TextUtils.isEmpty(videoEntity.getHcsIp()) || bubbleView2 == null) {
                return;
            }
            commentPresenter = new LiveContract(this, videoEntity, this);
            commentPresenter.connect(toInPk);
        }
    }

    protected void destroyChatServer() {
        LogUtils.i("ssss", "chatServerDestroy");
        if (commentPresenter != null) {
            commentPresenter.destroy();
        }
    }

    @Override
    public void onChatServerError(String e) {
        LogUtils.e("PlayerActivity", "socket connect chat server error:  " + e);
    }

    @Override
    public void onJoinOk(JoinOk joinOkEntity) {
        LogUtils.i("进入房间", "onJoinOK");
        LogUtils.d("PlayerActivity", "socket onJoinOK(), " + joinOkEntity);
        // A join that arrives after finishing has started, or without a watching list, is ignored.
        if (joinOkEntity == null || joinOkEntity.getWatching_list() == null || isFinishing()) {
            return;
        }
        // Takes the first entry matching the logged-in user. If none matches, awardIndex keeps its
        // previous value.
        for (int i = 0; i < joinOkEntity.getWatching_list().size(); i++) {
            WatchingUserEntity watchingUserEntity = joinOkEntity.getWatching_list().get(i);
            if (TextUtils.equals(YZBApplication.getCurrentUser().getName(), watchingUserEntity.getName())) {
                awardIndex = watchingUserEntity.getFgt();
                LogUtils.i("进入房间", "onJoinOK【自己】 --> " + watchingUserEntity.toString());
                LogUtils.i("进入房间", "onJoinOK【自己】 --> inFansGroupLabel = " + awardIndex);
                break;
            }
        }
        // The comment list is replaced rather than appended: filtered, stripped of empty entries,
        // and scrolled back to position 0.
        commentList.clear();
        if (joinOkEntity.getComments() != null) {
            commentList.addAll(filterComments(joinOkEntity.getComments()));
        }
        removeEmptyComments();
        commentAdapter2.refresh();
        commentRecycler2.scrollToPosition(0);
        //更新观看人员信息
        watchingUsers.clear();
        if (joinOkEntity.getWatching_list() != null) {
            watchingUsers.addAll(joinOkEntity.getWatching_list());
        }
        if (videoEntity != null) {
            watchingAdapter.setAnchorName(videoEntity.getName());
        }
        // The adapter is cleared before refilling, so a repeated join does not duplicate viewers.
        watchingAdapter.clearUsers();
        if (joinOkEntity.getWatching_list() != null) {
            watchingAdapter.addUsers(joinOkEntity.getWatching_list());
        }
        watchingAdapter.refresh();
        LinearLayoutManager layoutManager = (LinearLayoutManager) commentRecycler.getLayoutManager();
        // With a reversed layout, item 0 is drawn at the bottom edge.
        layoutManager.setReverseLayout(true);// 设置队列翻转开关
        layoutManager.setStackFromEnd(true);
        // 点赞气泡
        if (isAnchor) {
            if (joinOkEntity.getVideo_info() != null) {
                bubbleView2.setLikeCount(joinOkEntity.getVideo_info().getLike_count());
            }
        }
    }
}
