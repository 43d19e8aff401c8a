package com.valvivio.video.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.ccvideo.R;
import com.ksyun.media.player.KSYTextureView;
import com.lzy.okgo.b.f;
import com.lzy.okgo.model.Response;
import com.valvivio.flavor.activity.HomeTabActivity;
import com.valvivio.video.activity_new.dialog.RedPackDialog;
import com.valvivio.video.api.ApiHelper;
import com.valvivio.video.api.LiveContract;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.base.BasePlayerActivity;
import com.valvivio.video.bean.LiveRoomConfig;
import com.valvivio.video.bean.socket.ChatMessageEntity;
import com.valvivio.video.bean.socket.WatchingUserEntity;
import com.valvivio.video.bean.video.LiveActivityEntity;
import com.valvivio.video.bean.video2.VideoEntity2;
import com.valvivio.video.bean.video2.VideoPrepareEntity;
import com.valvivio.video.dialog.EnvelopRainDialog;
import com.valvivio.video.dialog.KickUserResultDialog;
import com.valvivio.video.dialog.RedEnvelopDialog;
import com.valvivio.video.live.EventReceiverHolder;
import com.valvivio.video.live.link_mic.LinkMicManager;
import com.valvivio.video.live.solo.core.SoloContract;
import com.valvivio.video.live.solo.core.SoloLinkManager;
import com.valvivio.video.mvp.view.dialog.ChatDialog;
import com.valvivio.video.mvp.view.gift.FrameGiftManager;
import com.valvivio.video.mvp.view.gift.SlideInOutView;
import com.valvivio.video.mvp.view.live_pager.LiveViewPager;
import com.valvivio.video.prefs.AppPreferences;
import com.valvivio.video.utils.BuildChannel;
import com.valvivio.video.utils.DialogUtils;
import com.valvivio.video.utils.LogUtils;
import com.valvivio.video.utils.ToastUtils;
import com.valvivio.video.view.GiftRankViewWrapper;
import com.valvivio.video.view.MyRecyclerView;
import com.valvivio.video.view.VerticalFlipViewWrapper;
import com.valvivio.video.view.controller.EndViewController;
import com.valvivio.video.view.play.stats.PlayStatsManager;
import com.valvivio.video.view_new.ProgressRelativeLayout;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 播放器界面
 */
public class PlayerActivity extends BasePlayerActivity implements View.OnClickListener,
        LiveContract.LiveContractCallback,
        LinkMicManager.LinkMicListener, SoloContract.SoloListener, GiftRankViewWrapper.GiftRankListener {

    public boolean isAnchor;

    protected LiveRoomConfig roomConfig;

    private boolean allowFlip = false;
    private boolean flipEnabled;
    private boolean fromHotLive = false;
    private boolean fromCategoryList;
    /**
     * The retry path needs allowFlip, isPlayerReady and isRetrying all true.
     */
    private boolean isRetrying = false;
    private boolean isPlayerReady = false;

    private EventReceiverHolder eventReceiverHolder;

    protected String vid = "";

    protected int maxRetryCount;

    private String nickname;

    private String logoUrl;

    protected String currentVid;

    public VideoEntity2 videoEntity;

    private TextView anchorNameView;

    protected TextView idView;

    protected ConvenientBanner bannerView2;

    private List<LiveActivityEntity> activityList;

    private List<LiveActivityEntity> pendingActivities;

    private EndViewController bannerView;

    private List<EndViewController> actionHelpers = new ArrayList<>();

    private boolean isRestarting = false;

    private boolean isVidChanged = false;

    protected ImageView coverImage2;

    private SlideInOutView slideView;

    public int fansGroupType;
    private boolean fansGroupChannel;

    protected ProgressRelativeLayout progressLayout;

    protected VerticalFlipViewWrapper verticalFlipView;

    protected RecyclerView seatRecycler;

    protected LinkMicManager linkMicManager;

    LiveViewPager livePager;

    public ImageView logoView;

    protected AppCompatTextView chatCountText;

    /**
     * -1 until set. The value 1 gates the invalid-video notice in joinRoom.
     */
    private int linkState = -1;

    /**
     * Only 0 and 7 are acted on when the vid changes.
     */
    private int micState = 0;

    protected boolean autoPlay = true;

    private String countDownId = "";

    private VideoPrepareEntity prepareEntity;

    private PopupWindow popupWindow;

    /**
     * volatile covers only the list references, not the list contents.
     */
    protected volatile List<ChatMessageEntity.RedEnvelop> redEnvelopQueue;
    protected volatile List<ChatMessageEntity.RedEnvelop> pendingRedEnvelops;
    protected volatile List<ChatMessageEntity.RedEnvelop> countDownEnvelopQueue;
    protected List<WatchingUserEntity> watchingUsers;

    protected RedPackDialog shareDialog;

    protected com.cocosw.bottomsheet.BottomSheet bottomSheet;

    protected RedEnvelopDialog countDownDialog;

    protected EnvelopRainDialog bottomDialog;

    public SoloLinkManager soloManager;

    protected boolean inPk2;

    protected int giftCountCache;

    private AppCompatImageView followIconView;

    protected MyRecyclerView commentRecycler;

    protected View commentChannelLayout;

    private boolean isCommentLocked;

    private ImageView hideView;

    private View contributorView;

    private KickUserResultDialog kickResultDialog;

    protected boolean isDataReady;

    private View bottomBar3;

    /**
     * 50 is the initial capacity, not a size limit.
     */
    protected List<ChatMessageEntity.RunwayEntity> runwayList = new ArrayList<>(50);

    protected boolean allowMic = false;
    private boolean noblePopShown;

    protected Dialog loadingDialog;

    private ChatDialog chatDialog;

    private boolean isDialogBlocked = false;

    private boolean isActive = true;

    private boolean fullGameShown;

    private boolean exitRequested;

    private KSYTextureView videoView;

    protected boolean isBuffering;

    private long elapsedTime = 0L;

    private String playUrl = "";

    private boolean isLiving;

    private ImageView fullGameIcon;

    private ImageView fullGameEntryIcon;

    private View game91View;

    protected AppPreferences preferences;

    /**
     * 请求数据并创建会话
     */

    private void loadPrepareInfo(String vid, final int startType) {
        // Stored before the request so the callbacks and joinRoom see the requested vid.
        this.vid = vid;

        if (videoView == null) {
            initVideoView();
        }
        FrameGiftManager.INSTANCE.setFrameVisibility(View.VISIBLE);
        ApiHelper.prepareVideo(this, vid, new f<VideoPrepareEntity>() {

            @Override
            public void onSuccess(Response<VideoPrepareEntity> response) {
                final VideoPrepareEntity prepareEntity = response.body();

                // The response can arrive after the activity started finishing. A null body is
                // ignored as well.
                if (isFinishing() || prepareEntity == null) {
                    return;
                }

                isLiving = prepareEntity.isLiving();
                VideoPrepareEntity.OwnerEntity owner = prepareEntity.getOwner();
                if (null != owner) {
                    videoEntity.setName(owner.getName());
                    videoEntity.setNickname(owner.getNick());
                    videoEntity.setLogourl(owner.getLogourl());
                    videoEntity.setThumb(owner.getLogourl());
                    nickname = owner.getNick();
                    logoUrl = owner.getLogourl();
                }
                videoEntity.setPermission(prepareEntity.getPermission());
                videoEntity.setVid(prepareEntity.getVid());
                videoEntity.setLiving(prepareEntity.isLiving() ? 1 : 0);
                PlayerActivity.this.prepareEntity = prepareEntity;

                roomConfig.setLive(prepareEntity.isLiving()); // 初始化房间信息
                playUrl = prepareEntity.getPlayUrl();

                // The retry limit is taken from the permission value of the prepare response.
                maxRetryCount = prepareEntity.getPermission();

                // Playback goes ahead only when there is no pay info or the user is a manager;
                // otherwise only the pay preview is shown. applyStartType runs before joinRoom.
                if (prepareEntity.getPayInfo() == null || PlayerActivity.this.prepareEntity.isManager()) {
                    applyStartType(startType);

                    joinRoom(vid);
                } else {
                    showPayPreview(PlayerActivity.this.prepareEntity.isLiving());
                }
            }

            @Override
            protected boolean enableErrorToast() {
                return false;
            }

            @Override
            public void onError(Response<VideoPrepareEntity> response) {
            }

            @Override
            public void onLotusError(int errCode, String msg) {
                super.onLotusError(errCode, msg);
                if (isFinishing()) {
                    return;
                }
                // The kick dialog is created once and reused, and dismissing it leaves the room.
                // onKickedOut runs right after show, not after dismissal.
                if (errCode == 19201) {
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                    if (kickResultDialog == null) {
                        kickResultDialog = new KickUserResultDialog(PlayerActivity.this, 3, msg);
                        kickResultDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialogInterface) {
                                exitRoom();
                            }
                        });
                    }
                    kickResultDialog.show();
                    onKickedOut();
                } else if (errCode == 12001) {
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                    // A single retry applies only when flipping is allowed, the player is ready
                    // and a retry is pending. Otherwise a message dialog is shown and closing it
                    // exits the room.
                    if (allowFlip && isPlayerReady && isRetrying) {
                        isRetrying = false;
                        if (videoView != null) {
                            videoView.stop();
                            videoView.reset();
                        }
                        prepareVideoPlayback(videoEntity);
                    } else {
                        DialogUtils.createMessageDialog(activity, getResources().getString(R.string.not_video_dialog), false, false, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                                exitRoom();
                            }
                        }).show();
                    }
                } else if (errCode == 19404) {
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                    // Stops and resets the old stream before preparing playback again for the same
                    // entity.
                    if (videoView != null) {
                        videoView.stop();
                        videoView.reset();
                    }
                    prepareVideoPlayback(videoEntity);
                } else if (errCode == 19401) {
                    // On this build channel the error is ignored and playback is re-prepared.
                    // Elsewhere the server message is shown and closing it exits.
                    if (BuildChannel.isFurongChannel()) {
                        prepareVideoPlayback(videoEntity);
                    } else {
                        DialogUtils.createMessageDialog(activity, msg, false, false, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                if (dialogInterface != null) {
                                    dialogInterface.dismiss();
                                }
                                exitRoom();
                            }
                        }).show();
                    }
                } else if (errCode == 19405) {
                    prepareVideoPlayback(videoEntity);
                } else {
                    exitRoom();
                }
            }
        });
    }

    protected void joinRoom(String vid) {
        if (soloManager != null) {
            soloManager.setVid(vid);
        }
        ApiHelper.getVideoDetail2(this, vid, roomConfig.getName(), new f<VideoEntity2>() {
            @Override
            public void onSuccess(Response<VideoEntity2> response) {
                VideoEntity2 videoEntity2 = response.body();
                if (isFinishing() || videoEntity2 == null) {
                    return;
                }

                currentVid = videoEntity2.getShareQRCodeUrl();

                fansGroupChannel = videoEntity2.fansGroupChannel;
                LogUtils.log("进入房间", "粉丝团频道开关[join]：" + fansGroupChannel);

                LogUtils.log("进入房间", "粉丝团频道开关[join]：" + "是否是直播：" +
                        (videoEntity.getLiving() == 1));

                //判断是否显示评论频道
                if (!TextUtils.isEmpty(vid) && videoEntity.getLiving() != 1 || !fansGroupChannel) {
                    // Reached when the fans-group channel is off, or when vid is non-empty and the
                    // entity is not live (&& binds tighter than ||). At this point videoEntity is
                    // still the one filled in loadPrepareInfo; it is replaced further down.
                    commentChannelLayout.setVisibility(View.GONE);
                } else {
                    commentChannelLayout.setVisibility(View.VISIBLE);
                }

                LogUtils.log("抢座位", "是否直播：" + roomConfig.isLive() + "  是否是主播：" + isAnchor + " 屏幕值：" + videoEntity2.getHorizontal() + " 是否在PK中：" + inPk2 +
                        " 是否显示抢座：" + videoEntity2.showSeat);

                isDataReady = videoEntity2.showSeat;

                if (videoEntity2.showSeat) {
                    if (inPk2) {
                        seatRecycler.setVisibility(View.GONE);
                        LogUtils.log("抢座位", "隐藏抢座位---inPk----");
                    } else {
                        if ((roomConfig.isLive() || isAnchor) && videoEntity2.getHorizontal() != 1) {
                            seatRecycler.setVisibility(View.VISIBLE);
                            LogUtils.log("抢座位", "显示抢座位");
                        } else {
                            seatRecycler.setVisibility(View.GONE);
                            LogUtils.log("抢座位", "隐藏抢座位---1----");
                        }
                    }
                } else {
                    seatRecycler.setVisibility(View.GONE);
                    LogUtils.log("抢座位", "隐藏抢座位---showSeat = false ----");
                }


                // From here on videoEntity is the freshly loaded entity. The lines above read the
                // previous one, and the setLiving, setPlayUrl and setVid calls below write into
                // this new object.
                PlayerActivity.this.videoEntity = videoEntity2;

                LogUtils.log("抢座位", " -------- join ------ ");

                loadTopSeats();

                isActive = true;

                if (videoEntity2.popularRedPackModel != null) {
                    // Copies endTime into time before queuing. logoUrl stays null unless the
                    // prepare response carried an owner.
                    videoEntity2.popularRedPackModel.time = videoEntity2.popularRedPackModel.endTime;
                    videoEntity2.popularRedPackModel.logoUrl = logoUrl;
                    redEnvelopQueue.add(videoEntity2.popularRedPackModel);
                }
                if (videoEntity2.redPackList != null && !videoEntity2.redPackList.isEmpty()) {
                    for (ChatMessageEntity.RedEnvelop item : videoEntity2.redPackList) {
                        // Type 6 waits in pendingRedEnvelops, type 7 joins the main queue and type
                        // 8 feeds the countdown rain. Any other type is dropped.
                        if (item.type == 6) {
                            pendingRedEnvelops.add(item);
                        } else if (item.type == 7) {
                            redEnvelopQueue.add(item);
                        } else if (item.type == 8) {
                            countDownEnvelopQueue.add(item);
                        }
                    }
                }
                if (!redEnvelopQueue.isEmpty()) {
                    // This method never clears the three queues, so a repeated join appends to
                    // what is already queued. Only the head of the sorted queue is handled here,
                    // and sorting needs the elements to be mutually comparable.
                    Collections.sort(redEnvelopQueue);
                    handleRedEnvelop(redEnvelopQueue.get(0));
                }
                // Type-6 envelopes are handled only while the follow icon is hidden.
                if (!pendingRedEnvelops.isEmpty() && followIconView.getVisibility() == View.GONE) {
                    handleRedEnvelop(pendingRedEnvelops.get(0));
                }
                if (!countDownEnvelopQueue.isEmpty() && !bottomDialog.isShowing()) {
                    // Falls back to the loaded entity's vid when the vid field is empty. If both
                    // are missing, the empty vid is passed on.
                    String id = TextUtils.isEmpty(PlayerActivity.this.vid) && videoEntity != null ?
                            videoEntity.getVid() : PlayerActivity.this.vid;
                    bottomDialog.startRain(countDownEnvelopQueue.get(0).code, id);
                }

                videoEntity.setLiving(roomConfig.isLive() ? 1 : 0);
                videoEntity.setPlayUrl(playUrl);

                // Tests the vid parameter, not the field, and falls back to the room name.
                if (TextUtils.isEmpty(vid)) {
                    videoEntity.setVid(roomConfig.getName());
                }

                applyRoomInfo(videoEntity2);

            }


            @Override
            public void onLotusError(int errCode, String msg) {
                super.onLotusError(errCode, msg);
                if (errCode == 12001) {
                    // The retry path runs only once per flag set, because isRetrying is cleared
                    // before re-preparing. Here playback is re-prepared before stop() and without
                    // reset(), an order different from the prepare-step branch.
                    if (allowFlip && isPlayerReady && isRetrying) {
                        isRetrying = false;
                        // The receiver is told only when linkState is 1 and the room was opened
                        // from the hot or category list. It gets the vid field.
                        if (eventReceiverHolder != null && linkState == 1 && (fromHotLive || fromCategoryList)) {
                            eventReceiverHolder.onVideoInvalid(PlayerActivity.this.vid);
                        }
                        prepareVideoPlayback(videoEntity);
                        if (videoView != null) {
                            videoView.stop();
                        }
                    } else {
                        DialogUtils.createMessageDialog(PlayerActivity.this, getResources().getString(R.string.not_video_dialog), false, false, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                                exitRoom();
                            }
                        }).show();
                    }
                } else {
                    exitRoom();
                }
            }

            @Override
            protected boolean enableErrorToast() {
                // Unlike the prepare request, this one shows error toasts. Any onError also exits
                // the room.
                return true;
            }

            @Override
            public void onError(Response<VideoEntity2> response) {
                super.onError(response);
                exitRoom();
            }
        });
    }

    /**
     * 应用房间信息
     *
     * @param videoEntity
     */
    protected void applyRoomInfo(final VideoEntity2 videoEntity) {
        if (videoEntity == null) {
            return;
        }

        // Only modes 0 and 1 are accepted. Any other mode shows a toast and leaves the room.
        if (videoEntity.getMode() != 0 && videoEntity.getMode() != 1) {
            ToastUtils.show(this, getString(R.string.live_type_not_support));
            exitRoom();
            return;
        }
        if (null != videoEntity.getFansGroupJoinMsg()) {
            // 粉丝任务
            startFansTask(videoEntity.getFansGroupJoinMsg().getTaskExpireAt());

            fansGroupType = videoEntity.getFansGroupJoinMsg().getType();
            LogUtils.log("粉丝团频道", "粉丝团等级：fansType --> " + fansGroupType);
        }

        updateFansGroupViews();

        if (null != videoEntity.getLiveActivityBottom()) {
            pendingActivities.clear();
            pendingActivities.addAll(videoEntity.getLiveActivityBottom());
            LogUtils.log("ssss", "右下角轮播" + "  个数" + pendingActivities.size());
            if (livePager != null) {
                livePager.setH5(videoEntity.getLiveActivityBottom());

            }
        }

        if (livePager != null && videoEntity.getWishInfo() != null) {
            livePager.setWishInfo(videoEntity.getWishInfo());
        }

        // For the anchor, everything below is skipped.
        if (isAnchor) {
            onVideoEntityChanged(videoEntity);
        } else {
            if (videoEntity.getHorizontal() == 1) {
                isDialogBlocked = true;
                //竖屏切换为横屏
                bottomBar3.setVisibility(View.GONE);
                // ArrayList keeps duplicates, so each landscape pass adds bannerView again.
                // remove() on the portrait path drops only the first occurrence.
                if (actionHelpers != null && bannerView != null) {
                    actionHelpers.add(bannerView);
                    bannerView.setVisibility(View.VISIBLE);
                }


                setLandscape();
            } else {
                isDialogBlocked = false;
                //横屏切换为竖屏
                if (actionHelpers != null && bannerView != null) {


                    hideView.setVisibility(View.GONE);
                    actionHelpers.remove(bannerView);
                    bannerView.setVisibility(View.GONE);
                }

                setPortrait();
            }

            if (!roomConfig.isLive() && livePager != null) {
                livePager.showReplayMode();
            }

            //设置是否开启了连麦功能
            watchingUsers.clear();
            allowMic = videoEntity.isAllowMic();

            int watcher = YZBApplication.getInstance().getWatchingCount();
            updateWatchingCount(watcher);

            if (linkMicManager != null) {
                linkMicManager.bindVideo(videoEntity);
            }
            if (videoEntity.getLiveActivity() != null) {
                activityList.clear();
                activityList.addAll(videoEntity.getLiveActivity());
                setupBanner();
            }
            if (TextUtils.isEmpty(videoEntity.getAnchor_mall())) {
                coverImage2.setVisibility(View.GONE);
            }
            // Shown at most once per activity instance, guarded by noblePopShown.
            if (videoEntity.getNobleExpireInform() != null && videoEntity.getNobleExpireInform().isInform() && !noblePopShown) {
                noblePopShown = true;
                DialogUtils.showNobleExpireDialog(activity, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (chatDialog != null) {
                            chatDialog.open();
                        }
                    }
                }, videoEntity.getNobleExpireInform().getExpire_day(), false);
            }

            // The game entry needs both the stored preference and a live room. game91View is
            // dereferenced without a null check, unlike the two icons.
            if (preferences.getBoolean("key_show91_game", false) && roomConfig.isLive()) {
                if (fullGameIcon != null) {
                    fullGameIcon.setVisibility(View.VISIBLE);
                }

                if (fullGameEntryIcon != null) {
                    fullGameEntryIcon.setVisibility(View.VISIBLE);
                }
                game91View.setVisibility(View.VISIBLE);
                loadGameInPlayer();
            }

            showFocusGuideTip(videoEntity.getName(), videoEntity.isFollow());

            if (videoEntity.getMode() == 1) {
                verticalFlipView.setupInteractionMode();
            }

            // Inside this method the parameter shadows the field. These calls use the field, which
            // is the same object only when this method is reached from joinRoom.
            loadTopContributors(this.videoEntity);
            loadYearContributors(this.videoEntity);
            loadUserInfo(this.videoEntity.getName());
            refreshLivePager(true, this.videoEntity.getName());
            loadRoomInfo(this.videoEntity.getVid(), this.videoEntity.getName());
            idView.setText("ID:" + videoEntity.getName());
            if (chatDialog != null) {
                chatDialog.setVid(vid);
            }

            if (anchorNameView != null) {
                anchorNameView.setText("ID:" + videoEntity.getName());
            }

            // Precedence is flip retry first, then restart, then a normal start. A normal start of
            // a non-live entity turns vertical flipping off.
            if (allowFlip && isPlayerReady && isRetrying) {
                playEntity(videoEntity);
            } else if (isRestarting) {
                replayVideo(videoEntity);
            } else {
                if (videoEntity.getLiving() != 1) {
                    flipEnabled = false;
                    verticalFlipView.setFlipEnabled(flipEnabled);
                }
                updatePlayerMode(false);
                showVideoInfo(videoEntity);
            }

            //更新遮罩状态
            if (isVidChanged) {
                // Only micState 7 and 0 update the icons. Other values leave them as they are, but
                // the player state is still reset.
                if (micState == 7) {
                    updateRoomStatusIcons(true, false);
                } else if (micState == 0) {
                    updateRoomStatusIcons(false, false);
                }

                resetPlayerState();
            }

            // The countdown and mic-connect user are loaded for live rooms and robot videos only.
            if (roomConfig.isLive() || videoEntity.isRobotVideo()) {
                countDownId = videoEntity.getVid();
                fetchCountDown();

                updateMicConnectUser(videoEntity.getMicConnectUser());
            }
        }
    }

    /**
     * The guard keeps repeated calls from the several dialogs and callbacks from releasing and
     * going back twice. The player is released before the back navigation.
     */
    private void exitRoom() {
        if (isFinishing()) {
            return;
        }
        releasePlayer();
        onBackPressed();
    }

    private void enableMarquee() {
        ViewConfiguration configuration = ViewConfiguration.get(this);

        Class viewConfigurationClass = configuration.getClass();
        try {
            Field fadingMarqueeEnabledField = viewConfigurationClass
                    .getDeclaredField("mFadingMarqueeEnabled");

            // Writes a private platform field by reflection. If the field is absent or
            // inaccessible, the exception is only printed and marquee fading keeps its default.
            fadingMarqueeEnabledField.setAccessible(true);
            fadingMarqueeEnabledField.set(configuration, true);
        } catch (NoSuchFieldException | IllegalArgumentException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.log("抢座位", "----- onResume ------ ");
        loadTopSeats();
        // Returning from the full game with an exit request goes to the home tab. finish() does
        // not return, so the lines below still run in that branch.
        if (fullGameShown && exitRequested) {
            startActivity(new Intent(this, HomeTabActivity.class));
            finish();
        } else {
            // Returning from the full game in a live room with a known URL restarts the stream.
            if (fullGameShown && roomConfig.isLive() && !TextUtils.isEmpty(playUrl)) {
                replayVideo(videoEntity);
            }
        }
        // Reset on every resume so the game-return handling runs once.
        fullGameShown = false;

        if (bannerView2 != null) {
            bannerView2.c();
        }

        if (videoView != null && !videoView.isPlaying()) {
            videoView.start();
        }
        PlayStatsManager.getInstance().resume();
    }


    @Override
    protected void onStart() {
        super.onStart();
        if (videoView != null && isBuffering && !videoView.isPlaying()) {
            // Replays resume from elapsedTime. Live streams are not seeked.
            if (!roomConfig.isLive()) {
                if (elapsedTime >= 0) {
                    videoView.seekTo(elapsedTime);
                }
            }
            // One-shot flag: the loading dialog appears at most once per set and only while
            // contributorView is not visible.
            if (isCommentLocked) {
                isCommentLocked = false;
                if (!isFinishing() && contributorView != null && contributorView.getVisibility() != View.VISIBLE) {
                    showLoadingDialog(R.string.loading_data, false, true);
                }
            }
        }

        if (videoView != null) videoView.runInForeground();
    }


}
