package com.valvivio.video.activity;
import android.app.Dialog;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.ccvideo.R;
import com.lzy.okgo.b.f;
import com.lzy.okgo.model.Response;
import com.valvivio.video.activity.live.LiveSoloActivity;
import com.valvivio.video.adapter.item.CommentItem;
import com.valvivio.video.adapter.recycler.CommentRcvAdapter;
import com.valvivio.video.api.ApiHelper;
import com.valvivio.video.api.LiveContract;
import com.valvivio.video.api.SessionUtils;
import com.valvivio.video.api.UserAgentUtils;
import com.valvivio.video.app.DeepLinkHelper;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.base.BasePlayerActivity;
import com.valvivio.video.bean.DataEntity;
import com.valvivio.video.bean.LiveRoomConfig;
import com.valvivio.video.bean.NobleOpenMessageEntity;
import com.valvivio.video.bean.eventbus.EventBusMessage;
import com.valvivio.video.bean.socket.ChatGiftEntity;
import com.valvivio.video.bean.socket.ChatMessageEntity;
import com.valvivio.video.bean.socket.NewComment;
import com.valvivio.video.bean.userinfo.UserSimpleEntity;
import com.valvivio.video.bean.video.LiveActivityEntity;
import com.valvivio.video.bean.video.LivePrepareConfig;
import com.valvivio.video.bean.video2.LiveRoomEntity2;
import com.valvivio.video.bean.video2.VideoEntity2;
import com.valvivio.video.chat.socket.WebSocketClient;
import com.valvivio.video.live.LiveController;
import com.valvivio.video.live.LiveFlipHelper;
import com.valvivio.video.live.link_mic.listener.LinkMicListener;
import com.valvivio.video.live.pk.PkController;
import com.valvivio.video.live.solo.core.listener.SoloListener;
import com.valvivio.video.mvp.view.gift.FrameGiftManager;
import com.valvivio.video.mvp.view.gift.SlideGiftManager;
import com.valvivio.video.preference.AppPreferences;
import com.valvivio.video.utils.AttestationNavigator;
import com.valvivio.video.utils.BuildChannel;
import com.valvivio.video.utils.IntentUtils;
import com.valvivio.video.utils.LogUtils;
import com.valvivio.video.utils.ToastUtils;
import com.valvivio.video.view.GiftRankViewWrapper;
import com.valvivio.video.view.GuideTipView;
import com.valvivio.video.view.MarqueeRunWayTextView;
import com.valvivio.video.view.VerticalFlipViewWrapper;
import com.valvivio.video.view_new.ProgressRelativeLayout;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import org.greenrobot.eventbus.EventBus;

public class PlayerActivity extends BasePlayerActivity implements View.OnClickListener, LiveContract.LiveContractCallback, LinkMicListener, SoloListener, GiftRankViewWrapper.GiftRankListener {

    protected int maxRetryCount;
    protected PlayerHandler handler;
    protected LiveRoomConfig roomConfig;
    public boolean isAnchor;
    public ImageView rankIcon;
    protected ImageView bottomIcon;
    protected VerticalFlipViewWrapper verticalFlipView;
    public LiveController liveController;
    protected View commentChannelLayout;
    protected MarqueeRunWayTextView runwayText;
    protected View bottomBar;
    protected ImageView coverImage2;
    protected PkController pkController;
    protected FrameLayout containerLayout;
    protected LivePrepareConfig livePrepareConfig;
    protected TextView hintText;
    protected View topLayout;
    protected RecyclerView seatRecycler;
    private boolean barrageSuppressed;
    private PowerManager.WakeLock wakeLock;
    protected int payMoneyAmount;
    int displayedCount;
    private List<NewComment> pendingComments;
    private List<NewComment> pendingCommentList;
    private boolean fromCategoryList;
    private boolean flipEnabled;
    private LiveFlipHelper eventReceiverHolder;
    private NetworkChangeReceiver networkReceiver;
    private List<NobleOpenMessageEntity> nobleMessages;
    private List<LiveActivityEntity> activityList;
    private List<LiveActivityEntity> pendingActivities;
    private GestureDetector gestureDetector;
    private long topicId;
    private Handler uiHandler;
    private String logoUrl;
    private String nickname;
    private PlayerHandler delayHandler;
    private List<ChatMessageEntity.SurpassEntity> surpassList;
    private NewComment followTipComment;
    protected ProgressRelativeLayout progressLayout;
    private View emptyView;
    private PopupWindow popupWindow;
    private ImageView followedIcon;
    private TextView followText;
    private GuideTipView guardTipView;
    protected ImageView coverImage;
    protected ConvenientBanner bannerView2;
    protected com.cocosw.bottomsheet.BottomSheet bottomSheet;
    protected Dialog loadingDialog;
    protected RecyclerView commentRecycler2;
    protected CommentRcvAdapter commentAdapter2;
    protected List<NewComment> commentList;
    protected AppPreferences preferences;
    public VideoEntity2 videoEntity;
    protected String vid = "";
    private boolean allowFlip = false;
    private boolean fromHotLive = false;
    private boolean isPlayerReady = false;
    private String playUrl = "";
    private int linkState = -1;
    private boolean commentClickLock = false;
    int firstRechargeCount = 0;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen awake for the whole playback and lets the player show over a
        // dismissible keyguard.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

        // 通过反射开启跑马灯的渐隐效果
        ViewConfiguration configuration = ViewConfiguration.get(this);
        Class<?> configurationClass = configuration.getClass();
        // If the platform has no such field or denies access, the exception is only printed and
        // marquee text keeps its default edge style; creation continues either way.
        try {
            Field field = configurationClass.getDeclaredField("mFadingMarqueeEnabled");
            field.setAccessible(true);
            field.set(configuration, true);
        } catch (NoSuchFieldException | IllegalArgumentException | IllegalAccessException e) {
            e.printStackTrace();
        }

        initDisplayedCount();

        gestureDetector = new GestureDetector(this, gestureListener);
        //init message handlers
        handler = new PlayerHandler(this);
        // All three handlers are separate PlayerHandler instances bound to this activity, so
        // removing messages from one leaves the others untouched.
        uiHandler = new PlayerHandler(this);
        delayHandler = new PlayerHandler(this);

        preferences = AppPreferences.getInstance(this);
        // Defaults to 0 when the preference has never been written.
        firstRechargeCount = preferences.getInt("first_recharge_count", 0);
        nobleMessages = new ArrayList<>();
        activityList = new ArrayList<>();
        pendingActivities = new ArrayList<>();
        surpassList = new ArrayList<>();
        EventBus.getDefault().register(this);
        EventBus.getDefault().post(new EventBusMessage(52));

        liveController = new LiveController(this);

        // The layout is set before anything below looks up views; initViews and the comment list
        // setup depend on it.
        setContentView(R.layout.activity_player);

        registerSoftKeyListener();

        // A logged-out user gets a toast and the activity closes; nothing after this return runs.
        if (YZBApplication.getInstance().isLogout()) {
            ToastUtils.show(this, R.string.push_message_advise);
            finish();
            return;
        }
        SessionUtils.init(this);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_close_current_video_player_game");
        intentFilter.addAction("action_close_current_video_player");
        intentFilter.addAction("action_e_coin_change");
        intentFilter.addAction("action_show_new_message_icon");
        intentFilter.addAction("action_hide_new_message_icon");
        intentFilter.addAction("action_show_new_chat_message");
        intentFilter.addAction("action_show_group_message_changed");
        intentFilter.addAction("update_watch_user");
        registerReceiver(liveActionReceiver, intentFilter);

        // Closes immediately when LiveSoloActivity has flagged a pending finish, before any intent
        // data is read.
        if (LiveSoloActivity.isFinishRequested) {
            finish();
            return;
        }

        // Room config values seed videoEntity so name, avatar and live state are available before
        // any network reply.
        roomConfig = (LiveRoomConfig) getIntent().getSerializableExtra("EXTRA_LIVE_ROOM_CONFIG");
        //赋值 头像、昵称、是否在直播
        if (roomConfig != null) {
            logoUrl = roomConfig.logoUrl;
            nickname = roomConfig.nickName;
            if (videoEntity == null) {
                videoEntity = new VideoEntity2();
            }
            videoEntity.setName(roomConfig.getName());
            videoEntity.setNickname(nickname);
            videoEntity.setLogourl(logoUrl);
            videoEntity.setThumb(logoUrl);
            videoEntity.setLiving(roomConfig.isLive() ? 1 : 0);
        }

        livePrepareConfig = (LivePrepareConfig) getIntent().getSerializableExtra("extra_live_config_bean");
        // Only a non-empty, all-digit string is parsed, so a signed or decimal value leaves
        // payMoneyAmount at 0.
        if (livePrepareConfig != null && !TextUtils.isEmpty(livePrepareConfig.getPayMoney()) && TextUtils.isDigitsOnly(livePrepareConfig.getPayMoney())) {
            payMoneyAmount = Integer.parseInt(livePrepareConfig.getPayMoney());
        }
        // Defaulted after the parse so later code never sees a null prepare config.
        if (livePrepareConfig == null) {
            livePrepareConfig = new LivePrepareConfig();
        }

        // Without a room config, a live-room deep link builds one marked as a live room that is
        // not yet live and not the user's own, which sends the viewer path below into
        // checkLiveRoomStatus.
        if (roomConfig == null) {
            roomConfig = new LiveRoomConfig();
            if (DeepLinkHelper.isDeepLink(getIntent())) {
                if (DeepLinkHelper.getDeepLink(getIntent()).startsWith(DeepLinkHelper.LIVE_ROOM_PREFIX)) {
                    roomConfig.setName(getIntent().getStringExtra("name"));
                    roomConfig.setLiveRoom(true);
                    roomConfig.setLive(false);
                    roomConfig.setSelfRoom(false);
                }
            }
        }

        WebSocketClient.getInstance(this).connect();
        //init views and listeners
        initViews();
        //register network receiver
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Raises this receiver's priority among receivers for the same broadcast.
        filter.setPriority(1000);
        networkReceiver = new NetworkChangeReceiver();
        registerReceiver(networkReceiver, filter);

        // commentList is created before the adapter is built on it; later code edits commentList
        // directly and then calls refresh on the adapter.
        commentList = new ArrayList<>();
        pendingComments = new ArrayList<>();
        pendingCommentList = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        commentRecycler2.setLayoutManager(layoutManager);
        // 创建动画
        DefaultItemAnimator animator = new DefaultItemAnimator();
        commentRecycler2.setItemAnimator(animator);
        // The list's size does not depend on its contents, so item changes do not trigger a
        // re-layout of the RecyclerView itself.
        commentRecycler2.setHasFixedSize(true);
        commentAdapter2 = new CommentRcvAdapter(PlayerActivity.this, commentList);
        commentRecycler2.setAdapter(commentAdapter2);
        commentRecycler2.addOnScrollListener(scrollListener);
        commentAdapter2.setOnCommentClickListener(new CommentItem.OnCommentClickListener() {
            @Override
            public void onItemClick(View view, NewComment comment) {
                // Type 7 is the follow prompt; clicking it follows only while the anchor is not
                // yet followed.
                if (comment.getType() == 7) {
                    //是否已关注
                    if (!videoEntity.isFollow()) {
                        followAnchor(null);
                    }
                } else {
                    resetControls();
                }
            }

            @Override
            public void onAvatarClick(View view, NewComment comment) {
                if (comment.getType() == 5) {
                    toggleAnchorMode(isAnchor);
                } else if (comment.getType() == 6) {
                    openCommentUser(comment);
                } else {
                    // Comments without an avatar URL ignore avatar clicks.
                    if (TextUtils.isEmpty(comment.getLogourl())) {
                        return;
                    }
                    //头像、名字点击
                    showUserProfile(comment.getName());
                    setPanelVisible(false);
                }
            }

            @Override
            public void onContentClick(View view, NewComment comment) {
                setPanelVisible(false);
                if (comment.getType() == 5) {
                    toggleAnchorMode(isAnchor);
                } else if (comment.getType() == 6) {
                    openCommentUser(comment);
                } else if (comment.getType() == 4) {
                    comment.getId();
                } else {
                    // Joining a channel from a comment is only offered while the room is live.
                    if (roomConfig.isLive()) {
                        onJoinChannel(comment.getId(), comment.getName(), comment.getNickname());
                    }
                }
            }

            @Override
            public void onLinkClick(View view, NewComment comment) {
                // The lock is set and cleared within this same call, so it only blocks a nested
                // click raised while navigation starts.
                if (commentClickLock) {
                    return;
                }
                commentClickLock = true;
                String content = comment.getContent();
                // Link content has the form "name:::::id"; for example "room:::::42" opens the
                // attestation page with name "room" and id "42".
                if (content != null && content.indexOf(":::::") != -1) {
                    String[] contents = content.split(":::::");
                    String name = contents[0];
                    String id = contents[1];
                    AttestationNavigator.start(context, AttestationNavigator
                            .Builder.create().setId(id)
                            .setType(0)
                            .setName(name).setSource(0).setFlag(true));
                }
                commentClickLock = false;
            }
        });

        if (!isAnchor) {

            // Deep links with the video prefix carry "vid", "living" and "permission"; every other
            // launch uses the extra_video_* keys. Missing values give linkState -1 and
            // maxRetryCount 0.
            if (DeepLinkHelper.isDeepLink(getIntent())) {
                if (DeepLinkHelper.getDeepLink(getIntent()).startsWith(DeepLinkHelper.VIDEO_PREFIX)) {
                    vid = getIntent().getStringExtra("vid");
                    linkState = IntentUtils.getInt(getIntent(), "living", -1);
                    maxRetryCount = IntentUtils.getInt(getIntent(), "permission", 0);
                } else {
                    vid = getIntent().getStringExtra("extra_video_id");
                    linkState = getIntent().getIntExtra("extra_video_type", -1);
                    maxRetryCount = getIntent().getIntExtra("extra_video_permission", 0);
                }
            } else {
                vid = getIntent().getStringExtra("extra_video_id");
                linkState = getIntent().getIntExtra("extra_video_type", -1);
                maxRetryCount = getIntent().getIntExtra("extra_video_permission", 0);
            }
            playUrl = getIntent().getStringExtra("extra_video_url");
            topicId = getIntent().getLongExtra("extra_topic_id", -1);
            isPlayerReady = getIntent().getBooleanExtra("is_roll_screen", false);
            allowFlip = getIntent().getBooleanExtra("extra_key_allow_flip_video", false);
            fromHotLive = getIntent().getBooleanExtra("extra_key_is_from_hot_live", false);
            fromCategoryList = getIntent().getBooleanExtra("is_from_category_video_list", false);
            barrageSuppressed = getIntent().getBooleanExtra("extra_video_type_push", false);

            // Falls back to the serialized video from the intent, then to an empty entity, so
            // videoEntity is never null past this point.
            if (videoEntity == null) {
                videoEntity = (VideoEntity2) getIntent().getSerializableExtra("video_to_watch");
                LogUtils.info("开始观看直播"," 收到的---- mCurrentVideo ---- 为空。");
                if (videoEntity == null) {
                    videoEntity = new VideoEntity2();
                }
            } else {
                // Here videoEntity came from the room config, so the displayed name and avatar are
                // taken from it.
                nickname = videoEntity.getNickname();
                logoUrl = videoEntity.getLogourl();
            }

            ApiHelper.getSimpleUser(this, videoEntity.getName(), new f<UserSimpleEntity>() {
                @Override
                public void onSuccess(Response<UserSimpleEntity> response) {
                    UserSimpleEntity data = response.body();
                    // The follow flag is only updated while the activity is alive and the reply
                    // has a body.
                    if (!isFinishing() && data != null) {
                        videoEntity.setFollow(data.isFollowed());
                    }
                }
            });

            eventReceiverHolder = new LiveFlipHelper(getApplicationContext(), verticalFlipView, vid, topicId, fromHotLive, linkState);
            eventReceiverHolder.setOnLiveCountListener(numLive -> showNoMoreLivingPopup(numLive));
            // Vertical flipping needs both the allow-flip extra and the roll-screen flag.
            flipEnabled = allowFlip && isPlayerReady;
            verticalFlipView.setFlipEnabled(flipEnabled);
            // Neighbouring videos are preloaded only when flipping is on and the link state is 1.
            if (PlayerActivity.this.allowFlip && PlayerActivity.this.isPlayerReady && PlayerActivity.this.linkState == 1 && eventReceiverHolder != null) {
                eventReceiverHolder.preload();
            }

            //空房间处理
            if (roomConfig.isLiveRoom()) {
                LogUtils.info("进入房间", "------- 空房间 ------------ ");
                checkLiveRoomStatus();
            } else {
                if (!TextUtils.isEmpty(vid)) {
                    fetchPkInfoAndJoin(vid);
                } else {
                    ToastUtils.show(context, R.string.msg_video_url_null);
                    finish();
                }

            }
        } else {
            // The anchor does not send gifts, so the gift button is hidden.
            if (findViewById(R.id.live_gift_iv) != null) {
                findViewById(R.id.live_gift_iv).setVisibility(View.GONE);
            }
        }
        //initialize controllers
        initSoloController();
        loadSelfUserInfo();

        initLinkMicManager();

        enableMarquee();
        if (BuildChannel.isFurongChannel()) {
            //初始化，默认不可见
            emptyView = ((ViewStub) findViewById(R.id.fu_rong_ending_layout)).inflate();
            // Returning true consumes touches, so the ending layout lets gestures through only
            // when both roll-screen and flipping are enabled.
            emptyView.setOnTouchListener((v, event) -> !isPlayerReady || !allowFlip);
            emptyView.setVisibility(View.GONE);
        }

        FrameGiftManager.INSTANCE.start();
        SlideGiftManager.INSTANCE.start();
        SlideGiftManager.INSTANCE.setListener(new SlideGiftManager.AnimationListener() {
            @Override
            public void onStartAnimation(ChatGiftEntity entity) {
                NewComment localComment = new NewComment();
                localComment.setType(2);
                // Gift type 6 keeps the same comment type 2 as any other gift.
                if (entity.getGtp() == 6) {
                    localComment.setType(2);
                }
                // Gift type 14 is shown as a mystery gift.
                localComment.setIsMysteryGift(entity.getGtp() == 14);
                localComment.setNickname(entity.getNk());
                // A custom gift message replaces the default text; otherwise it reads like "Rose x
                // 3" from the gift name and count.
                if (!TextUtils.isEmpty(entity.getGctm())) {
                    localComment.setCustomContent(entity.getGctm());
                } else {
                    localComment.setContent(entity.getGnm() + " x " + entity.getGcnt());
                }
                onNewComment2(localComment);
            }
        });
        initEnvelopViews();
    }


    private void showNoMoreLivingPopup(final int numLive) {
        // Any visible popup is closed first, so a later count above zero leaves nothing on screen.
        if (null != popupWindow && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        // The popup appears only for a viewer who came from the hot list when no live videos
        // remain.
        if (!isAnchor && fromHotLive && 0 == numLive) {
            resetViewsForVideoSwitch();
            // The popup is built once and reused on later calls.
            if (popupWindow == null) {
                View contentView = LayoutInflater.from(PlayerActivity.this).inflate(R.layout.popu_no_more_living_video, null);
                popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                AppCompatTextView appCompatTextView = contentView.findViewById(R.id.popup_no_more_living_video_btn);
                appCompatTextView.setOnClickListener(view -> {
                    closePopupAndFinish(view);
                });
                popupWindow.setFocusable(true);
                popupWindow.setTouchable(true);
                popupWindow.setOutsideTouchable(true);
            }
            popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        }
    }

    private void closePopupAndFinish(View view) {
        if (null != popupWindow) {
            popupWindow.dismiss();
        }
        finish();
    }


    /**
     * 关注主播
     */
    private void followAnchor(View view) {
        // An empty vid is filled from videoEntity before the follow request.
        if (TextUtils.isEmpty(vid) && videoEntity != null) {
            vid = videoEntity.getVid();
        }
        ApiHelper.postUserData(context, videoEntity.getName(), vid, new f<DataEntity>() {
            @Override
            public void onSuccess(Response<DataEntity> response) {
                DataEntity data = (DataEntity) response.body();
                // Success handling runs only when the reply has a body.
                if (data != null) {
                    // view is null when the follow comes from a comment click, so there is nothing
                    // to hide.
                    if (view != null) {
                        view.setVisibility(View.GONE);
                    }
                    videoEntity.setFollow(true);
                    ToastUtils.show(getApplicationContext(), R.string.msg_follow_success);

                    followText.setVisibility(View.GONE);
                    followedIcon.setVisibility(View.VISIBLE);
                    // The guard tip is shown once; the control key marks it as seen.
                    if (!preferences.getBoolean("key_show_guard_tip", false) && guardTipView != null) {
                        guardTipView.setControlKey("key_show_guard_tip");
                        guardTipView.setContent(getString(R.string.click_open_guard));
                        guardTipView.setVisibility(View.VISIBLE);
                    }
                    // The follow prompt comment is removed from the list once following succeeds.
                    if (followTipComment != null) {
                        commentList.remove(followTipComment);
                        commentAdapter2.refresh();
                    }
                    addLocalMessage();
                }
            }

            @Override
            public void onLotusError(int code, String err) {
                super.onLotusError(code, err);
                UserAgentUtils.handleError(err);
            }
        });
    }

    /**
     * 添加本地引导消息
     */
    private void addLocalMessage() {
        // Type 8 is the local guidance message added after a successful follow.
        final NewComment localComment = new NewComment();
        localComment.setType(8);
        localComment.setContent("本地消息");
        commentList.add(localComment);
        commentAdapter2.refresh();
        // The list was just appended to, so size() - 1 is always a valid last index.
        commentRecycler2.smoothScrollToPosition(commentList.size() - 1);
    }

    /**
     * 检测房间是否在直播
     */
    protected void checkLiveRoomStatus() {
        LogUtils.info("进入房间", "------- 空房间检查 ------------ ");
        // Without a room name there is nothing to query, so the room is left without a request.
        if (TextUtils.isEmpty(roomConfig.getName())) {
            exitRoom();
            return;
        }
        ApiHelper.getLiveRoom(this, roomConfig.getName(), new f<LiveRoomEntity2>() {
            @Override
            public void onSuccess(Response<LiveRoomEntity2> response) {
                final LiveRoomEntity2 data = response.body();
                // Replies that arrive after the activity starts finishing, or have no body, are
                // ignored.
                if (isFinishing() || data == null) {
                    return;
                }
                // The seat list is shown only while the room is live.
                if (data.isLiving()) {
                    seatRecycler.setVisibility(View.VISIBLE);
                } else {
                    seatRecycler.setVisibility(View.GONE);
                }
                roomConfig.setLive(data.isLiving());
                vid = data.getVid();
                // A live room with a vid loads its stream; otherwise vid becomes the room name and
                // the empty room is joined.
                if (data.isLiving() && !TextUtils.isEmpty(data.getVid())) {
                    showLoading();
                    hideBottomBar();
                    // Orientation comes from the current video, or 0 when there is none.
                    loadPrepareInfo(data.getVid(),videoEntity != null ? videoEntity.getHorizontal() : 0);
                } else {
                    vid = roomConfig.getName();
                    joinRoom("");
                }
            }

            @Override
            public void onLotusError(int code, String err) {
                super.onLotusError(code, err);
                UserAgentUtils.handleError(err);
                // Both the business error and the transport error leave the room, so a failed
                // lookup never leaves a blank player.
                exitRoom();
            }

            @Override
            public void onError(Response<LiveRoomEntity2> response) {
                super.onError(response);
                exitRoom();
            }
        });
    }


}
