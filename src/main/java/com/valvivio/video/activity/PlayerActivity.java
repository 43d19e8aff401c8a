package com.valvivio.video.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;
import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.brivatix.ui.dialog.ReceiveAwardDialog;
import com.brivatix.ui.dialog.ReceiveNobleDialog;
import com.brivatix.utils.ViewGuideUtils;
import com.ksyun.media.player.KSYTextureView;
import com.valvivio.video.activity_new.dialog.CountDownDialog;
import com.valvivio.video.activity_new.dialog.GameDialog;
import com.valvivio.video.activity_new.dialog.LiveBottomDialog;
import com.valvivio.video.activity_new.dialog.LiveGuardDialog;
import com.valvivio.video.activity_new.dialog.LiveNoticeDialog;
import com.valvivio.video.activity_new.dialog.LiveShareDialog;
import com.valvivio.video.activity_new.dialog.MoreActionDialog;
import com.valvivio.video.activity_new.dialog.PkMatchDialog;
import com.valvivio.video.activity_new.dialog.RedEnvelopeGrabDialog;
import com.valvivio.video.activity_new.dialog.SurpassDialog;
import com.valvivio.video.activity_new.dialog.UserInfoDialog;
import com.valvivio.video.adapter.WatchingUserAdapter;
import com.valvivio.video.adapter.recycler.CommentRcvAdapter;
import com.valvivio.video.adapter.recycler.GiftQuantityRcvAdapter;
import com.valvivio.video.adapter_new.GrabSeatAdapter;
import com.valvivio.video.base.BasePlayerActivity;
import com.valvivio.video.bean.LiveRoomConfig;
import com.valvivio.video.bean.NobleOpenMessageEntity;
import com.valvivio.video.bean.guard.GuardOptionsEntity;
import com.valvivio.video.bean.pk.PkInInfoEntity;
import com.valvivio.video.bean.pk.PkMatchEntity;
import com.valvivio.video.bean.socket.ChatMessageEntity;
import com.valvivio.video.bean.socket.NewComment;
import com.valvivio.video.bean.socket.WatchingUserEntity;
import com.valvivio.video.bean.user.BaseUserEntity;
import com.valvivio.video.bean.userinfo.UserBaseEntity;
import com.valvivio.video.bean.video.CountDownEntity;
import com.valvivio.video.bean.video.GameInPlayerEntity;
import com.valvivio.video.bean.video.LiveActivityEntity;
import com.valvivio.video.bean.video.LivePrepareConfig;
import com.valvivio.video.bean.video.SeatInfoEntity;
import com.valvivio.video.bean.video2.VideoEntity2;
import com.valvivio.video.bean.video2.VideoPrepareEntity;
import com.valvivio.video.dialog.GrabSeatDialog;
import com.valvivio.video.dialog.KickUserResultDialog;
import com.valvivio.video.dialog.LiveRecommendDialog;
import com.valvivio.video.dialog.LiveTipDialog;
import com.valvivio.video.dialog.RedEnvelopeListDialog;
import com.valvivio.video.dialog.RedEnvelopeOpenDialog;
import com.valvivio.video.dialog.RedEnvelopeResultDialog;
import com.valvivio.video.dialog.RedEnvelopeTimerDialog;
import com.valvivio.video.dialog.RiceRollContributorListDialog;
import com.valvivio.video.listener.AnimationListenerAdapter;
import com.valvivio.video.live.LiveAnimationManager;
import com.valvivio.video.live.LiveChatManager;
import com.valvivio.video.live.LiveGuideController;
import com.valvivio.video.live.LivePrepareHelper;
import com.valvivio.video.live.LiveRoomController;
import com.valvivio.video.live.LiveWatchTimer;
import com.valvivio.video.live.fragment.LiveSignInFragment;
import com.valvivio.video.live.link_mic.LinkMicManager;
import com.valvivio.video.live.link_mic.MicLivingButton;
import com.valvivio.video.live.pk.PkClientViewManager;
import com.valvivio.video.live.pk.PkManager;
import com.valvivio.video.live.solo.manager.SoloController;
import com.valvivio.video.live.solo.manager.SoloManager;
import com.valvivio.video.manager.VideoStateManager;
import com.valvivio.video.mvp.view.dialog.ChatDialog;
import com.valvivio.video.mvp.view.dialog.FirstRechargeDialog;
import com.valvivio.video.mvp.view.dialog.LiveActionDialog;
import com.valvivio.video.mvp.view.dialog.YZBFirstRechargeSendLotteryDialog;
import com.valvivio.video.mvp.view.gift.FrameSurfaceView;
import com.valvivio.video.mvp.view.gift.SlideInOutView;
import com.valvivio.video.mvp.view.graffiti.GraffitiDisplayView;
import com.valvivio.video.mvp.view.live_pager.LiveViewPager;
import com.valvivio.video.preferences.UserPreferences;
import com.valvivio.video.utils.PlayerHelper;
import com.valvivio.video.view.BarrageAnimationView;
import com.valvivio.video.view.CircularProgressView;
import com.valvivio.video.view.ClickableRelativeLayout;
import com.valvivio.video.view.GameView;
import com.valvivio.video.view.GiftRankViewWrapper;
import com.valvivio.video.view.GuideTipView;
import com.valvivio.video.view.JoinAnimationView;
import com.valvivio.video.view.LotteryDrawView;
import com.valvivio.video.view.MarqueeRunWayTextView;
import com.valvivio.video.view.MarqueeView;
import com.valvivio.video.view.MediaController;
import com.valvivio.video.view.MyRecyclerView;
import com.valvivio.video.view.MyUserPhoto;
import com.valvivio.video.view.VerticalFlipViewWrapper;
import com.valvivio.video.view.bubble.BubbleFigureView;
import com.valvivio.video.view.bubble.BubbleView;
import com.valvivio.video.view.controller.EndViewController;
import com.valvivio.video.view.level.LevelNoticeAnimationView;
import com.valvivio.video.view.luckyreward.RewardReceiveView;
import com.valvivio.video.view_new.ProgressRelativeLayout;
import com.valvivio.video.view_new.marqueeview.SurfaceMarqueeView;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Player screen for a live or recorded video. It implements the callbacks for video state, mic
 * linking, solo mode and the gift rank view, so those components report straight back to it. The
 * shown part reacts to broadcast actions and switches between the main panel and the clear-screen
 * panel on horizontal flings.
 */
public class PlayerActivity extends BasePlayerActivity implements View.OnClickListener, VideoStateManager.Callback,
        LinkMicManager.Listener, SoloController.Listener, GiftRankViewWrapper.Callback {
    protected int videoWidth;
    protected int videoHeight;
    protected PlayerHandler handler;
    protected int watchingCount;
    protected int likeCount;
    protected int giftCount;
    protected int commentCount;
    protected long riceRollCount;
    protected long startRiceRollCount;
    protected LiveRoomConfig roomConfig;
    /**
     * When true, horizontal flings no longer switch panels.
     */
    protected boolean isLandscape;
    /**
     * While true, flings do not switch panels, and swiping back does not re-enable the bubble
     * view.
     */
    public boolean isMicLinking;
    protected long liveStartTime;
    protected VideoStateManager videoStateManager;
    protected View loadingView;
    protected TextView loadingText;
    public ImageView loadingImage;
    protected ImageView coverImage;
    protected AnimationDrawable loadingAnimation;
    protected VerticalFlipViewWrapper verticalFlipView;
    protected ViewFlipper viewFlipper;
    public LiveRoomController liveRoomController;
    FrameLayout videoContainer;
    ImageView backgroundImage;
    protected TextView titleText;
    protected View runwayLayout;
    protected AppCompatImageView runwayIcon;
    protected MarqueeRunWayTextView runwayText;
    protected AppCompatTextView runwayNameText;
    ValueAnimator runwayEnterAnimator;
    ValueAnimator runwayExitAnimator;
    ValueAnimator runwayScrollAnimator;
    AnimatorSet runwayAnimatorSet;
    protected int runwayIndex;
    protected SurfaceMarqueeView surfaceMarqueeView;
    LiveActionDialog liveActionDialog;
    public SoloManager soloManager;
    protected View pkLayout;
    protected View pkResultLayout;
    protected ImageView pkResultImage;
    protected View pkProgressLayout;
    protected View pkLeftLayout;
    protected View pkRightLayout;
    protected TextView pkTimeText;
    public View pkContainer;
    protected PkManager pkManager;
    protected PkClientViewManager pkClientViewManager;
    protected LinkMicManager linkMicManager;
    ImageView shareImage;
    ImageView moreImage;
    ImageView giftImage;
    ImageView chatImage;
    ImageView commentImage;
    ImageView closeImage;
    ImageView praiseImage;
    ImageView rankImage;
    ImageView screenshotImage;
    ImageView recordImage;
    protected LinearLayout.LayoutParams commentLayoutParams;
    protected RelativeLayout.LayoutParams bubbleLayoutParams;
    protected FrameLayout graffitiContainer;
    protected GraffitiDisplayView graffitiDisplayView;
    protected FrameLayout.LayoutParams graffitiLayoutParams;
    public int liveSeconds;
    protected LivePrepareConfig livePrepareConfig;
    public boolean isPkMode;
    public PkInInfoEntity pkInInfo;
    public boolean isPkStarted;
    public boolean isPkFinished;
    protected TextView nicknameText;
    protected View grabSeatLayout;
    protected GrabSeatDialog grabSeatDialog;
    protected RecyclerView grabSeatRecycler;
    protected GrabSeatAdapter grabSeatAdapter;
    protected boolean isGrabSeatShown;
    protected RedEnvelopeListDialog redEnvelopeListDialog;
    protected RedEnvelopeGrabDialog redEnvelopeGrabDialog;
    protected RedEnvelopeOpenDialog redEnvelopeOpenDialog;
    protected RedEnvelopeOpenDialog timedEnvelopeOpenDialog;
    protected RedEnvelopeResultDialog redEnvelopeResultDialog;
    /**
     * Only the list reference is volatile. Adding to or removing from the list itself gets no
     * visibility or atomicity guarantee from this.
     */
    protected volatile List<ChatMessageEntity.RedEnvelop> redEnvelopList;
    protected volatile List<ChatMessageEntity.RedEnvelop> timedRedEnvelopList;
    protected volatile List<ChatMessageEntity.RedEnvelop> pendingRedEnvelopList;
    private boolean isPaused;
    private int retryCount;
    private PowerManager.WakeLock wakeLock;
    private KSYTextureView videoView;
    private FrameLayout videoLayout;
    private TextView bufferingText;
    private View bufferingView;
    private LinearLayout bufferingLayout;
    public int micState;
    protected int pkScore;
    protected boolean isPkTimeout;
    protected String captureTip;
    protected GameView gameView;
    protected LotteryDrawView lotteryDrawView;
    protected ImageView lotteryIcon;
    protected MarqueeView marqueeView;
    public GuardOptionsEntity guardOptions;
    LiveViewPager liveViewPager;
    protected boolean isGuardOpened;
    Dialog giftAwardDialog;
    ChatMessageEntity.GiftAwardEntity giftAward;
    int giftAwardCount;
    protected boolean isCommentEnabled;
    protected int commentMaxCount;
    protected CommentRcvAdapter fansCommentAdapter;
    protected TextView idText;
    private ImageView anchorLevelImage;
    private ImageView nobleImage;
    private ImageView guardImage;
    private ImageView vipImage;
    private View countDownLayout;
    private TextView countDownTopText;
    private TextView countDownBottomText;
    private CircularProgressView countDownProgressTop;
    private CircularProgressView countDownProgressBottom;
    private View countDownHintTop;
    private View countDownHintBottom;
    private View envelopeTopView;
    private View envelopeBottomView;
    private View envelopeLayout;
    private ImageView closeIcon;
    private ViewGroup rootLayout;
    private View topBar;
    private View bottomBar;
    private View commentLayout;
    private View giftLayout;
    private MediaController mediaController;
    private AnimationDrawable bufferingAnimation;
    private View errorView;
    private View clearScreenHint;
    private Dialog loadingDialog;
    private TextView networkTipText;
    private TextView watchCountText;
    private TextView riceRollText;
    private ImageView followIcon;
    private LinearLayout captureLayout;
    private ImageView captureButton;
    private ChatDialog chatDialog;
    private List<NewComment> pendingComments;
    private List<NewComment> fansComments;
    private NewComment lastComment;
    private boolean isFollowed;
    private boolean isFirstLoad;
    private boolean isPlayerStarted;
    private boolean isBuffering;
    private boolean isStopped;
    private LiveWatchTimer watchTimer;
    private long bufferStartTime;
    private long playStartTime;
    private PlayerTask playerTask;
    protected TextView followText;
    private RiceRollContributorListDialog contributorListDialog;
    private RewardReceiveView rewardReceiveView;
    private List<ImageView> flashIcons;
    private long guideShowTime;
    private List<NobleOpenMessageEntity> nobleMessages;
    private boolean isNobleShowing;
    private boolean isGuardShowing;
    private SeatInfoEntity seatInfo;
    private boolean isSoloMode;
    private int soloState;
    private String soloId;
    private PkMatchEntity pkMatch;
    private PkMatchDialog pkMatchDialog;
    private List<LiveActivityEntity> activityList;
    private List<LiveActivityEntity> bannerActivityList;
    private boolean isCountDownShown;
    private CountDownDialog countDownDialog;
    private CountDownEntity countDown;
    private RecyclerView giftQuantityRecycler;
    private GiftQuantityRcvAdapter giftQuantityAdapter;
    private GestureDetector gestureDetector;
    private View clearPanel;
    private ViewGroup animationLayout;
    private JoinAnimationView joinAnimationView;
    private BarrageAnimationView barrageAnimationView;
    private FrameSurfaceView frameSurfaceView;
    private SlideInOutView slideInOutView;
    private LevelNoticeAnimationView levelNoticeView;
    private LiveAnimationManager animationManager;
    private long lastClickTime;
    private String playUrl;
    private View gameEntryView;
    private RelativeLayout gameLayout;
    private RelativeLayout.LayoutParams gameLayoutParams;
    private RelativeLayout webGameLayout;
    private EndViewController topViewController;
    private EndViewController bottomViewController;
    private EndViewController sideViewController;
    private LiveChatManager chatManager;
    protected MyUserPhoto anchorAvatar;
    private com.bumptech.glide.request.a.j<Bitmap> avatarTarget;
    private com.bumptech.glide.request.a.j<Bitmap> backgroundTarget;
    private UserBaseEntity userBaseInfo;
    private UserInfoDialog userInfoDialog;
    private boolean isUserInfoShown;
    private ImageView micIcon;
    private MicLivingButton micLivingButton;
    private TextView micStateText;
    private TextView micTimeText;
    private View micLayout;
    private GuideTipView micGuideTip;
    private GuideTipView giftGuideTip;
    private KickUserResultDialog kickUserResultDialog;
    private ImageView signInIcon;
    private LiveSignInFragment signInFragment;
    private Handler uiHandler;
    private BaseUserEntity selfUser;
    private String anchorName;
    private String anchorNickname;
    private String anchorLogoUrl;
    private int anchorLevel;
    private String noticeText;
    private TextView noticeTextView;
    private LiveNoticeDialog liveNoticeDialog;
    private LiveGuardDialog guardDialog;
    private ViewGroup hornRunwayLayout;
    private View hornRunwayView;
    private AppCompatTextView hornRunwayText;
    private PlayerHandler delayHandler;
    private Animation captureAnimation;
    private List<ChatMessageEntity.SurpassEntity> surpassList;
    private SurpassDialog surpassDialog;
    private PlayerHelper playerHelper;
    private VideoPrepareEntity prepareEntity;
    private LivePrepareHelper prepareHelper;
    private View firstRechargeView;
    private View lotteryView;
    private boolean isFirstRechargeShown;
    private boolean isLotteryShown;
    private ImageView firstRechargeIcon;
    private ImageView lotteryEntryIcon;
    private YZBFirstRechargeSendLotteryDialog firstRechargeDialog;
    private FirstRechargeDialog firstRechargeTipDialog;
    private NewComment followTipComment;
    private LiveShareDialog shareDialog;
    private LiveBottomDialog bottomDialog;
    protected ProgressRelativeLayout progressLayout;
    private View bubbleLayout;
    private LinearLayout bubbleContainer;
    private BubbleFigureView bubbleFigureView;
    private TextView bubbleTitleText;
    private TextView bubbleContentText;
    private ImageView bubbleCloseIcon;
    private LiveTipDialog tipDialog;
    private GameDialog gameDialog;
    private GameInPlayerEntity gameInfo;
    private NewComment tempComment;
    private PopupWindow rewardPopup;
    private AppCompatImageView rewardPicView;
    private AppCompatTextView rewardTextView;
    private AppCompatTextView rewardButton;
    private io.reactivex.disposables.Disposable countdownDisposable;
    private ObjectAnimator flipAnimator;
    private View flipView;
    private int flipIndex;
    private AppCompatCheckedTextView fansChannelCheck;
    private MoreActionDialog moreActionDialog;
    private ImageView moreIcon;
    private PopupWindow guidePopup;
    private ReceiveNobleDialog receiveNobleDialog;
    private ReceiveAwardDialog receiveAwardDialog;
    private LiveRecommendDialog liveRecommendDialog;
    private boolean isRecommendShown;
    private boolean isClosing;
    private RecyclerView rankRecycler;
    private RelativeLayout rankLayout;
    private ImageView rankFirstImage;
    private ImageView rankSecondImage;
    private ImageView rankThirdImage;
    private TextView rankText;
    private LiveGuideController guideController;
    private GuideTipView followGuideTip;
    private GuideTipView chatGuideTip;
    private GuideTipView shareGuideTip;
    private GuideTipView guardGuideTip;
    private ImageView guideImage;
    private boolean isGuideShown;
    private boolean isGuideFinished;
    protected ImageView shareIcon;
    private AppCompatCheckedTextView allChannelCheck;
    private View channelLayout;
    private View channelDivider;
    private RecyclerView channelRecycler;
    private boolean isChannelShown;
    private RedEnvelopeTimerDialog redEnvelopeTimerDialog;
    private View redEnvelopeLayout;
    private AppCompatTextView redEnvelopeTitleText;
    private AppCompatTextView redEnvelopeTimeText;
    private AppCompatImageView redEnvelopeIcon;
    private CountDownTimer redEnvelopeTimer;
    private CountDownTimer grabDelayTimer;
    private ChatMessageEntity.RedEnvelop currentRedEnvelop;
    private ChatMessageEntity.RedEnvelop nextRedEnvelop;
    private View envelopeTopEntry;
    private View envelopeBottomEntry;
    protected ConvenientBanner banner;
    protected View bannerLayout;
    protected MyRecyclerView commentRecycler;
    protected BubbleView bubbleView;
    protected ClickableRelativeLayout clickableLayout;
    protected com.cocosw.bottomsheet.BottomSheet bottomSheet;
    protected Dialog confirmDialog;
    protected Dialog reportDialog;
    protected Dialog exitDialog;
    protected RecyclerView watchingUserRecycler;
    protected CommentRcvAdapter commentAdapter;
    protected List<NewComment> commentList;
    protected List<WatchingUserEntity> watchingUsers;
    protected WatchingUserAdapter watchingAdapter;
    protected UserPreferences userPreferences;
    protected boolean isPlaying;
    public VideoEntity2 videoEntity;
    private int resolutionIndex = -1;
    protected String vid = "";
    protected String liveTopic = "";
    protected long lastRiceRollCount = -1L;
    private boolean isMuted = false;
    private boolean isAudioOnly = false;
    private boolean isRetrying = false;
    private boolean isErrorShown = false;
    private long elapsedTime = 0L;
    /**
     * Index of the panel shown in the view flipper. The fling handler only ever moves it between
     * 0, the main panel, and 1, the clear-screen panel.
     */
    protected int currentPageIndex = 0;
    private String lastVid = "";
    private int currentIndex = -1;
    private boolean isResolutionChanging = false;
    private List<EndViewController> viewControllers = new ArrayList<>();
    public int currentResolution = 1;
    protected boolean isGameMode = false;
    protected boolean isGameStarted = false;
    private boolean isSoloStarted = false;
    protected boolean isSignedIn = false;
    private boolean isGuardDialogShown = false;
    private int giftComboCount = 0;
    private String giftComboId = "";
    private int punishTime = 30;
    private boolean isPlayingPk = true;
    protected boolean autoPlay = true;
    private boolean isSharingNoticeShown = true;
    private int countDownSeconds = 300;
    private String countDownId = "";
    private boolean isFirstFrame = true;
    /**
     * 50 is only the initial capacity. An ArrayList grows past it, so this does not cap how many
     * entries can queue.
     */
    protected List<ChatMessageEntity.RunwayEntity> runwayList = new ArrayList<>(50);
    private List<ChatMessageEntity.TopRunway> topRunwayList = new ArrayList<>(50);
    /**
     * Volatile so that a write from one thread is seen by reads on another. It starts true,
     * meaning nothing is running yet.
     */
    private volatile boolean runwayIdle = true;
    private boolean isCaptureHidden = false;
    int reconnectCount = 0;
    int reconnectDelay = 10000;
    /**
     * Each branch matches one action string, and the first match wins. Every branch checks the
     * intent for null before it reads the action.
     */
    private BroadcastReceiver actionReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Closing goes through closePlayer, while the game variant below only calls finish().
            // The isFinishing() check keeps a second broadcast from closing an activity that is
            // already finishing.
            if (null != intent && "action_close_current_video_player".equals(intent.getAction())) {
                if (!isFinishing()) {
                    closePlayer();
                }
            } else if (null != intent && intent.getAction().equals("action_close_current_video_player_game")) {
                if (!isFinishing()) {
                    finish();
                }
            } else if (null != intent && intent.getAction().equals("action_e_coin_change")) {
                // The asset data is refreshed before the views that show it are updated. The open
                // chat dialog also shows a balance, so it is told to refresh too.
                refreshUserAsset();
                updateAssetViews();
                if (chatDialog != null) chatDialog.refreshBalance();

            } else if (null != intent && "action_show_new_message_icon".equals(intent.getAction())) {
                // The show and hide actions both call the same update, so one method has to handle
                // both states.
                updateMessageIcon();

            } else if (null != intent && "action_hide_new_message_icon".equals(intent.getAction())) {
                updateMessageIcon();

            } else if (null != intent && intent.getAction().equals("action_show_new_chat_message")) {

                // A new chat message passes 0, and a group message change passes 1.
                updateChatMessageBadge(0);

            } else if (null != intent && intent.getAction().equals("action_show_group_message_changed")) {
                updateChatMessageBadge(1);
            } else if (null != intent && intent.getAction().equals("update_watch_user")) {
                // The entry is updated under the name of the user stored in preferences on this
                // device.
                String name = UserPreferences.getInstance(activityContext).getUserName();
                // If an extra is missing, guardId falls back to -1 and level falls back to 0.
                int guardId = intent.getIntExtra("guardId", -1);
                int level = intent.getIntExtra("level", 0);
                updateWatchUserGuard(name, guardId, level);
            }
        }
    };
    /**
     * Horizontal flings move between the main panel and the clear-screen panel. Only the x
     * distance decides; velocity is ignored.
     */
    private GestureDetector.OnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {

        @Override
        public boolean onFling(MotionEvent startEvent, MotionEvent endEvent, float velocityX, float velocityY) {
            // Either event can be null. Such a fling is ignored and not consumed.
            if (startEvent != null && endEvent != null) {
                // While the game view is visible, flings are left for the game and never switch
                // panels.
                if (gameView.getVisibility() == View.VISIBLE) {
                    return false;
                }
                // Panels only switch in portrait when no mic link is active. Otherwise the fling
                // is not consumed.
                if (!isMicLinking && !isLandscape) {
                    // swipe to the left: show the clear-screen panel
                    if (startEvent.getX() - endEvent.getX() > 120.0F) {
                        // The index stops at 1, so another left swipe on the clear panel changes
                        // nothing but is still consumed.
                        if (currentPageIndex < 1) {
                            currentPageIndex++;
                            viewFlipper.setInAnimation(AnimationUtils.loadAnimation(getApplicationContext(),
                                    com.ccvideo.R.anim.pannel_right_in));
                            viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(getApplicationContext(),
                                    com.ccvideo.R.anim.pannel_left_out));
                            // The listener is attached to the in-animation before showNext(), so
                            // it fires when this transition ends.
                            viewFlipper.getInAnimation().setAnimationListener(new AnimationListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    // This runs only if the clear panel is still the current view
                                    // when the animation ends. If the user has swiped back by
                                    // then, the capture views stay hidden.
                                    if (viewFlipper.getCurrentView() == clearPanel) {
                                        // The capture guide shows only when a capture tip is set.
                                        // When the guide finishes, the capture button appears
                                        // unless capture has been hidden.
                                        if (!TextUtils.isEmpty(captureTip)) {
                                            ViewGuideUtils.showGuide(activityContext,
                                                    findViewById(com.ccvideo.R.id.image_screen_capture),
                                                    new Function0<Unit>() {
                                                        @Override
                                                        public Unit invoke() {
                                                            if (captureButton != null && !isCaptureHidden) {
                                                                captureButton.setVisibility(View.VISIBLE);
                                                            }
                                                            return null;
                                                        }
                                                    });
                                        }
                                        if (captureLayout != null) {
                                            captureLayout.setVisibility(View.VISIBLE);
                                        }
                                        if (clearScreenHint != null) {
                                            clearScreenHint.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                            });
                            viewFlipper.showNext();
                            // Bubbles are switched off while the clear panel is shown. Swiping
                            // back switches them on again only under the conditions below.
                            bubbleView.setEnabled(false);
                            // Message 563 is posted after 1000 ms in every case except a live room
                            // that is not currently live. Swiping back removes it, so it only
                            // fires if the clear panel is still shown a second later.
                            if (!roomConfig.isLiveRoom() || roomConfig.isLive()) {
                                handler.sendEmptyMessageDelayed(563, 1000L);
                            }
                        }
                        // A long enough left swipe is always consumed, even when the index could
                        // not move.
                        return true;
                    }
                    // swipe to the right: back to the main panel
                    if (startEvent.getX() - endEvent.getX() < -120.0F) {
                        // Only moves back from the clear panel. On the main panel the swipe is
                        // consumed and does nothing.
                        if (currentPageIndex > 0) {
                            currentPageIndex--;
                            viewFlipper.setInAnimation(AnimationUtils.loadAnimation(getApplicationContext(),
                                    com.ccvideo.R.anim.pannel_left_in));
                            viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(getApplicationContext(),
                                    com.ccvideo.R.anim.pannel_right_out));
                            viewFlipper.showPrevious();
                            // The bubble view comes back only when no mic link is active and the
                            // video does not belong to the user stored in preferences.
                            if (!isMicLinking && videoEntity != null
                                    && !videoEntity.getName()
                                    .equals(UserPreferences.getInstance(getApplicationContext()).getUserName())) {
                                bubbleView.setEnabled(true);
                            }
                            // These are hidden in the reverse of the order they were shown. The
                            // capture layout and button become INVISIBLE and keep their space,
                            // while the hint becomes GONE.
                            if (captureLayout != null) {
                                captureLayout.setVisibility(View.INVISIBLE);
                            }
                            if (captureButton != null) {
                                captureButton.setVisibility(View.INVISIBLE);
                            }
                            if (clearScreenHint != null) {
                                clearScreenHint.setVisibility(View.GONE);
                            }
                            // Drops the pending 563 message, so it cannot fire after the user has
                            // left the clear panel.
                            handler.removeMessages(563);
                            // The capture animation is cancelled and cleared, so a later swipe
                            // starts without a stale reference.
                            if (captureAnimation != null) {
                                captureAnimation.cancel();
                                captureAnimation = null;
                            }
                        }
                        return true;
                    }
                    // A fling shorter than 120 px in either direction is not consumed.
                    return false;
                }
                return false;
            }
            return false;
        }
    };
    public boolean isPanelLocked = false;
}
