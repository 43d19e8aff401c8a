package com.valvivio.video.activity;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.res.Configuration;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.b.f;
import com.lzy.okgo.b.g;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.valvivio.video.activity_new.dialog.RedPackDialog;
import com.valvivio.video.adapter.WatchingUserAdapter;
import com.valvivio.video.api.ApiHelper;
import com.valvivio.video.api.ApiUrls;
import com.valvivio.video.api.LiveContract;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.base.BasePlayerActivity;
import com.valvivio.video.bean.LiveRoomConfig;
import com.valvivio.video.bean.RoomInfoEntity;
import com.valvivio.video.bean.SystemTime;
import com.valvivio.video.bean.guard.GuardOptionsEntity;
import com.valvivio.video.bean.socket.ChatMessageEntity;
import com.valvivio.video.bean.socket.NewComment;
import com.valvivio.video.bean.socket.WatchingUserEntity;
import com.valvivio.video.bean.user.BaseUserEntity;
import com.valvivio.video.bean.user.User;
import com.valvivio.video.bean.userinfo.UserBaseEntity;
import com.valvivio.video.bean.video.GameInPlayerEntity;
import com.valvivio.video.bean.video.VideoEntity;
import com.valvivio.video.bean.video2.VideoEntity2;
import com.valvivio.video.chat_new.ChatUserUtil;
import com.valvivio.video.chat_new.ClipboardUtil;
import com.valvivio.video.dialog.EnvelopRainDialog;
import com.valvivio.video.dialog.RedPackDetailDialog;
import com.valvivio.video.dialog.RedEnvelopDialog;
import com.valvivio.video.live.EventReceiverHolder;
import com.valvivio.video.live.GuardManager;
import com.valvivio.video.live.LiveController;
import com.valvivio.video.live.link_mic.LinkMicContact;
import com.valvivio.video.live.pk.PkClientViewManager;
import com.valvivio.video.live.solo.link.SoloContact;
import com.valvivio.video.live.solo.link.SoloLinkManager;
import com.valvivio.video.livedata.LiveDataBusX;
import com.valvivio.video.mvp.view.gift.FrameGiftManager;
import com.valvivio.video.mvp.view.gift.SlideGiftManager;
import com.valvivio.video.mvp.view.graffiti.GraffitiDisplayView;
import com.valvivio.video.preferences.AppPreferences;
import com.valvivio.video.utils.DialogUtils;
import com.valvivio.video.utils.DisplayUtils;
import com.valvivio.video.utils.JsonUtils;
import com.valvivio.video.utils.LogUtils;
import com.valvivio.video.utils.NetworkInfo2;
import com.valvivio.video.utils.ToastUtils;
import com.valvivio.video.utils.UserInfoBinder;
import com.valvivio.video.utils.ViewUtils;
import com.valvivio.video.view.GiftRankViewWrapper;
import com.valvivio.video.view.MarqueeRunWayTextView;
import com.valvivio.video.view.MyRecyclerView;
import com.valvivio.video.view.MyUserPhoto;
import com.valvivio.video.view.VerticalFlipViewWrapper;
import com.valvivio.video.view_new.ProgressRelativeLayout;
import java.util.ArrayList;
import java.util.List;

/**
 * This player screen loads room, guard, user and game data, switches videos with vertical flips,
 * and runs the red envelope flow. It also receives callbacks from the live, link mic, solo and
 * gift rank components.
 */
public class PlayerActivity extends BasePlayerActivity implements View.OnClickListener,
        LiveContract.LiveContractCallback, LinkMicContact.Listener, SoloContact.Listener, GiftRankViewWrapper.Listener {


    protected String imUserId = "";

    protected Dialog loading;
    protected Dialog loadingDialog;
    protected Dialog confirmDialog2;

    protected boolean autoPlay = true;
    protected LiveRoomConfig roomConfig;
    public boolean isAnchor;//是否是主播
    protected View contentView;
    protected TextView idView;
    public ImageView statusIcon;
    protected ViewFlipper viewFlipper;
    protected VerticalFlipViewWrapper verticalFlipView;

    public LiveController liveController;
    protected View bottomBar;
    protected AppCompatImageView giftIcon;


    /********** 跑道信息 *****************/
    protected MarqueeRunWayTextView runwayText;
    protected AppCompatTextView chatCountText;
    protected MyRecyclerView commentRecycler;
    /**
     * The runway list starts with capacity for 50 entries and is cleared on reset.
     */
    protected List<ChatMessageEntity.RunwayEntity> runwayList = new ArrayList<>(50);

    ValueAnimator fadeInAnimator;
    AnimatorSet animatorSet;

    protected ConvenientBanner banner;
    protected com.cocosw.bottomsheet.BottomSheet bottomSheet;

    /***************** 观众list *****************/
    protected List<WatchingUserEntity> watchingUsers;
    protected WatchingUserAdapter watchingAdapter;

    public VideoEntity2 videoEntity;

    public SoloLinkManager soloManager;

    protected View bottomBarView;
    protected PkClientViewManager pkViewManager;

    /*** 涂鸦视图 */
    protected GraffitiDisplayView graffitiView;

    protected AppPreferences preferences;
    protected EnvelopRainDialog bottomDialog;


    protected RedPackDialog shareDialog;
    protected RedEnvelopDialog countDownDialog;
    protected RedEnvelopDialog confirmDialog;
    protected RedPackDetailDialog noticeDialog;


    /**
     * The envelope queues are volatile because timer and network callbacks read and replace them.
     * resetPlayerState clears all of them.
     */
    protected volatile List<ChatMessageEntity.RedEnvelop> redEnvelopQueue;

    /**
     * This holds the limit envelopes that are waiting for their countdown. Index 0 is the one
     * shown next after an expiry.
     */
    protected volatile List<ChatMessageEntity.RedEnvelop> pendingRedEnvelops;

    protected volatile List<ChatMessageEntity.RedEnvelop> countDownEnvelopQueue;

    protected List<GameInPlayerEntity> gameList = new ArrayList<>();


    private TextView bufferingText;
    /** 守护信息*/
    public GuardOptionsEntity guardOptions;

    private boolean fromCategoryList;
    private EventReceiverHolder eventReceiverHolder;

    private String currentVid2;

    protected MyUserPhoto anchorLogo;

    private UserBaseEntity userBaseInfo;

    private BaseUserEntity selfUser;
    private String logoUrl;
    private String nickname;
    private String anchorFansName;
    private int anchorFanLevel;
    private String avatarUrl;


    protected ProgressRelativeLayout progressLayout;
    private ImageView fullGameIcon;

    private ImageView fullGameEntryIcon;
    private GuardManager guardManager;
    protected ImageView coverImage2;
  private View countDownEnvelopLayout;
  private AppCompatImageView followIconView;
  private CountDownTimer envelopTimer;

  private CountDownTimer envelopCountDownTimer;
  /** 当前的限时红包 */
  private ChatMessageEntity.RedEnvelop currentLimitEnvelop;

    private boolean isActive = true;

    /**
     * 加载房间信息 区分主播和观众
     */
    public void loadRoomInfo(String url, final String roomKey) {

        // An anchor's room id is their own user name, and a viewer's is the video's name. A viewer
        // without a videoEntity sends an empty room id.
        String roomid = "";
        if (isAnchor) {
            roomid = preferences.getUserName();
        } else {
            if (videoEntity != null) {
                roomid = videoEntity.getName();
            }
        }

        if (roomConfig.isLive()) {
            TextUtils.isEmpty(url);
        }
        ((GetRequest) ((GetRequest) ((GetRequest) OkGo.get(ApiUrls.getRoomInfoUrl()).tag(this.context)).params(
                "roomid", roomid, new boolean[0])).params("vid", url, new boolean[0])).execute(new g<RoomInfoEntity>() {
            @Override
            public void onSuccess(Response<RoomInfoEntity> response) {
                RoomInfoEntity body = response.body();

                // A response can arrive after the activity has started finishing, and those
                // responses are ignored. A null body also skips everything, so currentVid2 and the
                // PK check keep the previous room's values.
                if (isFinishing() || body == null) {
                    return;
                }
                // For viewers, the guard data is applied only when the response carries guardian
                // options, but solo data is set either way. This means soloManager must already
                // exist for a viewer.
                if (!isAnchor) {
                    if(body.getGuardian_options()!=null) {
                        liveController.setRoomInfo(body);
                        // guardOptions is created once and then reused across rooms. Each
                        // successful load overwrites its image and list and then passes it to
                        // guardManager.
                        if (guardOptions == null) {
                            guardOptions = new GuardOptionsEntity();
                        }
                        guardOptions.setDefault_image_pic(body.getDefault_image_pic());
                        guardOptions.setList(body.getGuardian_options());
                        if (guardManager != null) {
                            guardManager.setGuardOptions(guardOptions);
                        }

//                    申请个人守护信息
                        loadGuardOptions2(roomKey);
                    }
                    soloManager.setSoloData(body.getSolo_data());

                }

                // currentVid2 changes only on a successful load, so it follows the room whose info
                // loaded most recently.
                currentVid2 = url;

                checkPkPermission(url);

            }

            @Override
            public void onError(Response<RoomInfoEntity> response) {
                super.onError(response);
            }

            @Override
            public void onErrorInfo(String errorMessage, String header) {
                super.onErrorInfo(errorMessage, header);
            }
        });
    }

    private void loadGuardOptions2(String key) {
        ApiHelper.getGuardInfo(this, key, new f<GuardOptionsEntity>() {
            @Override
            public void onSuccess(Response<GuardOptionsEntity> response) {
                GuardOptionsEntity body = response.body();
                if (body != null) {
                    // The personal guard fields are merged into the room-level options before
                    // applyGuardOptions runs, so both kinds of data end up in one object.
                    guardOptions.setOpened_peoples(body.getOpened_peoples());
                    guardOptions.setGuardian_rank(body.getGuardian_rank());
                    applyGuardOptions(body);
                }
            }
        });
    }

    private void loadGameInPlayer() {
        String vid = getCurrentVid();

        // If there is no current vid, the video's name is sent in its place.
        if(TextUtils.isEmpty(vid) && videoEntity!=null){
            vid = videoEntity.getName();
        }

        ((PostRequest) ((PostRequest) OkGo.post(ApiUrls.getGameListUrl()).tag(this)).params("vid", vid, new boolean[0])).executeLotus(new f<List<GameInPlayerEntity>>() {
            @Override
            public void onSuccess(Response<List<GameInPlayerEntity>> response) {
                List<GameInPlayerEntity> entities = response.body();
                if (entities != null) {
                    // The game list is replaced only when a non-null list arrives. The icons are
                    // shown only when the preference flag is set, and they are never hidden here.
                    gameList = entities;
                    if (preferences.getBoolean("key_show91_game", false)) {
                        if (fullGameIcon != null) {
                            fullGameIcon.setVisibility(View.VISIBLE);
                        }
                        if (fullGameEntryIcon != null) {
                            fullGameEntryIcon.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });
    }

    private void loadUserInfo(String id) {
        ApiHelper.getUserInfo(this, id, new f<UserBaseEntity>() {
            @Override
            public void onSuccess(Response<UserBaseEntity> response) {
                UserBaseEntity baseEntity = response.body();
                // The anchor's details, including imUserId, the avatar and fan group, are cached
                // only when the screen is still open.
                if (!isFinishing() && baseEntity != null) {
                    User user = baseEntity.getUser();
                    ChatUserUtil.saveUserinfoToCache(user);
                    imUserId = user.getNew_imuser();
                    logoUrl = user.getLogourl();
                    nickname = user.getNickname();
                    anchorFansName = baseEntity.getFansGroupName();
                    anchorFanLevel = baseEntity.getFansGroupLevel();
                    anchorLogo.setIsVip(user.getVip());
                    if (!TextUtils.isEmpty(user.getLogourl())) {
                        UserInfoBinder.loadAvatar(context, user.getLogourl(), anchorLogo);
                        avatarUrl = user.getLogourl();
                    }
                }
            }
        });
    }

    /**
     * 加载自己的用户信息
     */
    private void loadSelfUserInfo() {
        String userid = YZBApplication.getInstance().getUserName();
        ApiHelper.getUserInfo(this.context, userid, new f<UserBaseEntity>() {
            @Override
            public void onSuccess(Response<UserBaseEntity> response) {
                // userBaseInfo is stored before the finishing check, so it is kept even when the
                // screen is closing.
                userBaseInfo = response.body();
                if (isFinishing()) {
                    return;
                }
                if (userBaseInfo != null) {
                    User user = userBaseInfo.getUser();
                    selfUser = user;
                    // In anchor mode the anchor is the signed-in user, so the same anchor fields
                    // that loadUserInfo fills for viewers are filled here.
                    if (isAnchor) {
                        logoUrl = user.getLogourl();
                        nickname = user.getNickname();
                        anchorFansName = userBaseInfo.getFansGroupName();
                        anchorFanLevel = userBaseInfo.getFansGroupLevel();
                        if (!TextUtils.isEmpty(user.getLogourl())) {
                            UserInfoBinder.loadAvatar(context, user.getLogourl(), anchorLogo);
                            avatarUrl = user.getLogourl();
                        }
                    }
                }
            }
        });
    }

    private void openCommentUser(NewComment comment) {
        // Only a viewer can open a commenter's player, and only when the commenter is not the
        // current anchor.
        if (!isAnchor && !videoEntity.getName().equals(comment.getName())) {
            DisplayUtils.openPlayer(this, comment.getVid());
        }
    }

    private void show4GTipDialog() {
        int netType = NetworkInfo2.getNetworkType(this);
        // The tip shows for every network type except 10. The shown flag is stored before the
        // dialog's buttons are wired.
        if (10 != netType) {
            preferences.putBoolean("key_have_show_4g_tip", true);
            confirmDialog2 = DialogUtils.create4GTipDialog(this);

            confirmDialog2.findViewById(com.ccvideo.R.id.dialog_continue_tv).setOnClickListener(PlayerActivity.this::onContinueClick);

            confirmDialog2.findViewById(com.ccvideo.R.id.dialog_wifi_tv).setOnClickListener(PlayerActivity.this::onWifiClick);

            confirmDialog2.findViewById(com.ccvideo.R.id.dialog_cancel_tv).setOnClickListener(PlayerActivity.this::onCancelClick);
        }
    }

    /**
     * Continue and Wi-Fi only close the tip. Cancel also leaves the room.
     */
    private  void onContinueClick(View v){
        confirmDialog2.dismiss();
    }

    private  void onWifiClick(View v){
        confirmDialog2.dismiss();
    }

    private  void onCancelClick(View v){
        confirmDialog2.dismiss();
        exitRoom();
    }

    private void initViews() {
        contentView = findViewById(com.ccvideo.R.id.video_loaded);
        idView = (TextView) findViewById(com.ccvideo.R.id.player_name_iv);
        idView.setOnClickListener(PlayerActivity.this::onIdClick);
        ViewUtils.setMargins(idView, 30, 0, 10, 10);


        contentView.setOnTouchListener((view, event) -> consumeTouch(view, event));

        bufferingText = (TextView) findViewById(com.ccvideo.R.id.loading_net_speed_tv);
        viewFlipper = (ViewFlipper) findViewById(com.ccvideo.R.id.viewFlipper);
        verticalFlipView = (VerticalFlipViewWrapper) findViewById(com.ccvideo.R.id.flip_view_wrapper);


        verticalFlipView.setOnFlipListener(new VerticalFlipViewWrapper.OnFlipListener() {
            @Override
            public void onFlipUp() {
                // On each flip the PK view is reset and the gift and graffiti layers are cleared,
                // even when there is no next video to switch to.
                if (pkViewManager != null) {
                    pkViewManager.reset(true);
                }
                if (eventReceiverHolder != null) {
                    VideoEntity entity = eventReceiverHolder.getNextEntity();
                    if (entity != null) {
                        // The wish status reset is posted before switchVideo so that the next room
                        // starts from a cleared state.
                        LiveDataBusX.get().with("key_reset_wish_status", Integer.class).setValue(1);
                        switchVideo(entity.getVideoEntity2());
                    }
                }
                FrameGiftManager.clear();
                SlideGiftManager.clear();
                if (graffitiView != null) {
                    graffitiView.clear();
                }
            }

            @Override
            public void onFlipDown() {
                if (pkViewManager != null) {
                    pkViewManager.reset(true);
                }
                if (eventReceiverHolder != null) {
                    // This is the same sequence as flipping up, but it uses the previous entry.
                    VideoEntity entity = eventReceiverHolder.getPrevEntity();
                    if (entity != null) {
                        LiveDataBusX.get().with("key_reset_wish_status", Integer.class).setValue(1);
                        switchVideo(entity.getVideoEntity2());
                    }
                }
                FrameGiftManager.clear();
                SlideGiftManager.clear();
                if (graffitiView != null) {
                    graffitiView.clear();
                }
            }
        });

        initBottomPanel();
        initWatchingList();
    }

    /** 复制主播的易播号 */
    private void onIdClick(View view) {
        if (videoEntity != null && !TextUtils.isEmpty(videoEntity.getName())) {
            ToastUtils.show(this, com.ccvideo.R.string.copy_valvivio_name);
            ClipboardUtil.copyText(context, videoEntity.getName());
        }
    }

    private void resetPlayerState() {

        // This clears every envelope queue and stops both timers so that nothing from the previous
        // room fires or shows after a switch. It requires the envelope views, bottomDialog and all
        // three queues to be non-null.
        isActive = false;
        countDownEnvelopLayout.setVisibility(View.GONE);
        followIconView.setVisibility(View.GONE);
        bottomDialog.dismiss();

        if (null != envelopTimer) {
            envelopTimer.cancel();
            envelopTimer = null;
        }

        if (null != envelopCountDownTimer) {
            envelopCountDownTimer.cancel();
            envelopCountDownTimer = null;
        }
        if (null != shareDialog && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
        if (null != countDownDialog && countDownDialog.isShowing()) {
            countDownDialog.dismiss();
        }
        if (null != confirmDialog && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
        if (null != noticeDialog && noticeDialog.isShowing()) {
            noticeDialog.dismiss();
        }
        runwayList.clear();
        redEnvelopQueue.clear();
        pendingRedEnvelops.clear();
        countDownEnvelopQueue.clear();
    }


  /** 获取服务器时间后处理红包 */
  private void handleRedEnvelop(final ChatMessageEntity.RedEnvelop envelop) {
      //获取服务器时间
    ApiHelper.getSystemTime(this, new f<SystemTime>() {
      @Override
      public void onSuccess(Response<SystemTime> response) {
        // If the time request returns no body, the envelope is dropped and is not retried.
        if (response != null && response.body() != null) {
          // 当前服务器的时间
          final long systemTime = response.body().getSystemTime();

          // Types 1, 2 and 6 are shown right away as limit envelopes and ignore the server time.
          // Every other type goes to the countdown path, which is given the server time.
          if (envelop.type == 1 ||
            envelop.type == 2 ||
            envelop.type == 6) {
            showLimitEnvelop(envelop);
          } else {
            startCountDownEnvelop(envelop, systemTime);
          }
        }
      }
    });
  }

  private void showLimitEnvelop(ChatMessageEntity.RedEnvelop envelop) {
    LogUtils.log("红包", "调用【showLimitEnvelop】显示 ---> 限时红包");

    // The follow icon shows while a limit envelope counts down. It is hidden on expiry and on
    // reset.
    followIconView.setVisibility(View.VISIBLE);

    currentLimitEnvelop = envelop;

    // 当前是横屏播放
    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
      // 变为 竖屏
      setPortrait();
    }

    // Only one limit countdown runs at a time. A new limit envelope cancels the previous timer, so
    // that envelope's expiry handler never runs and it stays in pendingRedEnvelops until another
    // expiry or a reset removes it.
    if (null != envelopCountDownTimer) {
      envelopCountDownTimer.cancel();
      envelopCountDownTimer = null;
    }
    //倒计时
    long countDown = envelop.duration * 1000;
    LogUtils.log("红包", "限时红包类型：" + envelop.type + "  倒计时时间 --> " + countDown);
    envelopCountDownTimer = new CountDownTimer(countDown, 1000) {
      @Override
      public void onTick(long millisUntilFinished) {
      }

      @Override
      public void onFinish() {
        // The expiry work is posted to the UI thread because it changes a view and a list that the
        // UI thread also touches.
        runOnUiThread(() -> onEnvelopExpired(envelop));
      }

      private void onEnvelopExpired(ChatMessageEntity.RedEnvelop expiredEnvelop) {
        followIconView.setVisibility(View.GONE);

        //倒计时完成，移除【上一个限时红包】
        if (!pendingRedEnvelops.isEmpty()) {
          if (pendingRedEnvelops.contains(expiredEnvelop)) {
            pendingRedEnvelops.remove(expiredEnvelop);

            if (pendingRedEnvelops.isEmpty()) {
              currentLimitEnvelop = null;
              LogUtils.log("红包", "倒计时完，移除【上一个限时红包】，没有其他的限时红包");
            } else {
              ChatMessageEntity.RedEnvelop firstEnvelop = pendingRedEnvelops.get(0);
              LiveDataBusX.get()
                .with("limit_envelop_show_key", ChatMessageEntity.RedEnvelop.class)
                .setValue(firstEnvelop);

              LogUtils.log("红包", "倒计时完，移除【上一个限时红包】列表 --> " + JsonUtils.toJson(pendingRedEnvelops));
            }
          }
        }
      }
    };
    envelopCountDownTimer.start();
  }


}
