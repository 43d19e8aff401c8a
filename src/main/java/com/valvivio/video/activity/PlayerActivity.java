package com.valvivio.video.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.SystemClock;
import android.text.Editable;
import android.text.Html;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.CycleInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;
import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.brivatix.guide.GiftIconGuide;
import com.brivatix.guide.SendGiftGuide;
import com.brivatix.network.ResponseObserver;
import com.brivatix.network.api.TaskApi;
import com.brivatix.network.api.UserApi;
import com.brivatix.network.bean.AwardListEntity;
import com.brivatix.network.bean.RecommendUserEntity;
import com.brivatix.network.bean.RecommendUserLiveEntity;
import com.brivatix.network.response.FailResponse;
import com.brivatix.ui.dialog.ReceiveAwardDialog;
import com.brivatix.ui.dialog.ReceiveNobleDialog;
import com.brivatix.ui.view.BlurryImageView;
import com.brivatix.guide.GuideHelper;
import com.bumptech.glide.Glide;
import com.ccvideo.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cocosw.bottomsheet.BottomSheet;
import com.google.gson.reflect.TypeToken;
import com.ksyun.media.player.IMediaPlayer;
import com.ksyun.media.player.KSYTextureView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.b.f;
import com.lzy.okgo.b.g;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.valvivio.flavor.activity.HomeTabActivity;
import com.valvivio.share.bean.ShareContent;
import com.valvivio.video.activity.live.LiveSoloActivity;
import com.valvivio.video.activity_new.UserCenterActivity;
import com.valvivio.video.activity_new.dialog.AwardDialog;
import com.valvivio.video.activity_new.dialog.BenchDialog;
import com.valvivio.video.activity_new.dialog.CountDownDialog;
import com.valvivio.video.activity_new.dialog.FansTaskDialog;
import com.valvivio.video.activity_new.dialog.GameDialog;
import com.valvivio.video.activity_new.dialog.GuardInfoDialog;
import com.valvivio.video.activity_new.dialog.LiveNoticeDialog;
import com.valvivio.video.activity_new.dialog.LiveRoomDialog;
import com.valvivio.video.activity_new.dialog.MoreActionDialog;
import com.valvivio.video.activity_new.dialog.NobleOpenDialog;
import com.valvivio.video.activity_new.dialog.PkMatchDialog;
import com.valvivio.video.activity_new.dialog.PriceDifferenceDialog;
import com.valvivio.video.activity_new.dialog.RecorderMoreDialog;
import com.valvivio.video.activity_new.dialog.RedEnvelopeGrabDialog;
import com.valvivio.video.activity_new.dialog.RedPackDialog;
import com.valvivio.video.activity_new.dialog.SpikeRankDialog;
import com.valvivio.video.activity_new.dialog.UserCardDialog;
import com.valvivio.video.activity_new.dialog.UserInfoDialog;
import com.valvivio.video.activity_new.dialog.UserTaskDialog;
import com.valvivio.video.activity_new.dialog.YuanbaoMallDialog;
import com.valvivio.video.activity_new.helper.LiveRoomHelper;
import com.valvivio.video.adapter.GameInPlayerAdapter;
import com.valvivio.video.adapter.RecorderMoreDialogAdapter;
import com.valvivio.video.adapter.WatchingUserAdapter;
import com.valvivio.video.adapter.base.recycler.CommonRcvAdapter;
import com.valvivio.video.adapter.item.CommentItem;
import com.valvivio.video.adapter.recycler.CommentRcvAdapter;
import com.valvivio.video.adapter.recycler.GiftQuantityRcvAdapter;
import com.valvivio.video.adapter_new.GrabSeatAdapter;
import com.valvivio.video.api.ApiCallback;
import com.valvivio.video.api.ApiHelper;
import com.valvivio.video.api.ApiUrls;
import com.valvivio.video.api.LiveContract;
import com.valvivio.video.api.SessionUtils;
import com.valvivio.video.api.UserAgentUtils;
import com.valvivio.video.app.DeepLinkHelper;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.base.BasePlayerActivity;
import com.valvivio.video.bean.DataEntity;
import com.valvivio.video.bean.FansOptionsEntity;
import com.valvivio.video.bean.GiftAllBean;
import com.valvivio.video.bean.LiveRoomConfig;
import com.valvivio.video.bean.NobleOpenMessageEntity;
import com.valvivio.video.bean.OpenedRedPackUser;
import com.valvivio.video.bean.PageBean;
import com.valvivio.video.bean.RoomInfoEntity;
import com.valvivio.video.bean.ShowMoreBean;
import com.valvivio.video.bean.StartFansTaskEntity;
import com.valvivio.video.bean.SurpassInfoEntity;
import com.valvivio.video.bean.SurpassRankResultEntity;
import com.valvivio.video.bean.SystemTime;
import com.valvivio.video.bean.UserImageEntity;
import com.valvivio.video.bean.UserInfoFanEntity;
import com.valvivio.video.bean.chat.KickUserMessage;
import com.valvivio.video.bean.chat.ShutupMsgEntity;
import com.valvivio.video.bean.eventbus.EventBusMessage;
import com.valvivio.video.bean.guard.GuardListEntityArray;
import com.valvivio.video.bean.guard.GuardOptionsEntity;
import com.valvivio.video.bean.guess.PkGuessEndEntity;
import com.valvivio.video.bean.guess.PkGuessPushEntity;
import com.valvivio.video.bean.link_mic.MicWaitingUser;
import com.valvivio.video.bean.pay.MyAssetEntity;
import com.valvivio.video.bean.pay.UserTicketResult;
import com.valvivio.video.bean.pk.PkAssignConfirmTimeout;
import com.valvivio.video.bean.pk.PkAssignReject;
import com.valvivio.video.bean.pk.PkCanncelPulishEntity;
import com.valvivio.video.bean.pk.PkChannelEntity;
import com.valvivio.video.bean.pk.PkEndEntity;
import com.valvivio.video.bean.pk.PkEntity;
import com.valvivio.video.bean.pk.PkExeceptionEntity;
import com.valvivio.video.bean.pk.PkInInfoEntity;
import com.valvivio.video.bean.pk.PkInfoEntity;
import com.valvivio.video.bean.pk.PkMatchEntity;
import com.valvivio.video.bean.pk.PkPermissionEntity;
import com.valvivio.video.bean.pk.PkRefuseEntity;
import com.valvivio.video.bean.pk.PkResultEntity;
import com.valvivio.video.bean.pk.PkRevengeAcceptEntity;
import com.valvivio.video.bean.pk.PkRevengeApplyEntity;
import com.valvivio.video.bean.pk.PkScoreEntity;
import com.valvivio.video.bean.pk.PkTimeoutEntity;
import com.valvivio.video.bean.pk.PkToggleMode;
import com.valvivio.video.bean.pk.PunishScoreEntity;
import com.valvivio.video.bean.serverparam.HtmlStyleEntity;
import com.valvivio.video.bean.socket.ChatGiftEntity;
import com.valvivio.video.bean.socket.ChatMessageEntity;
import com.valvivio.video.bean.socket.ChatStatusEntity;
import com.valvivio.video.bean.socket.ExplosionlotteryEntity;
import com.valvivio.video.bean.socket.GuardianUpgradeEntity;
import com.valvivio.video.bean.socket.InfoUpdate;
import com.valvivio.video.bean.socket.JoinOk;
import com.valvivio.video.bean.socket.NewComment;
import com.valvivio.video.bean.socket.PkChipReward;
import com.valvivio.video.bean.socket.RedPackInfoEntity;
import com.valvivio.video.bean.socket.VideoModifyPrice;
import com.valvivio.video.bean.socket.WatchingUserEntity;
import com.valvivio.video.bean.solo.OneToOneEntity;
import com.valvivio.video.bean.user.BaseUserEntity;
import com.valvivio.video.bean.user.ReportInfoArray;
import com.valvivio.video.bean.user.ReportInfoEntity;
import com.valvivio.video.bean.user.User;
import com.valvivio.video.bean.userinfo.UserBaseEntity;
import com.valvivio.video.bean.userinfo.UserSimpleEntity;
import com.valvivio.video.bean.video.CountDownEntity;
import com.valvivio.video.bean.video.GameInPlayerEntity;
import com.valvivio.video.bean.video.LiveActivityEntity;
import com.valvivio.video.bean.video.LivePrepareConfig;
import com.valvivio.video.bean.video.ReceiveNobleStatusEntity;
import com.valvivio.video.bean.video.SeatInfoEntity;
import com.valvivio.video.bean.video.VideoEntity;
import com.valvivio.video.bean.video.VideoSwitchEntity;
import com.valvivio.video.bean.video2.LiveMicEntity;
import com.valvivio.video.bean.video2.LiveRoomEntity2;
import com.valvivio.video.bean.video2.VideoEntity2;
import com.valvivio.video.bean.video2.VideoPrepareEntity;
import com.valvivio.video.callback.FollowCallback;
import com.valvivio.video.callback.RequestCallback;
import com.valvivio.video.callback.UserDialogListener;
import com.valvivio.video.chat.socket.WebSocketClient;
import com.valvivio.video.chat_new.ChatUserUtil;
import com.valvivio.video.chat_new.base.BaseEntity;
import com.valvivio.video.dialog.EnvelopRainDialog;
import com.valvivio.video.dialog.GrabSeatDialog;
import com.valvivio.video.dialog.HornRunwayDialog;
import com.valvivio.video.dialog.KickUserResultDialog;
import com.valvivio.video.dialog.KickoutUserSelectDialog;
import com.valvivio.video.dialog.LiveRecommendDialog;
import com.valvivio.video.dialog.PromptDialog;
import com.valvivio.video.dialog.RedEnvelopDialog;
import com.valvivio.video.dialog.RedEnvelopeListDialog;
import com.valvivio.video.dialog.RedEnvelopeOpenDialog;
import com.valvivio.video.dialog.RedEnvelopeResultDialog;
import com.valvivio.video.dialog.RedEnvelopeTimerDialog;
import com.valvivio.video.dialog.RedPackDetailDialog;
import com.valvivio.video.dialog.RiceRollContributorListDialog;
import com.valvivio.video.dialog.ShoppingMallDialog;
import com.valvivio.video.helper.KeyboardHeightHelper;
import com.valvivio.video.listener.AnimationListenerAdapter;
import com.valvivio.video.listener.DialogListener;
import com.valvivio.video.listener.OnItemClickListener;
import com.valvivio.video.live.EventReceiver;
import com.valvivio.video.live.EventReceiverHolder;
import com.valvivio.video.live.GuardManager;
import com.valvivio.video.live.LiveAnimationManager;
import com.valvivio.video.live.LiveChatManager;
import com.valvivio.video.live.LiveController;
import com.valvivio.video.live.LiveEndPresenter;
import com.valvivio.video.live.LiveFlipHelper;
import com.valvivio.video.live.LiveGuideController;
import com.valvivio.video.live.LiveInputController;
import com.valvivio.video.live.LivePrepareHelper;
import com.valvivio.video.live.LiveRoomController;
import com.valvivio.video.live.LiveWatchTimer;
import com.valvivio.video.live.PayPreviewController;
import com.valvivio.video.live.fragment.LiveSignInFragment;
import com.valvivio.video.live.link_mic.LinkMicManager;
import com.valvivio.video.live.link_mic.MicLivingButton;
import com.valvivio.video.live.pay.PayViewListener;
import com.valvivio.video.live.pk.PkClientViewManager;
import com.valvivio.video.live.pk.PkController;
import com.valvivio.video.live.pk.PkManager;
import com.valvivio.video.live.room.LiveActionListener;
import com.valvivio.video.live.solo.manager.SoloLinkManager;
import com.valvivio.video.live.solo.manager.SoloManager;
import com.valvivio.video.livedata.LiveDataBusX;
import com.valvivio.video.manager.VideoStateManager;
import com.valvivio.video.mvp.bean.ContributorBean;
import com.valvivio.video.mvp.bean.ContributorListBean;
import com.valvivio.video.mvp.bean.ContributorUser;
import com.valvivio.video.mvp.bean.JsonApi;
import com.valvivio.video.mvp.bean.LiveBean;
import com.valvivio.video.mvp.bean.ShowGiftBean;
import com.valvivio.video.mvp.bean.TencentPkSign;
import com.valvivio.video.mvp.event.ChatDialogEvent;
import com.valvivio.video.mvp.event.RechargeEvent;
import com.valvivio.video.mvp.net.LiveRepository;
import com.valvivio.video.mvp.net.exception.ApiException;
import com.valvivio.video.mvp.net.exception.ApiObserver;
import com.valvivio.video.mvp.util.image.ImageLoader;
import com.valvivio.video.mvp.view.dialog.ChatDialog;
import com.valvivio.video.mvp.view.dialog.FirstRechargeDialog;
import com.valvivio.video.mvp.view.dialog.LiveActionDialog;
import com.valvivio.video.mvp.view.dialog.LiveChatDialog;
import com.valvivio.video.mvp.view.dialog.LotteryDialog;
import com.valvivio.video.mvp.view.dialog.MvpShareDialog;
import com.valvivio.video.mvp.view.dialog.YZBFirstRechargeSendLotteryDialog;
import com.valvivio.video.mvp.view.gift.FrameGiftManager;
import com.valvivio.video.mvp.view.gift.FrameSurfaceView;
import com.valvivio.video.mvp.view.gift.SlideGiftManager;
import com.valvivio.video.mvp.view.gift.SlideInOutView;
import com.valvivio.video.mvp.view.graffiti.GraffitiDisplayView;
import com.valvivio.video.mvp.view.live_pager.LiveViewPager;
import com.valvivio.video.mvp.view.live_pager.gift.OnGiftSelectListener;
import com.valvivio.video.prefs.AppPreferences;
import com.valvivio.video.observer.BaseObserver;
import com.valvivio.video.utils.Analytics;
import com.valvivio.video.utils.AttestationNavigator;
import com.valvivio.video.utils.BuildChannel;
import com.valvivio.video.utils.ChannelUtils;
import com.valvivio.video.utils.DialogUtils;
import com.valvivio.video.utils.DisplayUtils;
import com.valvivio.video.utils.FansTaskTimer;
import com.valvivio.video.utils.IntParser;
import com.valvivio.video.utils.IntentUtils;
import com.valvivio.video.utils.JsonUtils;
import com.valvivio.video.utils.LocaleUtils;
import com.valvivio.video.utils.LogUtils;
import com.valvivio.video.utils.ManagerUtils;
import com.valvivio.video.utils.NetworkInfo2;
import com.valvivio.video.utils.NetworkUtils;
import com.valvivio.video.utils.PathConfig;
import com.valvivio.video.utils.PlayerHelper;
import com.valvivio.video.utils.ScreenUtils;
import com.valvivio.video.utils.ShareImageGenerator;
import com.valvivio.video.utils.ShareUtils;
import com.valvivio.video.utils.TimeUtils;
import com.valvivio.video.utils.ToastUtils;
import com.valvivio.video.utils.UserInfoBinder;
import com.valvivio.video.utils.ViewUtils;
import com.valvivio.video.utils.anim.AnimatorUtils;
import com.valvivio.video.utils.bitmap.BitmapBlurHelper;
import com.valvivio.video.utils.permission.PermissionRequester;
import com.valvivio.video.utils.rx.RxTimer;
import com.valvivio.video.utils.stats.PlaybackReporter;
import com.valvivio.video.utils.thread.ThreadPoolManager;
import com.valvivio.video.view.BarrageAnimationView;
import com.valvivio.video.view.CircularProgressView;
import com.valvivio.video.view.ClickableRelativeLayout;
import com.valvivio.video.view.DrawableImageSpan;
import com.valvivio.video.view.GameView;
import com.valvivio.video.view.GiftAwardConfig;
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
import com.valvivio.video.view.gift.action.GiftAction;
import com.valvivio.video.view.gift.action.type.AnimType;
import com.valvivio.video.view.gift.action.type.FromType;
import com.valvivio.video.view.level.LevelNoticeAnimationView;
import com.valvivio.video.view.luckyreward.RewardReceiveView;
import com.valvivio.video.view.player.stats.PlayStatsManager;
import com.valvivio.video.view.popwindow.GiftPopupHelper;
import com.valvivio.video.view.popwindow.listener.GiftSendListener;
import com.valvivio.video.view_new.ProgressRelativeLayout;
import com.valvivio.video.view_new.marqueeview.SurfaceMarqueeView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.functions.Action1;

/**
 * Player screen for a live or recorded video. It implements the callbacks for video state, mic
 * linking, solo mode and the gift rank view, so those components report straight back to it. The
 * shown part reacts to broadcast actions and switches between the main panel and the clear-screen
 * panel on horizontal flings.
 *
 * Video Player Activity
 *
 * 播放器界面
 *
 * Player screen for a room: it hosts the video view, chat, gift, guard, PK, link-mic and solo-link
 * parts, and listens for their callbacks. onDestroy releases almost every field it holds and sets
 * many of them to null, so nothing may use those fields after destruction.
 *
 * This player screen loads room, guard, user and game data, switches videos with vertical flips,
 * and runs the red envelope flow. It also receives callbacks from the live, link mic, solo and
 * gift rank components.
 *
 * The player screen, shared by anchors and viewers. isAnchor selects which controls are shown and
 * wired.
 *
 * Viewer screen for a stream or replay: handles bottom-bar and room clicks, the more menu and
 * shares, screen orientation, and the incoming comment list.
 *
 * Viewer-side live room screen that reacts to room socket events (joins, leaves, info updates,
 * permission changes, kicks, mutes, fans-channel comments) and paces the follow and first-recharge
 * prompts by the presenter's tickCount.
 *
 * Live-room player screen. Besides playback it tracks PK state (inPk, pkId), link-mic video, the
 * activity banner and runway messages, and it switches the bottom controls through setViewMode.
 *
 * Hosts live playback along with the top-three seat strip, the horn runway text and the
 * red-envelope queues. Most callbacks here run on the main thread and write the lists and dialogs
 * without locks.
 *
 * @Description 直播/回放 界面
 */
public class PlayerActivity extends BasePlayerActivity implements View.OnClickListener,
        LiveContract.LiveContractCallback, LinkMicManager.LinkMicListener, SoloManager.SoloListener,
        GiftRankViewWrapper.GiftRankListener {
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
    public ImageView coverImage;
    protected AnimationDrawable loadingAnimation;
    protected VerticalFlipViewWrapper verticalFlipView;
    protected ViewFlipper viewFlipper;
    public LiveRoomController liveRoomController;
    FrameLayout videoContainer;
    ImageView backgroundImage;
    protected TextView titleText;
    protected View runwayLayout;
    protected AppCompatImageView runwayIcon;

    /********** 跑道信息 *****************/
    protected MarqueeRunWayTextView runwayText;
    protected AppCompatTextView runwayNameText;
    ValueAnimator runwayEnterAnimator;
    ValueAnimator runwayExitAnimator;
    ValueAnimator runwayScrollAnimator;
    AnimatorSet runwayAnimatorSet;
    protected int runwayIndex;
    protected SurfaceMarqueeView surfaceMarqueeView;
    LiveActionDialog liveActionDialog;
    public SoloLinkManager soloManager;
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
    protected boolean isPaused = false;
    int retryCount;
    private PowerManager.WakeLock wakeLock;
    private KSYTextureView videoView;
    private FrameLayout videoLayout;
    private TextView bufferingText;
    private View bufferingView;
    private LinearLayout bufferingLayout;

    /**
     * Only 0 and 7 are acted on when the vid changes.
     */
    public int micState = 0;
    protected int pkScore;
    protected boolean isPkTimeout;
    protected String captureTip;
    protected GameView gameView;
    protected LotteryDrawView lotteryDrawView;
    protected ImageView lotteryIcon;
    protected SurfaceMarqueeView marqueeView;

    /** 守护信息*/
    public GuardOptionsEntity guardOptions;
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

    /**
     * 跑道内容
     */
    protected View bottomBar;
    private View commentLayout;
    private LinearLayout giftLayout;
    private MediaController mediaController;
    private AnimationDrawable bufferingAnimation;
    private View errorView;
    private View clearScreenHint;
    protected Dialog loadingDialog;
    private TextView networkTipText;
    private TextView watchCountText;
    private TextView riceRollText;
    ImageView followIcon;
    private LinearLayout captureLayout;
    private ImageView captureButton;
    private ChatDialog chatDialog;

    /**
     * Comments waiting to be filtered and appended by flushPendingComments.
     */
    private List<NewComment> pendingComments;
    private List<NewComment> fansComments;
    NewComment lastComment = new NewComment();
    protected boolean isFollowed;
    private boolean isFirstLoad;
    private boolean isPlayerStarted;
    protected boolean isBuffering = false;
    private boolean isStopped;
    private LiveWatchTimer watchTimer;
    private long bufferStartTime;
    private long playStartTime;
    protected TextView followText;
    private RiceRollContributorListDialog contributorListDialog;
    private RewardReceiveView rewardReceiveView;
    private List<ImageView> flashIcons; //依次闪烁的Iv集合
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
    protected RedEnvelopDialog countDownDialog;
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
    private String playUrl = "";
    private View gameEntryView;
    private ViewGroup gameLayout;
    private RelativeLayout.LayoutParams gameLayoutParams;
    private RelativeLayout webGameLayout;
    private EndViewController topViewController;
    private EndViewController bottomViewController;
    private EndViewController sideViewController;
    private LiveChatManager chatManager;
    protected MyUserPhoto anchorAvatar;
    private com.bumptech.glide.request.target.Target<Bitmap> avatarTarget;
    private com.bumptech.glide.request.target.Target<Bitmap> backgroundTarget;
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
    Dialog guardDialog;
    private View hornRunwayLayout;
    private View hornRunwayView;
    private AppCompatTextView hornRunwayText;
    private PlayerHandler delayHandler;
    private Animation captureAnimation;
    private List<ChatMessageEntity.SurpassEntity> surpassList;
    private SpikeRankDialog surpassDialog;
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
    protected RedPackDialog shareDialog;
    protected EnvelopRainDialog bottomDialog;
    protected ProgressRelativeLayout progressLayout;
    private View bubbleLayout;
    private LinearLayout bubbleContainer;
    private BubbleFigureView bubbleFigureView;
    private TextView bubbleTitleText;
    private TextView bubbleContentText;
    private ImageView bubbleCloseIcon;
    protected Dialog tipDialog;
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
    protected ImageView guideImage;
    private boolean isGuideShown;
    private boolean isGuideFinished;
    public ImageView shareIcon;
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
    protected BubbleFigureView bubbleView;
    protected ClickableRelativeLayout clickableLayout;
    protected com.cocosw.bottomsheet.BottomSheet bottomSheet;
    protected RedEnvelopDialog confirmDialog;
    protected Dialog reportDialog;
    protected Dialog exitDialog;
    protected RecyclerView watchingUserRecycler;
    protected CommentRcvAdapter commentAdapter;

    /**
     * Unlike commentBuffer, this list is not created here, and switchVideo clears it, so it must
     * be assigned first.
     */
    protected List<NewComment> commentList;

    /***************** 观众list *****************/
    protected List<WatchingUserEntity> watchingUsers;
    protected WatchingUserAdapter watchingAdapter;
    protected AppPreferences userPreferences;
    protected boolean isPlaying;
    public VideoEntity2 videoEntity;
    private int resolutionIndex = -1;

    /**
     * Starts empty. Envelope rain falls back to videoEntity's vid while this is still empty.
     */
    protected String vid = "";
    protected String liveTopic = "";

    /**
     * Starts at -1 so the first info update with any non-negative count always writes the
     * contribution text.
     */
    protected long lastRiceRollCount = -1L;
    private boolean isMuted = false;
    protected boolean isAudioOnly = false;

    /**
     * The retry path needs allowFlip, isPlayerReady and isRetrying all true.
     */
    private boolean isRetrying = false;
    private boolean isErrorShown = false;

    /**
     * Holds -1 when onStop paused a video that was still playing. onDestroy reads that marker as
     * "save the current position". Any other value is the position recorded when onStop stopped
     * the video.
     */
    private long elapsedTime = 0L;

    /**
     * Index of the panel shown in the view flipper. The fling handler only ever moves it between
     * 0, the main panel, and 1, the clear-screen panel.
     */
    protected int currentPageIndex = 0;
    private String lastVid = "";

    /**
     * -1 until an expire dialog is shown, then the index (0 to 2) of the tier it reported.
     */
    /**
     * -1 until an index is assigned; passed as is to the user info dialog.
     */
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

    /**
     * Default punish time, used until checkPkPermission returns with isShow() true.
     */
    private int punishTime = 30;
    private boolean isPlayingPk = true;
    protected boolean autoPlay = true;
    private boolean isSharingNoticeShown = true;

    /**
     * Default countdown length. fetchCountDown overwrites it only when the server marks the
     * countdown as sendable.
     */
    /**
     * Five minutes in seconds. The progress formula in case 559 divides by the same 5 * 60.
     */
    /**
     * Countdown length in seconds; a purchase after the countdown finished replaces it with
     * countDown's count time.
     */
    private int countDownSeconds = 300;
    private String countDownId = "";

    /**
     * Stays true until onPkInInfo first handles a response that has a pk or revenge entry.
     * fetchPkInInfo only sends its request while this is true, so a PK is restored at most once.
     */
    private boolean isFirstFrame = true;

    /**
     * 50 is the initial capacity, not a size limit.
     */
    /**
     * The runway list starts with capacity for 50 entries and is cleared on reset.
     */
    /**
     * 50 is only the initial capacity; the list can grow past it.
     */
    /**
     * 50 is only the starting capacity, not a limit on the list's size.
     */
    /**
     * 50 is only the starting capacity, not a size limit.
     */
    /**
     * 50 is only the initial capacity. An ArrayList grows past it, so this does not cap how many
     * entries can queue.
     */
    protected List<ChatMessageEntity.RunwayEntity> runwayList = new ArrayList<>(50);

    /**
     * This is a display queue. Index 0 is the message currently running, and later entries wait
     * their turn. The 50 is only an initial capacity, not a limit.
     */
    /**
     * This is only the initial capacity; the list is not capped at 50.
     */
    /**
     * Initial capacity of 50 only sizes the backing array. It is not a limit on how many items the
     * list can hold.
     */
    private List<ChatMessageEntity.TopRunway> topRunwayList = new ArrayList<>(50);

    // true while no top runway message is being shown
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
                    quitRoom();
                }
            } else if (null != intent && intent.getAction().equals("action_close_current_video_player_game")) {
                if (!isFinishing()) {
                    finish();
                }
            } else if (null != intent && intent.getAction().equals("action_e_coin_change")) {
                // The asset data is refreshed before the views that show it are updated. The open
                // chat dialog also shows a balance, so it is told to refresh too.
                refreshMyAsset();
                updateAssetViews();
                if (chatDialog != null) chatDialog.refreshBalance();

            } else if (null != intent && "action_show_new_message_icon".equals(intent.getAction())) {
                // The show and hide actions both call the same update, so one method has to handle
                // both states.
                updateMenuIcons();

            } else if (null != intent && "action_hide_new_message_icon".equals(intent.getAction())) {
                updateMenuIcons();

            } else if (null != intent && intent.getAction().equals("action_show_new_chat_message")) {

                // A new chat message passes 0, and a group message change passes 1.
                updateChatMessageBadge(0);

            } else if (null != intent && intent.getAction().equals("action_show_group_message_changed")) {
                updateChatMessageBadge(1);
            } else if (null != intent && intent.getAction().equals("update_watch_user")) {
                // The entry is updated under the name of the user stored in preferences on this
                // device.
                String name = AppPreferences.getInstance(activityContext).getUserName();
                // If an extra is missing, guardId falls back to -1 and level falls back to 0.
                int guardId = intent.getIntExtra("guardId", -1);
                int level = intent.getIntExtra("level", 0);
                updateWatcherGuard(name, guardId, level);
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
                                            GuideHelper.show(activityContext,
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
                                    .equals(AppPreferences.getInstance(getApplicationContext()).getUserName())) {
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
    protected int shareItemId;
    protected int currentTabIndex;

    /**
     * Starts as portrait. Decides which layout the recharge dialog uses.
     */
    /**
     * Holds Configuration.ORIENTATION_* values (1 is portrait, 2 is landscape). That differs from
     * the parameter of startPlay, where 1 means a landscape stream.
     */
    /**
     * A value of 2 puts the first-recharge dialog in landscape; any other value gives portrait.
     */
    /**
     * showPrompt treats 2 as landscape and any other value as portrait.
     */
    /**
     * 2 means landscape for the first-recharge dialog, and any other value means portrait.
     */
    //1:竖屏 2:横屏
    public int orientation = 1;
    public boolean isAnchor = false;//是否是主播
    private boolean hasPaidAccess;
    private String logoUrl;
    private String nickname;
    private ImageView followedIcon;
    public ImageView coverImage2;
    protected ConvenientBanner bannerView2;
    private boolean firstPlay = true;

    /**
     * Times in milliseconds of IO errors passed to softResetPlayback, oldest first; only info code
     * 50001 clears it.
     */
    private List<Long> errorTimestamps = new ArrayList<>();
    private List<Long> processedIds = new ArrayList<>();
    protected Dialog promptDialog;
    protected CommentRcvAdapter commentAdapter2;
    MvpShareDialog chargeDialog;
    protected LiveContract commentPresenter;
    protected LinearLayout.LayoutParams commentListParams;
    private LotteryDialog rechargeDialog;
    public ImageView imageView;
    protected int displayedCount;
    protected com.valvivio.video.prefs.AppPreferences preferences;
    protected boolean isEnded = false;
    boolean showComments = true;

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
                    mBubbleView.addBubble(action.getGift().getName(), 1);
                } else {
                    mBubbleView.addBubble(action.getGift().getName(), action.getCount() + 1);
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

    private final GiftPopupHelper.GiftSendListener giftSendListener = new GiftPopupHelper.GiftSendListener() {
        @Override
        public void giftSendDismiss() {
        }

        @Override
        public void sendGift(String giftId, int count) {
            // "0": the gift picked in the gift panel
            if (chatDialog != null) {
                chatDialog.sendGift(count);
            }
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
                    contributorView.setVisibility(View.GONE);
                    // Paid access is only recorded for live rooms.
                    if (roomConfig.isLive()) {
                        hasPaidAccess = true;
                    }
                    checkVideoPayment();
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
                    checkTicketAndPlay();
                } else {
                    ToastUtils.show(getApplicationContext(), R.string.quan_not_enough);
                }
            }
        }

        @Override
        public void onShare(final String url) {
            bottomSheet = ShareUtils.createShareSheet(PlayerActivity.this).grid().title(R.string.share)
                    .listener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            shareItemId = which;
                            // The copy-link item only copies and returns when a video is loaded.
                            // Otherwise it falls through and is handled like a share target.
                            if (shareItemId == R.id.menu_share_copy_url && videoEntity != null) {
                                DisplayUtils.copyToClipboard(getApplicationContext(), videoEntity.getShareUrl());
                                return;
                            }
                            String imagePath = getFilesDir() + File.separator + PathConfig.SHARE_LOGO_NAME;
                            String[] texts = DisplayUtils.getShareTexts(PlayerActivity.this, 16, preferences.getNickname(), "", "", "");
                            String shareUrl = ShareUtils.appendShareParams(url);
                            // Falls back to the generic invite title and text, with the user's
                            // nickname, when no share texts are returned.
                            ShareContent content = texts == null
                                    ? new ShareContent(getString(R.string.wait_for_you),
                                    getString(R.string.come_here, preferences.getNickname()), shareUrl, imagePath)
                                    : new ShareContent(texts[0], texts[1], shareUrl, imagePath);
                            // The chosen sheet item id is passed on as the share target.
                            ShareUtils.share(mActivity, which, content, "notice");
                        }
                    }).build();
            bottomSheet.show();
        }
    };

    private LiveActionListener liveActionListener = new LiveActionListener() {
        @Override
        public void onViewClick(View view) {
            onClick(view);
        }

        @Override
        public void onAction() {
            handleLiveAction();
        }

        @Override
        public void onUserAction(String name, boolean enabled) {
            showUserDialog(name, null, enabled);
        }
    };
    protected List<NewComment> cachedComments = new ArrayList<>();
    protected List<ContributorListBean> contributorList = new ArrayList<>();
    protected int maxRetryCount;
    public ImageView rankIcon;
    public LiveController liveController;
    protected View commentChannelLayout;
    protected PkController pkController;
    protected FrameLayout containerLayout;
    protected TextView hintText;
    protected View topLayout;
    protected RecyclerView seatRecycler;
    private boolean barrageSuppressed;
    protected int payMoneyAmount;
    private List<NewComment> pendingCommentList;
    private boolean fromCategoryList;
    private boolean flipEnabled;
    private EventReceiverHolder eventReceiverHolder;
    private NetworkChangeReceiver networkReceiver;
    private List<LiveActivityEntity> pendingActivities;
    private long topicId;
    private View emptyView;
    private PopupWindow popupWindow;
    private GuideTipView guardTipView;
    protected RecyclerView commentRecycler2;
    private boolean allowFlip = false;
    private boolean fromHotLive = false;
    private boolean isPlayerReady = false;

    /**
     * -1 until set. The value 1 gates the invalid-video notice in joinRoom.
     */
    private int linkState = -1;
    private boolean commentClickLock = false;

    /**
     * Counts dismissals of the first-recharge dialog. The dialog is offered only while this is
     * below 2.
     */
    int firstRechargeCount = 0;
    protected String currentVid;
    private TextView anchorNameView;
    protected TextView idView;
    private EndViewController bannerView;

    /**
     * Notified on every orientation change made by this class.
     */
    private List<EndViewController> actionHelpers = new ArrayList<>();
    private boolean isRestarting = false;
    private boolean isVidChanged = false;
    private SlideInOutView slideView;
    public int fansGroupType;
    private boolean fansGroupChannel;
    LiveViewPager livePager;
    public ImageView logoView;
    protected AppCompatTextView chatCountText;

    /**
     * Only the list references are volatile. A new list becomes visible across threads, but adding
     * to or removing from a shared list still needs its own ordering.
     */
    /**
     * The envelope queues are volatile because timer and network callbacks read and replace them.
     * resetPlayerState clears all of them.
     */
    /**
     * volatile applies to the field reference, not to the list's contents.
     */
    /**
     * volatile makes a newly assigned list visible across threads. It does not make add or clear
     * on the list itself atomic.
     */
    /**
     * volatile covers the list references only. switchRoom clears their contents in place.
     */
    /**
     * volatile covers only the list references, not the list contents.
     */
    protected volatile List<ChatMessageEntity.RedEnvelop> redEnvelopQueue;

    /**
     * This holds the limit envelopes that are waiting for their countdown. Index 0 is the one
     * shown next after an expiry.
     */
    protected volatile List<ChatMessageEntity.RedEnvelop> pendingRedEnvelops;
    protected volatile List<ChatMessageEntity.RedEnvelop> countDownEnvelopQueue;
    protected boolean inPk2;
    protected int giftCountCache;
    private AppCompatImageView followIconView;
    private boolean isCommentLocked;
    private ImageView hideView;
    private View contributorView;
    private KickUserResultDialog kickResultDialog;
    protected boolean isDataReady;
    private View bottomBar3;
    protected boolean allowMic = false;
    private boolean noblePopShown;
    private boolean isDialogBlocked = false;
    private boolean isActive = true;
    private boolean fullGameShown;
    private boolean exitRequested;
    private boolean isLiving;
    private ImageView fullGameIcon;
    private ImageView fullGameEntryIcon;
    private View game91View;
    protected int TAG_NET;
    private AnimationDrawable loadingAnimation2;
    private LinearLayout chatPanelLayout;
    FrameLayout viewContainer;
    private LiveRoomDialog liveRoomDialog;
    private RecyclerView chatRecycler;
    private ViewGroup rootView;
    private boolean isFollowing;
    private String mStatsId;
    protected RedPackDetailDialog noticeDialog;
    private ImageView chatBtn;
    private ImageView messageIconMid;
    private ImageView messageIconBottom;
    ImageView guideAttention;
    ImageView guideGuard;
    ImageView giftIcon2;
    ImageView guideComment;
    ImageView guideBottomImage;
    ImageView chatIcon;
    ImageView flowerIcon;
    ImageView guideLinkMicImage;
    ImageView highAwardIcon;

    /*** 涂鸦视图 */
    protected GraffitiDisplayView graffitiView;
    private FansTaskTimer effectHelper;
    private View overlayView;
    protected View coverView;
    private GuardManager guardManager;
    public boolean inPk;
    protected PkClientViewManager pkViewManager;
    private PromptDialog exitPromptDialog;
    private boolean isQuitting;
    private CountDownTimer envelopTimer;
    private CountDownTimer envelopCountDownTimer;
    protected Dialog dialogOne;
    protected Dialog confirmDialog2;
    private boolean mIsCommentEnable;
    protected boolean hasStarted = false;

    /**
     * 10000 ms, which is 10 seconds.
     */
    int delayMillis = 10000;

    // times at which a "live" status arrived for a room that is not live
    private List<Long> giftIds = new ArrayList<>();
    private com.bumptech.glide.request.target.Target<Bitmap> bannerTarget;
    private Animation translateAnimation;
    protected String imUserId = "";
    protected Dialog loading;
    protected View contentView;
    public ImageView statusIcon;
    public AppCompatImageView giftIcon;
    ValueAnimator fadeInAnimator;
    AnimatorSet animatorSet;
    protected View bottomBarView;
    private String currentVid2;
    protected MyUserPhoto anchorLogo;
    private String anchorFansName;
    private int anchorFanLevel;
    private String avatarUrl;
  private View countDownEnvelopLayout;

  /** 当前的限时红包 */
  private ChatMessageEntity.RedEnvelop currentLimitEnvelop;
    private AppCompatTextView countDownEnvelopTime;
    private AppCompatTextView countDownEnvelopTip;
    private ChatMessageEntity.RedEnvelop currentCountDownEnvelop;
    protected long startTime;
    public ImageView moreButton;
    ValueAnimator animator;
    ValueAnimator animator2;
    private View memedaLandscapeIcon;
    private TextView coinText;
    private TextView countDownTextBottom;
    private View memedaLandscapeBtn;
    private View blessBagView;
    private View blessBagIcon;
    private ViewGroup burstLayout;
    private View lotteryBtn;
    private View lotteryBtnLandscape;
    private View moreContainer;
    private RelativeLayout bottomBar2;
    private RelativeLayout.LayoutParams bottomBarParams;
    private RelativeLayout landscapeBar;
    private EndViewController bottomActionHelper;
    private EndViewController danmakuHelper;
    private ImageView liveBadge;
    private ImageView firstChargeImage;
    private ImageView firstChargeImage2;
    private View clickMeView;
    private TextView burstText;
    private TextView clickMeText;
    private ObjectAnimator blessBagAnimator;

    /**
     * Kept far above any early tickCount so the "15 ticks after dismissal" retry can't match
     * before the first dismissal. Once dismissed, it holds the tick of that dismissal.
     */
    int barrageLimit = 10000;
    public ImageView iconView;
    FrameLayout guideLayout;
    ValueAnimator valueAnimator;
    protected MyRecyclerView watchingUserRv;
    protected BubbleView mBubbleView;
    protected FrameLayout.LayoutParams containerLayoutParams;
    protected TextView duration;
    protected TextView countText;
    protected MarqueeView marqueeView2;
    protected View activityLayout;
    protected ImageView gameEntryIcon;
    protected List<NewComment> commentBuffer = new ArrayList<>();
    private TextView contributeText;
    private ImageView linkMicIcon;
    protected ImageView upMicIcon;
    public View guestPanelView;
    private ImageView signIcon;
    protected View livingRoomView;
    protected View bottomRoomView;
    protected View micHintView;
    protected View closeMicButton;
    private TextView soloWatcherCount;
    private GuideTipView anchorSoloTip;
    private GuideTipView watchSoloTip;
    private LinearLayout bottomButtonLayout;
    private TextView nameText;
    private ImageView avatarIcon;
    private TextView anchorTaskText;
    private AppCompatTextView hornRunwayNickName;
    private AppCompatCheckedTextView chatCheckBox;
    private RelativeLayout gameLayout2;
    private ImageView gameIcon;
    private ImageView gameRoomIcon;
    private ImageView gameTopIcon;
    private View chatListView;
    private View listPanel;
    private RecyclerView barrageList2;
    private View userPromptLayout;

    /**
     * Forwards keyboard events from the input controller to this activity.
     */
    private LiveInputController.Callback inputListener = new LiveInputController.Callback() {
        @Override
        public void onViewClick(View view) {
            PlayerActivity.this.onClick(view);
        }

        @Override
        public void onHide() {
            PlayerActivity.this.onKeyboardHide();
        }

        @Override
        public void onSend(String content, boolean isBarrage) {
            PlayerActivity.this.sendBarrage(content, isBarrage);
        }
    };
    int countLimit = 10000;

    /**
     * Holds the id of the last item chosen in the more menu's share list.
     */
    protected int mLastCount;
    private ImageView chatIcon2;
    private FrameLayout playerContainer;
    public ImageView roomIcon;
    private View portraitView;
    private ImageView loadingBgImage;
    private View headerView;
    private long bufferTime;
    private GuideTipView focusTipView;
    private GuideTipView shareTipView;
    private UserTaskDialog anchorDialog;
    protected int awardIndex;
    protected boolean isAnimating = false;
    protected int marqueeIndex;
    private int commentMode = 0;
    public ImageView posterImage;
    private View bottomLivingRoomLayout;
    private View bottomBarView2;
    private View footerView;
    private EventReceiver eventReceiverPlaceholderUnused;
    public ImageView roomImage;
    protected ImageView iconImage;
    private LiveEndPresenter chatController;
    private com.bumptech.glide.request.target.Target<Bitmap> loadingBackgroundTarget;
    public ImageView mNotLiveIcon;
    protected PkController mPkManager;

    /**
     * 新的播放结束页面
     */
    private View mPlayEndView;
    protected boolean mHasGame;
    private View mNotLiveView;
    private UserCardDialog mUserDialog;

    /**
     * 直播结束的页面view
     */
    private View mPlayEndViewLive;

    // 用户信息展示框
    private UserInfoDialog mUserInfoDialog;
    private View mAdvertisement;
    protected ConvenientBanner mBannerView;
    protected MyRecyclerView mCommentRecycler;
    protected Dialog mLoadDialog;
    protected Dialog mConfirmDialog;
    protected Dialog mTipDialog;
    protected List<WatchingUserEntity> mWatchingUserList;

    /**
     * 子view逻辑控制
     */
    private List<EndViewController> endViewControllers = new ArrayList<>();
    protected boolean mIsPanelVisible = false;
    protected boolean mIsSelfVideo = false;
    FrameLayout frameLayout;

    /**
     * Set by setPortrait when it actually rotates the screen; while true the more menu offers no
     * screen capture.
     */
    protected boolean isAutoRotated;
    protected VerticalFlipViewWrapper flipViewWrapper;
    protected boolean isChatPaused;
    private int commentCounter;
    public boolean isFirstChargeShown = false;
    boolean isMemedaVisible = true;
    private boolean isCommentHidden;
    private RecorderMoreDialog moreMenuDialog;//更多弹框
    private RiceRollContributorListDialog riceRollDialog;
    private int soloIndex;
    protected HornRunwayDialog giftPanelDialog;
    protected String videoFrom;
    protected ImageView gameIconImageView;
    protected boolean inConnectCall;
    private boolean isLiveFinished;
    private int guideState;
    private GameInPlayerEntity selectedGame;
    private RecyclerView gameRecyclerView;

    /**
     * An empty string means no current PK. onPkException ignores any exception whose id differs
     * from this one.
     */
    private String pkId = "";
    List<ChatMessageEntity.BarrageEntity> barrageEntities = new ArrayList<>();
    protected boolean callApplied = false;
    protected HornRunwayDialog hornRunwayDialog;
    protected String extraText;
    private NobleOpenDialog nobleOpenDialog;
    PriceDifferenceDialog currentDialog;
    private boolean isManager;
    private BenchDialog benchDialog;
    protected int mWatchCount;
    protected long flowerCount;
    public ImageView topIcon;
    private boolean hasFansTask;
    private FansTaskDialog fansTaskDialog;
    protected ProgressRelativeLayout unusedLayoutPlaceholderRemoved;
    private ReceiveAwardDialog awardDialog2;
    private AwardDialog awardDialog;
    private long loadStartTime;
    private boolean mIsSharingNoticeShown = true;
    private PayPreviewController mPayController;
    protected int playerMode;
    public int selectedPosition = -1;
    protected String roomInfo;
    protected boolean isSwitching;
    protected boolean isKeyboardShown = false;
    protected boolean isFullScreen;

    /**
     * The viewer count shown on the ending view, as "N人看过".
     */
    private int mViewerCount;
    protected Dialog alertDialog;

    private DialogListener dialogListener = new DialogListener() {

        @Override
        public void close() {

        }

        @Override
        public void ok() {

        }
    };
    protected boolean linkMicConnecting = false;
    protected boolean linkMicApplied = false;
    protected int watchingUserCount;
    protected int festCount;
    protected boolean isSoundOn = false;
    private NewComment latestComment;
    private boolean countDownFinished;
    protected View grabSeatView;
    protected boolean isGrabSeatOpen;
    protected View topBarView;
    protected ImageView headIcon;
    public boolean isPk;
    public PkInInfoEntity pkInfo;
    public boolean isLinkMicEnabled;
    private boolean isHighAwardShown;
    FrameLayout layoutContainer;
    ImageView sideIcon;
    ImageView extraIcon;
    ImageView menuIcon;
    ImageView badgeIcon;
    ImageView cornerIcon;
    ImageView overlayIcon;
    public boolean isCameraOn;
    protected volatile List<ChatMessageEntity.RedEnvelop> redEnvelops;
    private KSYTextureView ksyTextureView;
    private boolean canPunish;
    private ReceiveNobleDialog nobleDialog;
    protected ImageView liveIcon;
    private GrabSeatDialog seatRankDialog;
    private View envelopLayout;
    private CountDownDialog countDownDialog2;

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
                    // A room still being opened has no vid yet: it prepares its own video once it has one.
                    if (!TextUtils.isEmpty(vid)) {
                        loadPrepareInfo(vid, videoEntity == null ? 0 : videoEntity.getHorizontal());
                    }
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
        YZBApplication.initApp();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_close_current_video_player_game");
        intentFilter.addAction("action_close_current_video_player");
        intentFilter.addAction("action_e_coin_change");
        intentFilter.addAction("action_show_new_message_icon");
        intentFilter.addAction("action_hide_new_message_icon");
        intentFilter.addAction("action_show_new_chat_message");
        intentFilter.addAction("action_show_group_message_changed");
        intentFilter.addAction("update_watch_user");
        registerReceiver(actionReceiver, intentFilter);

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
                        setReplyTarget(comment.getId(), comment.getName(), comment.getNickname());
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
        initSoloManager();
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
        SlideGiftManager.INSTANCE.setListener(new SlideGiftManager.OnStartAnimationListener() {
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
                    startPlay(startType);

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
                // the user's balance, which the countdown gift's check reads from the cache
                refreshMyAsset();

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
            updateLinkMicAvailability(TextUtils.isEmpty(playUrl));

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
            // The shop entry shows when the anchor has a shop, as in portrait (onConfigurationChanged).
            coverImage2.setVisibility(TextUtils.isEmpty(videoEntity.getAnchor_mall()) ? View.GONE : View.VISIBLE);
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
                connectChatServer(false);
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

                showLiveMic(videoEntity.getMicConnectUser());
            }
        }
    }

    /**
     * The guard keeps repeated calls from the several dialogs and callbacks from releasing and
     * going back twice. The player is released before the back navigation.
     */
    private void releasePlayerAndExit() {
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
            bannerView2.startTurning();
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

    @Override
    protected void onPause() {
        super.onPause();
        // The banner is only told to stop when it reports itself as running.
        if (bannerView2 != null && bannerView2.isTurning()) {
            bannerView2.stopTurning();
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
                    PlaybackReporter.reportEvent(vid, mStatsId, 7);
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
            bannerView2.stopTurning();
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
            PlaybackReporter.reportEvent(vid, mStatsId, 7);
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
            if (actionReceiver != null) {
                unregisterReceiver(actionReceiver);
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

        EventBus.getDefault().unregister(this);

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

        if (moreButton != null) {
            moreButton.setImageDrawable(more);
        }

        if (closeIcon != null) {
            closeIcon.setImageDrawable(more);
        }
    }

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

    private void showKickoutDialog(String name) {
        KickoutUserSelectDialog kickoutUserSelectDialog = new KickoutUserSelectDialog(this,
                videoEntity.getName(),
                name);
        kickoutUserSelectDialog.show();
    }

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
        ApiHelper.getGuardPrice(this, key, new f<GuardOptionsEntity>() {
            @Override
            public void onSuccess(Response<GuardOptionsEntity> response) {
                GuardOptionsEntity body = response.body();
                if (body != null) {
                    // The personal guard fields are merged into the room-level options before
                    // applyGuardOptions runs, so both kinds of data end up in one object.
                    guardOptions.setOpened_peoples(body.getOpened_peoples());
                    guardOptions.setGuardian_rank(body.getGuardian_rank());
                    applyGuardOptions(guardOptions);
                    // the viewer's own open tier and when it runs out, on entering the room
                    showGuardExpireTip(guardOptions);
                }
            }
        });
    }

    protected void loadGameInPlayer() {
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
        ApiHelper.getBaseUser(this, id, new f<UserBaseEntity>() {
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
        ApiHelper.getBaseUser(this.context, userid, new f<UserBaseEntity>() {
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
            DisplayUtils.openVideo(this, comment.getVid());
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
        mNotLiveView = findViewById(com.ccvideo.R.id.not_live_view);
        mNotLiveIcon = findViewById(com.ccvideo.R.id.not_live_icon);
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
            DisplayUtils.copyToClipboard(context, videoEntity.getName());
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
        // inserting at the displayed index moves the flipper on to the clear panel: start on the operation panel
        viewFlipper.setDisplayedChild(0);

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

    /**
     * Sets up every view of the player screen for both anchors and viewers. Before calling,
     * preferences, isAnchor, roomConfig, livePrepareConfig, chatDialog, liveController and
     * verticalFlipView (for anchors) must already be set, because they are dereferenced here
     * without null checks.
     */
    private void initViews(ViewGroup rootLayout) {
        guideLayout = (FrameLayout) rootLayout.findViewById(com.ccvideo.R.id.guide_fr);
        guideImage = (ImageView) rootLayout.findViewById(com.ccvideo.R.id.guide_scroll);
        guideAttention = (ImageView) rootLayout.findViewById(com.ccvideo.R.id.guide_attention);
        guideGuard = (ImageView) rootLayout.findViewById(com.ccvideo.R.id.guide_guard);
        giftIcon2 = (ImageView) rootLayout.findViewById(com.ccvideo.R.id.guide_gift);
        guideComment = (ImageView) rootLayout.findViewById(com.ccvideo.R.id.guide_comment);
        guideBottomImage = (ImageView) rootLayout.findViewById(com.ccvideo.R.id.guide_share);
        followIcon = (ImageView) rootLayout.findViewById(com.ccvideo.R.id.guide_game);
        flowerIcon = (ImageView) rootLayout.findViewById(com.ccvideo.R.id.guide_game_room);
        chatIcon = (ImageView) rootLayout.findViewById(com.ccvideo.R.id.guide_chat);
        guideLinkMicImage = (ImageView) rootLayout.findViewById(com.ccvideo.R.id.guide_mic);
        highAwardIcon = (ImageView) rootLayout.findViewById(com.ccvideo.R.id.iv_high_award);
        View mStatusBarView = rootLayout.findViewById(com.ccvideo.R.id.view_status);
        setStatusHeight(mStatusBarView);
        LocaleUtils.applyLocale(Locale.CHINESE, LocaleUtils.from(mContext));
        coverImage2 = (ImageView) rootLayout.findViewById(com.ccvideo.R.id.good_buy_iv);
        gameTopIcon = (ImageView) rootLayout.findViewById(com.ccvideo.R.id.iv_game_top);
        // The full-game entry may be absent from the layout. When present, it works only for
        // viewers with "key_param_show_full_game" enabled, and is hidden otherwise.
        if (gameTopIcon != null) {
            if (preferences.getBoolean("key_param_show_full_game", false) && !isAnchor) {
                gameTopIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The flags are set before the orientation toggle, in the same order as
                        // the type-3 top runway click below.
                        fullGameShown = true;
                        isBuffering = false;
                        toggleOrientation();
                    }
                });
            } else {
                gameTopIcon.setVisibility(View.GONE);
            }
        }
        livingRoomView = rootLayout.findViewById(com.ccvideo.R.id.rl_solo_anchor_container);
        linkMicIcon = (ImageView) rootLayout.findViewById(com.ccvideo.R.id.iv_soloAnchor);
        soloWatcherCount = (TextView) rootLayout.findViewById(com.ccvideo.R.id.tv_soloWatcher);
        signIcon = (ImageView) rootLayout.findViewById(com.ccvideo.R.id.iv_sign);
        anchorSoloTip = (GuideTipView) rootLayout.findViewById(com.ccvideo.R.id.tipView_anchorSolo);
        watchSoloTip = (GuideTipView) rootLayout.findViewById(com.ccvideo.R.id.tipView_watchSolo);
        bottomRoomView = rootLayout.findViewById(com.ccvideo.R.id.fl_microphone);
        micLivingButton = (MicLivingButton) rootLayout.findViewById(com.ccvideo.R.id.mb_mic_state);
        upMicIcon = (ImageView) rootLayout.findViewById(com.ccvideo.R.id.iv_link_microphone);
        countText = (TextView) rootLayout.findViewById(com.ccvideo.R.id.tv_count_mic_waiting);
        bottomBarView = rootLayout.findViewById(com.ccvideo.R.id.rl_mic_prompt);
        closeMicButton = rootLayout.findViewById(com.ccvideo.R.id.iv_click_close_mic);
        micHintView = rootLayout.findViewById(com.ccvideo.R.id.tv_mic_someone_applying);
        guestPanelView = rootLayout.findViewById(com.ccvideo.R.id.fl_pk);
        pkTimeText = (TextView) rootLayout.findViewById(com.ccvideo.R.id.tv_pk_wait);
        bottomBar3 = rootLayout.findViewById(com.ccvideo.R.id.live_operation);
        updatePunishView();
        // The anchor solo button is configured only when the video limit type is not 7, and either
        // this is not a continued record or the "last_live_interrupt_pay" preference is false.
        if (isAnchor &&
                livePrepareConfig.getVideoLimitType() != 7 && (!livePrepareConfig.isContinueRecord() || !preferences.getBoolean("last_live_interrupt_pay", false))) {
            if (YZBApplication.getInstance().isSoloEnabled()) {
                linkMicIcon.setVisibility(View.VISIBLE);
            } else {
                linkMicIcon.setVisibility(View.GONE);
            }
            if (YZBApplication.getInstance().isSoloPreparing()) {
                linkMicIcon.setImageResource(com.ccvideo.R.mipmap.ic_private_chat_prepare);
            } else {
                linkMicIcon.setImageResource(com.ccvideo.R.mipmap.ic_private_chat);
                // The tip shows only while "key_show_anchor_solo_tip" is still false, and only
                // when solo is enabled and not preparing. The same key is handed to the tip view.
                if (!preferences.getBoolean("key_show_anchor_solo_tip", false) && YZBApplication.getInstance().isSoloEnabled()) {
                    anchorSoloTip.setControlKey("key_show_anchor_solo_tip");
                    anchorSoloTip.setVisibility(View.VISIBLE);
                }
            }
        }
        // This applies to every role. It also hides the button for anchors who skipped the block
        // above when solo is disabled.
        if (!YZBApplication.getInstance().isSoloEnabled()) {
            linkMicIcon.setVisibility(View.GONE);
        }

        signIcon.setOnClickListener(this);
        linkMicIcon.setOnClickListener(this);
        soloWatcherCount.setOnClickListener(this);
        upMicIcon.setOnClickListener(this);
        micLivingButton.setOnClickListener(this);
        guestPanelView.setOnClickListener(this);

        activityLayout = rootLayout.findViewById(com.ccvideo.R.id.activity_ll);
        bannerView2 = (ConvenientBanner) rootLayout.findViewById(com.ccvideo.R.id.activity_slider);
        marqueeView2 = (MarqueeView) rootLayout.findViewById(com.ccvideo.R.id.marqueeView);
        gameLayout = (ViewGroup) rootLayout.findViewById(com.ccvideo.R.id.runway_bg);
        hornRunwayLayout = rootLayout.findViewById(com.ccvideo.R.id.horn_run_way_layout);
        hornRunwayNickName = (AppCompatTextView) rootLayout.findViewById(com.ccvideo.R.id.horn_run_way_nick_name);
        marqueeView = (SurfaceMarqueeView) rootLayout.findViewById(com.ccvideo.R.id.horn_run_way_marquee_view);
        // When the horn marquee finishes, the top runway is dismissed.
        marqueeView.setOnMargueeListener(() -> dismissTopRunway());
        seatRecycler = (RecyclerView) rootLayout.findViewById(com.ccvideo.R.id.grab_a_seat_list_view);
        marqueeView2.setOnTopMessageListener(new MarqueeView.OnTopMessageListener() {
                                                  @Override
                                                  public void onTopRunwayClick(ChatMessageEntity.TopRunway topRunway) {
                                                      // In the condition below, && binds tighter than ||.
                                                      // A visible gameRoomIcon therefore counts for
                                                      // anchors and viewers alike. The gameView-hidden and
                                                      // non-empty gameList checks apply to all three
                                                      // alternatives because of the outer parentheses.
                                                      if (topRunway.getType() == 1) {
                                                          // open the game panel when a game entry is visible and the panel is hidden
                                                          if ((!isAnchor && gameIcon != null
                                                                  && gameIcon.getVisibility() == View.VISIBLE
                                                                  || gameRoomIcon != null && gameRoomIcon.getVisibility() == View.VISIBLE
                                                                  || isAnchor && gameEntryIcon != null
                                                                  && gameEntryIcon.getVisibility() == View.VISIBLE) && gameView != null
                                                                  && gameView.getVisibility() != View.VISIBLE && gameList.size() > 0) {
                                                              showGameList(isAnchor);
                                                          }
                                                      } else if (!isAnchor && topRunway.getType() == 3
                                                              && preferences.getBoolean("key_param_show_full_game", false) && !isAnchor) {
                                                          fullGameShown = true;
                                                          isBuffering = false;
                                                          toggleOrientation();
                                                      }
                                                  }

                                                  @Override
                                                  public void onAnimationEnd() {
                                                      com.valvivio.video.utils.LogUtils.debug("顶部跑道",
                                                              "跑道消息 完成！！！！");
                                                      // Marks the runway free and hides its background
                                                      // before the next queued message, if any, is
                                                      // started.
                                                      runwayIdle = true;
                                                      if (gameLayout != null) {
                                                          gameLayout.setVisibility(View.GONE);
                                                      }
                                                      if (PlayerActivity.this.topRunwayList != null && !PlayerActivity.this.topRunwayList.isEmpty()) {
                                                          PlayerActivity.this.topRunwayList.remove(0);
                                                          if (!PlayerActivity.this.topRunwayList.isEmpty()) {
                                                              LogUtils.debug("顶部跑道",
                                                                      "跑道消息 onAnimationEnd 开启下一轮！！！");
                                                              showTopRunway(PlayerActivity.this.topRunwayList.get(0));
                                                          }
                                                      }
                                                  }

                                                  @Override
                                                  public void onAnimationRepeat() {

                                                  }

                                                  @Override
                                                  public void onAnimationStart() {

                                                  }
                                              }
        );

        clickableLayout = (ClickableRelativeLayout) rootLayout.findViewById(com.ccvideo.R.id.live_info_rl);
        portraitView = clickableLayout;
        anchorLogo = (MyUserPhoto) rootLayout.findViewById(com.ccvideo.R.id.player_user_logo_iv);
        // The logo's parent must supply MarginLayoutParams. The start margin set below depends on
        // whether the decoration frame is shown.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) anchorLogo.getLayoutParams();
        AppCompatImageView decorateView = (AppCompatImageView) rootLayout.findViewById(com.ccvideo.R.id.player_user_logo_frame);
        String imageUrl = AppPreferences.getInstance().getString("ui_anchor_profile", "");
        // A missing or empty "ui_anchor_profile" hides the frame and pulls the logo back to a zero
        // start margin.
        if (TextUtils.isEmpty(imageUrl)) {
            decorateView.setVisibility(View.GONE);
            layoutParams.setMarginStart(0);
        } else {
            decorateView.setVisibility(View.VISIBLE);
            Glide.with(this).load(imageUrl).into(decorateView);
            // applyDimension returns a float and the cast truncates it. For example, 8dp at
            // density 2.75 gives 22px, and at density 3.0 it gives 24px.
            layoutParams.setMarginStart((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics()));
        }
        anchorLogo.setLayoutParams(layoutParams);
        progressLayout = (ProgressRelativeLayout) rootLayout.findViewById(com.ccvideo.R.id.player_anchor_logo_rl);
        nicknameText = (TextView) rootLayout.findViewById(com.ccvideo.R.id.player_nickname_tv);
        duration = (TextView) rootLayout.findViewById(com.ccvideo.R.id.player_duration_tv);
        idText = (TextView) rootLayout.findViewById(com.ccvideo.R.id.player_watch_info_count_tv);
        hintText = (TextView) rootLayout.findViewById(com.ccvideo.R.id.live_count);
        // Starts all counts at zero until real data arrives.
        setCountText(0, 0, 0);
        watchingUserRv = (MyRecyclerView) rootLayout.findViewById(com.ccvideo.R.id.watching_user_rv);
        commentRecycler2 = (RecyclerView) rootLayout.findViewById(com.ccvideo.R.id.video_comment_lv);
        bottomButtonLayout = (LinearLayout) rootLayout.findViewById(com.ccvideo.R.id.user_join_ll);
        // Fades children in and out as they are added to or removed from the join layout.
        LayoutTransition layoutTransition = new LayoutTransition();
        layoutTransition.setAnimator(LayoutTransition.APPEARING, AnimatorInflater.loadAnimator(this, com.ccvideo.R.animator.fade_in));
        layoutTransition.setAnimator(LayoutTransition.DISAPPEARING, AnimatorInflater.loadAnimator(this, com.ccvideo.R.animator.fade_out));
        bottomButtonLayout.setLayoutTransition(layoutTransition);
        nameText = (TextView) rootLayout.findViewById(com.ccvideo.R.id.user_join_name_tv);
        avatarIcon = (ImageView) rootLayout.findViewById(com.ccvideo.R.id.vip_level_image);
        mBubbleView = (BubbleView) rootLayout.findViewById(com.ccvideo.R.id.bubble_view);
        coverImage = (ImageView) rootLayout.findViewById(com.ccvideo.R.id.audio_recording_bg_iv);
        containerLayout = (FrameLayout) rootLayout.findViewById(com.ccvideo.R.id.container_fl_layout);
        // These casts require containerLayout's parent to be a FrameLayout and commentRecycler2's
        // parent to be a LinearLayout. If the layout changes, these lines throw
        // ClassCastException.
        containerLayoutParams = (FrameLayout.LayoutParams) containerLayout.getLayoutParams();
        commentListParams = (LinearLayout.LayoutParams) commentRecycler2.getLayoutParams();
        // mBubbleView must sit inside a RelativeLayout for this cast to hold.
        bubbleLayoutParams = (RelativeLayout.LayoutParams) mBubbleView.getLayoutParams();
        hideFlipView();

        gameView = (GameView) rootLayout.findViewById(com.ccvideo.R.id.game_layout);
        lotteryDrawView = (LotteryDrawView) rootLayout.findViewById(com.ccvideo.R.id.lottery_draw_view);
        gameLayout2 = (RelativeLayout) rootLayout.findViewById(com.ccvideo.R.id.rl_game);
        contributeText = (TextView) rootLayout.findViewById(com.ccvideo.R.id.rice_roll_count_tv);
        rewardReceiveView = (RewardReceiveView) rootLayout.findViewById(com.ccvideo.R.id.receive_lucky_view);
        chatRecycler = (RecyclerView) rootLayout.findViewById(com.ccvideo.R.id.gift_quantity_list);
        graffitiView = (GraffitiDisplayView) rootLayout.findViewById(com.ccvideo.R.id.graffiti_display_view);
        initGraffitiView();
        // chatDialog must be non-null here. Its graffiti list is handed to the view before the
        // view starts.
        initChatDialog();
        graffitiView.setList(chatDialog.getGraffitiList());
        graffitiView.start();
        coverImage2.setOnClickListener(this);
        String giftQuantity = AppPreferences.getInstance().get("key_param_goods_send_quantity");
        List<String> list = new ArrayList<>();
        list.addAll((Collection) JsonUtils.fromJson(giftQuantity, new TypeToken<List<String>>() {
        }.getType()));
        // last entry lets the user type a custom quantity
        list.add(getString(com.ccvideo.R.string.self_input));
        giftQuantityAdapter = new GiftQuantityRcvAdapter(this, list);
        // reverseLayout is true, so the first item sits at the bottom and the appended self_input
        // entry ends up at the top of the list.
        chatRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, true));
        chatRecycler.setAdapter(giftQuantityAdapter);
        giftQuantityAdapter.setOnItemClickListener(new CommonRcvAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View parent, int position) {
                // Ignores a click whose position is past the end of the adapter's current data.
                if (position < giftQuantityAdapter.getItemCount()) {
                    String countText = (String) giftQuantityAdapter.getDataList().get(position);
                    // The custom-quantity entry is recognised by comparing its text with the
                    // self_input label. Any configured quantity whose text equals that label would
                    // also open the input dialog.
                    if (getString(com.ccvideo.R.string.self_input).equals(countText)) {
                        showInputDialog();
                    } else {
                        // 1 is passed as the fallback value for the parse.
                        int giftCount = IntParser.parse(countText, 1);
                        sendGiftBatch(giftCount);
                    }
                }
            }
        });
        joinAnimationView = (JoinAnimationView) rootLayout.findViewById(com.ccvideo.R.id.show_join_animation_GAV);
        joinAnimationView.init();
        barrageAnimationView = (BarrageAnimationView) rootLayout.findViewById(com.ccvideo.R.id.show_barrage_animation_GAV);
        frameSurfaceView = (FrameSurfaceView) rootLayout.findViewById(com.ccvideo.R.id.frame_surface_view);
        slideView = (SlideInOutView) rootLayout.findViewById(com.ccvideo.R.id.slide_in_out_view);
        // Both shared gift managers are attached to this screen's views, replacing any earlier
        // attachment they hold.
        FrameGiftManager.INSTANCE.setFrameView(frameSurfaceView);
        SlideGiftManager.INSTANCE.setSlideView(slideView);
        levelNoticeView = (LevelNoticeAnimationView) rootLayout.findViewById(com.ccvideo.R.id.level_anim_view);
        mediaController = new MediaController(this);
        mediaController.setMediaPlayer(mediaControl);
        // These lookups use the activity's content view rather than rootLayout, so both views must
        // exist there or the listener calls below throw.
        followedIcon = (ImageView) findViewById(com.ccvideo.R.id.iv_guard);
        followText = (TextView) findViewById(com.ccvideo.R.id.player_anchor_follow_tv);
        followedIcon.setOnClickListener(this);
        followText.setOnClickListener(this);
        anchorLogo.setOnClickListener(this);

        mediaController.setPositionChangeListener(new MediaController.PositionChangeListener() {
            @Override
            public void onPositionChanged(SeekBar seekBar, long position, boolean isDragging) {
                if (videoEntity != null) {
                    // The playback start time is the parsed live start time plus the seek
                    // position, in the same units. For example, a start of 1,000,000 plus a
                    // position of 30,000 gives 1,030,000. Nothing changes while videoEntity is
                    // null.
                    startTime = TimeUtils.parseToMillis(videoEntity.getLiveStartTime()) + position;
                    com.valvivio.video.utils.LogUtils.debug("mStartTime1", "" + startTime);
                }
            }
        });

        // Viewers of a non-live room see the loading state, while viewers of a live room get the
        // watermark. Anchors get the guard icon instead.
        if (!isAnchor) {
            if (!roomConfig.isLiveRoom()) {
                showLoading();
            } else {
                showWatermarkRoom();
            }
        } else {
            followedIcon.setVisibility(View.VISIBLE);
        }
        contributeText.setOnClickListener(this);

        // Anchors cannot flip between rooms. verticalFlipView must already be assigned for this
        // branch.
        if (isAnchor) {
            flipEnabled = false;
            verticalFlipView.setFlipEnabled(flipEnabled);
        }

        // Also looked up on the activity itself rather than on rootLayout.
        LinearLayout newKeyboardLayout = (LinearLayout) findViewById(com.ccvideo.R.id.new_keyboard_layout);
        liveController.attach(newKeyboardLayout);
        liveController.setCallback(inputListener);
        anchorTaskText = (TextView) rootLayout.findViewById(com.ccvideo.R.id.ic_user_anchor_task);
        anchorTaskText.setOnClickListener(v -> showAnchorInfoDialog(v));

        hideView = (ImageView) rootLayout.findViewById(com.ccvideo.R.id.iv_vertical_screen);
        hideView.setOnClickListener(this);

        // Creates the pager only once, so a later call keeps the existing one.
        if (livePager == null) {
            initLivePager();
        }

        userPromptLayout = rootLayout.findViewById(com.ccvideo.R.id.user_prompt_ll);
        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) userPromptLayout.getLayoutParams();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        LogUtils.debug("屏幕信息", " --> " + dm.densityDpi);
        // narrow the user prompt on 440dpi screens
        if (dm.densityDpi == 440) {
            // At 440dpi the density is 2.75, so 270dp × 2.75 = 742.5, truncated to 742px.
            layoutParams2.width = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 270, dm);
            userPromptLayout.setLayoutParams(layoutParams2);
            com.valvivio.video.utils.LogUtils.debug("屏幕信息", " -设置-> " + layoutParams2.width);
        }

        commentChannelLayout = rootLayout.findViewById(com.ccvideo.R.id.comment_channel_layout);
        chatCheckBox = (AppCompatCheckedTextView) rootLayout.findViewById(com.ccvideo.R.id.comment_public_channel);
        listPanel = rootLayout.findViewById(com.ccvideo.R.id.comment_public_new_msg);
        fansChannelCheck = (AppCompatCheckedTextView) rootLayout.findViewById(com.ccvideo.R.id.comment_fans_channel);
        chatListView = rootLayout.findViewById(com.ccvideo.R.id.comment_fans_new_msg);
        barrageList2 = (RecyclerView) rootLayout.findViewById(com.ccvideo.R.id.comment_fans_channel_pool);
        barrageList2.setHasFixedSize(true);
        barrageList2.setLayoutManager(new LinearLayoutManager(this));
        barrageList2.setItemAnimator(new DefaultItemAnimator());
        // The fans-channel list is backed by commentBuffer.
        commentAdapter = new CommentRcvAdapter(this, commentBuffer);
        barrageList2.setAdapter(commentAdapter);
        commentAdapter.setOnCommentClickListener(new CommentItem.OnCommentClickListener() {
            @Override
            public void onItemClick(View parent, NewComment comment) {

            }

            @Override
            public void onAvatarClick(View parent, NewComment comment) {
                // Avatars without a logo URL do nothing and leave the panel open.
                if (TextUtils.isEmpty(comment.getLogourl())) {
                    return;
                }
                showUserProfile(comment.getName());
                hideCommentPanel(false);
            }

            @Override
            public void onContentClick(View parent, NewComment comment) {
                hideCommentPanel(false);
                // The panel always closes, but a reply target is set only while the room is live.
                if (roomConfig.isLive()) {
                    setReplyTarget(comment.getId(), comment.getName(), comment.getNickname());
                }
            }

            @Override
            public void onItemLongClick(View parent, NewComment cmt) {

            }
        });
        chatCheckBox.setOnClickListener(v -> showWatchingTab(v));
        fansChannelCheck.setOnClickListener(v -> showBarrageTab(v));

        // The award button follows the stored high-award config.
        updateAwardButton(AppPreferences.getInstance().getHighAwardConfig());
    }

    /**
     * The head of topRunwayList is the entry being shown. It is dropped here and the next one, if
     * any, is shown at once, so the queue drains one entry at a time. With an empty list the
     * runway is just left idle and hidden.
     */
    private void dismissTopRunway() {
        marqueeView.setText("");
        runwayIdle = true;
        hornRunwayLayout.setVisibility(View.GONE);
        if (topRunwayList != null && !topRunwayList.isEmpty()) {
            topRunwayList.remove(0);

            if (!topRunwayList.isEmpty()) {
                showTopRunway(topRunwayList.get(0));
            }
        }
    }

    private void showAnchorInfoDialog(View view) {
        if (anchorDialog == null) {
            anchorDialog = new UserTaskDialog(this);
        }
        anchorDialog.showTasks(videoEntity.getName());
    }

    private void showWatchingTab(View view) {
        // commentMode 0 is this tab and 1 the fan channel, as set in showBarrageTab.
        commentMode = 0;
        listPanel.setVisibility(View.GONE);
        chatCheckBox.setChecked(true);
        fansChannelCheck.setChecked(false);
        barrageList2.setVisibility(View.GONE);
        commentRecycler2.setVisibility(View.VISIBLE);
    }

    /**
     * The fan-channel tab opens only for the anchor or for a viewer with awardIndex above 0.
     * Everyone else gets a hint, and the current tab stays.
     */
    private void showBarrageTab(View view) {
        if (awardIndex > 0 || isAnchor) {
            commentMode = 1;
            chatCheckBox.setChecked(false);
            fansChannelCheck.setChecked(true);
            chatListView.setVisibility(View.GONE);
            barrageList2.setVisibility(View.VISIBLE);
            commentRecycler2.setVisibility(View.GONE);
        } else {
            ToastUtils.show(this, R.string.fans_group_hint);
        }
    }

    public void hideAwardButton() {
        findViewById(R.id.fl_get_award).setVisibility(View.GONE);
    }

    /**
     * Counts below 1 send nothing. A count of 1 is sent as "normal" and anything larger as
     * "lianSong", and then the gift layout is clicked as if tapped.
     */
    private void sendGiftBatch(int count) {
        if (count < 1) {
            return;
        }

        startGiftAnimation(false, count, count == 1 ? "normal" : "lianSong");

        giftLayout.performClick();
    }

    /**
     * The click listener is set again on every call. The button shows only for a viewer who is not
     * the anchor, and only when award config is enabled and available and needForceRepeat is true.
     */
    public void updateAwardButton(boolean needForceRepeat) {
        final View view = findViewById(R.id.fl_get_award);
        view.setOnClickListener(this);
        if (!isAnchor && GiftAwardConfig.isEnabled() && needForceRepeat && GiftAwardConfig.available) {
            view.setVisibility(View.VISIBLE);
            Glide.with(this)
                    .load(R.drawable.icon_gift_available)
                    .into((ImageView) findViewById(R.id.icon_gift_available));
        } else {
            if (view.getVisibility() != View.GONE) {
                view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * In landscape the portrait overlay and the anchor panels are removed. bottomIcon goes
     * INVISIBLE rather than GONE, so it keeps its space in the layout. Back in portrait only the
     * overlay returns; the other views keep their state.
     */
    private void updateLiveControls() {
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            portraitView.setVisibility(View.GONE);
            if (upMicIcon != null) {
                upMicIcon.setVisibility(View.INVISIBLE);
            }
            if (anchorTaskText != null) {
                anchorTaskText.setVisibility(View.GONE);
            }
            if (livingRoomView != null) {
                livingRoomView.setVisibility(View.GONE);
            }
            if (guestPanelView != null) {
                guestPanelView.setVisibility(View.GONE);
            }
        } else {
            portraitView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * No guide is shown for the anchor or in the viewer's own room. The focus tip is shown when it
     * has not been shown yet and no guard tip is asked for; otherwise the guard tip is shown if it
     * has not been shown yet. The control keys match the preference keys read below.
     */
    private void showFocusGuideTip(String name, boolean shouldShowGuardTip) {
        if (isAnchor || preferences.getUserName().equals(name)) {
            return;
        }
        focusTipView = (GuideTipView) rootView.findViewById(R.id.tipView_focus);
        guardTipView = (GuideTipView) rootView.findViewById(R.id.tipView_guard);
        giftGuideTip = (GuideTipView) rootView.findViewById(R.id.tipView_gift);
        shareTipView = (GuideTipView) rootView.findViewById(R.id.tipView_share);
        boolean ifShowFocusTip = preferences.getBoolean("key_show_focus_tip", false);
        boolean ifShowGuardTip = preferences.getBoolean("key_show_guard_tip", false);
        if (!ifShowFocusTip && !shouldShowGuardTip) {
            focusTipView.setControlKey("key_show_focus_tip");
            focusTipView.setContent(getString(R.string.focus_recorder));
            focusTipView.setVisibility(View.VISIBLE);
        } else {
            if (!ifShowGuardTip && shouldShowGuardTip) {
                guardTipView.setControlKey("key_show_guard_tip");
                guardTipView.setContent(getString(R.string.click_open_guard));
                guardTipView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Message 119 is held off while the number dialog is open. It is queued again 5000 ms after
     * the dialog closes, unless one is already pending.
     */
    private void showInputDialog() {
        handler.removeMessages(119);

        DialogUtils.showNumberInputDialog(this, new DialogUtils.InputDialogListener() {
            @Override
            public void submit(String text) {
                int gitNum = IntParser.parse(text, 1);
                sendGiftBatch(gitNum);
            }

            @Override
            public void dismiss() {
                if (!handler.hasMessages(119)) {
                    handler.sendEmptyMessageDelayed(119, 5000L);
                }
            }
        });
    }

    private void initWatchingList() {

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        watchingUserRv.setHasFixedSize(true);
        watchingUserRv.setLayoutManager(manager);

        watchingUsers = new ArrayList<>();
        // With no videoEntity yet, the adapter gets an empty anchor name.
        String anchorName = videoEntity != null ? videoEntity.getName() : "";
        watchingAdapter = new WatchingUserAdapter(this, watchingUsers, anchorName);
        watchingAdapter.setOnItemClickListener((view, position) -> onWatchingUserClick(view, position));

        watchingUserRv.setAdapter(watchingAdapter);
    }

    /**
     * Positions past the end of the adapter are ignored, though the controls are still hidden.
     */
    private void onWatchingUserClick(View view, int position) {
        setControlsVisible(false);
        if (position < watchingAdapter.getItemCount()) {
            showUserProfile(((WatchingUserEntity) watchingAdapter.getData().get(position)).getName());
        }
    }

    /**
     * The stub leaves the view tree after its first inflate, so a second call returns here. The
     * bottom bar and the 4G tip above still run on every call.
     */
    private void initVideoView() {
        inflateBottomBar(rootView);
        show4GTipDialog();

        ViewStub videoStub = (ViewStub) findViewById(R.id.video_view_stub);
        if (videoStub == null) {
            return;
        }
        View view = videoStub.inflate();
        videoView = (KSYTextureView) view.findViewById(R.id.texture_view);
        playerContainer = (FrameLayout) view.findViewById(R.id.mic_container);
        anchorNameView = (TextView) view.findViewById(R.id.player_anchor_name);
        chatPanelLayout = (LinearLayout) view.findViewById(R.id.ll_watermark);
        chatIcon2 = (ImageView) view.findViewById(R.id.image_screen_capture);
        chatIcon2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // For a viewer the button shares a screenshot of the video. For the anchor the
                // same button calls onLiveModeChanged(false) instead.
                if (!isAnchor) {
                    shareScreenshot(videoView.getScreenShot(), false, null);
                } else {
                    onLiveModeChanged(false);
                }
            }
        });
        hideOupaiShadow(view);

        pkViewManager = (PkClientViewManager) view.findViewById(R.id.pkview);
        View midView = findViewById(R.id.fl_mid);
        pkViewManager.setPkHeight(midView.getHeight());

        // PK info that arrived before this view existed is applied now that pkViewManager is
        // bound.
        if (pkInInfo != null) {
            onPkInInfo(pkInInfo);
        }

        videoView.setVisibility(View.VISIBLE);
        mediaController.setAnchorView(videoView);
        // The player is held paused here, and onPrepared decides whether it starts.
        videoView.pause();
        videoView.setKeepScreenOn(true);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // The listener always returns false, so touches still reach other handlers. It hides the
        // controls when the bottom action bar is hidden, and otherwise adds a bubble when the
        // viewer is not the room's owner.
        videoView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (findViewById(R.id.player_bottom_action_bar).getVisibility()
                        != View.VISIBLE) {
                    setControlsVisible(false);
                    return false;
                }

                if (videoEntity != null && !videoEntity.getName().equals(preferences.getUserName())) {
                    mBubbleView.addBubble();
                    return false;
                }

                return false;
            }
        });
        videoView.setOnPreparedListener(this::onPrepared);
        videoView.setOnCompletionListener(this::onCompletion);
        videoView.setOnInfoListener(this::onInfo);
        videoView.setOnSeekCompleteListener(this::onSeekComplete);
        videoView.setOnErrorListener(this::onError2);
    }

    private void onPrepared(IMediaPlayer mp) {
        if (videoView != null) {
            videoView.setVideoScalingMode(2);
        }
        if (videoEntity == null) {
            return;
        }
        // For recorded playback, resume where the viewer left off, but only if the saved vid is
        // this one and the saved position is above 0. A value of -1 means no position was stored.
        if (!roomConfig.isLive()) {
            String playedVideo = AppPreferences.getInstance(getApplicationContext())
                    .getString("last_watch_playback_vid", "");

            if (vid.equals(playedVideo)) {
                int lastPlayedPos = AppPreferences.getInstance(getApplicationContext())
                        .getInt("last_watch_playback_position", -1);
                if (lastPlayedPos > 0) {
                    videoView.seekTo(lastPlayedPos);
                }
            }
        } else {
            LogUtils.d("sssss", "hideInitLoadingView");
            hideLoading();
        }

        // A paid room stays paused unless the viewer is a manager or has paid
        if (prepareEntity != null && prepareEntity.getPayInfo() != null
                && prepareEntity.getPayInfo().getPrice() > 0) {
            if (!(prepareEntity.isManager() || hasPaidAccess)) {
                videoView.pause();
            } else {
                videoView.start();
                PlayStatsManager.getInstance().onPlayStart();
            }
        } else {
            // A free room, or one with no pay info, always starts at once.
            videoView.start();
            PlayStatsManager.getInstance().onPlayStart();
        }
        startLiveTimer();
        Analytics.onEvent("player_start");
        LogUtils.i("PlayerActivity", "playback event: prepared");
        // Event 3 carries the time from loadTime to prepared, in milliseconds, narrowed to int.
        PlaybackReporter.reportEventWithDuration(vid,
                mStatsId, 3,
                (int) (System.currentTimeMillis() - loadStartTime));
        showFirstJoinGuide();
        checkReceiveNoble();
        scheduleDelayedAward(120);
    }

    /**
     * For recorded playback, the saved resume position is removed on completion so the next visit
     * starts from the beginning. Both branches still set exitRequested and call
     * prepareVideoPlayback.
     */
    private void onCompletion(IMediaPlayer mp) {
        if (isAudioOnly && loadingAnimation != null) {
            loadingAnimation.stop();
        }

        // Once the activity is finishing, none of the steps below run and exitRequested is left as
        // it is.
        if (isFinishing()) {
            return;
        }

        if (roomConfig.isLive()) {
            LogUtils.i("PlayerActivity", "Receive complete event when living, try to reconnect !");
            setPortrait();
        } else {
            stopPlayback();
            LogUtils.i("PlayerActivity", "playback event: close");
            PlaybackReporter.reportEvent(vid,
                    mStatsId, 7);
            String playedVideo = AppPreferences.getInstance(getApplicationContext())
                    .getString("last_watch_playback_vid", "");
            // Only the entry for this vid is removed; a saved position for another video is kept.
            if (vid.equals(playedVideo)) {
                AppPreferences.getInstance(getApplicationContext())
                        .remove("last_watch_playback_vid");
                AppPreferences.getInstance(getApplicationContext())
                        .remove("last_watch_playback_position");
            }

            if (danmakuHelper != null) {
                danmakuHelper.setEndViewVisibility(8);
            }
        }
        exitRequested = true;
        prepareVideoPlayback(videoEntity);
    }

    private boolean onInfo(IMediaPlayer mp, int what, int extra) {
        LogUtils.d("ssss", "what: " + what + ", extra: " + extra);
        switch (what) {
            // Buffering is handled only for live rooms. bufferTime and isBuffering are set here
            // and read when buffering ends, and a player that still reports playing is torn down
            // and reopened.
            case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                if (roomConfig.isLive()) {
                    LogUtils.d("sssss", "playback event: buffering start");
                    bufferTime = System.currentTimeMillis();
                    PlaybackReporter.reportEvent(vid,
                            mStatsId, 4);
                    isBuffering = true;
                    if (videoView.isPlaying()) {
                        LogUtils.d("ssss", "buffering start,pause");
                        retryPlayback();
                    }

                    LogUtils.d("sss", "buffering start, it may live end, check show end view or not");
                }
                break;
            case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                LogUtils.d("ssss", "MEDIA_INFO_BUFFERING_END");
                LogUtils.i("PlayerActivity", "playback event: buffering end");
                // The duration is measured from bufferTime, which only a live buffering start
                // sets.
                PlaybackReporter.reportBufferEnd(vid,
                        mStatsId,
                        (int) (System.currentTimeMillis() - bufferTime));
                // A reconnect follows only when a live buffering start has set isBuffering first.
                if (isBuffering) {
                    LogUtils.d("ssss", "MEDIA_INFO_BUFFERING_END start");
                    isBuffering = false;
                    retryPlayback();
                }
                startLiveTimer();
                break;
            case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                if (roomConfig != null && !roomConfig.isLive()) {
                    hideLoading();
                }
                break;
            // Clearing the list restarts the six-second window that softResetPlayback uses to
            // decide when to give up.
            case 50001:
                errorTimestamps.clear();
                break;
            // These codes only log a player_error event and leave playback alone.
            case -110:
                Analytics.onEvent("player_error");
                break;
            case 1:
                Analytics.onEvent("player_error");
                break;
            case 100:
                Analytics.onEvent("player_error");
                break;
            default:
                break;
        }
        // Returning true tells the player the event was consumed.
        return true;
    }

    private void onSeekComplete(IMediaPlayer mp) {
        LogUtils.i("PlayerActivity", "playback event: drag");
        PlaybackReporter.reportEvent(vid,
                mStatsId, 9);
    }

    private boolean onError2(IMediaPlayer mp, int what, int extra) {
        LogUtils.d("ssss", "setOnErrorListener : " + what + " , " + extra);
        PlaybackReporter.reportError(vid,
                mStatsId, what, extra);
        // -10002 gets a full rebuild and IO errors a soft reset with a time limit. Any other code
        // leaves the room only when the network is down; with the network up it is only reported.
        switch (what) {
            case -10002:
                retryPlayback();
                break;
            case IMediaPlayer.MEDIA_ERROR_IO:
                softResetPlayback();
                break;
            default:
                if (!YZBApplication.getInstance().isNetworkAvailable()) {
                    ToastUtils.show(getApplicationContext(), R.string.no_network_dialog);
                    exitRequested = true;
                    prepareVideoPlayback(videoEntity);
                }
                break;
        }
        return true;
    }

    /**
     * Pauses at once, then after 500 ms rebuilds the player from playUrl with a full reset, so no
     * stream state carries over. The rebuild is skipped if the activity is finishing by then; an
     * IOException from the data source is only printed, and start is still called.
     */
    private void retryPlayback() {
        videoView.pause();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (!isFinishing()) {
                    videoView.stop();
                    try {
                        videoView.reset();
                        videoView.setDataSource(playUrl);
                        videoView.prepareAsync();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    videoView.start();
                }
            }
        }, 500);
    }

    /**
     * Every IO error lands here, and timestamps pile up until an info event with code 50001 clears
     * the list, so the window runs from the first error since then. Errors at 0, 2500 and 6100 ms
     * give 6100 - 0 > 6000 and end the stream; a single error gives a span of 0.
     */
    private void softResetPlayback() {
        errorTimestamps.add(System.currentTimeMillis());
        // Errors have kept coming for more than six seconds: give up on this stream
        if (errorTimestamps.get(errorTimestamps.size() - 1)
                - errorTimestamps.get(0) > 6000) {
            ToastUtils.show(getApplicationContext(), R.string.no_network_dialog);
            exitRequested = true;
            if (videoView.isPlaying()) {
                videoView.stop();
            }
            prepareVideoPlayback(videoEntity);
        }

        // This soft reset is queued 2000 ms later on every call, including a call that has just
        // given up above, and is skipped once the activity is finishing.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (!isFinishing()) {
                    videoView.softReset();
                    restartPlay(videoEntity, true);
                }
            }
        }, 2000);
    }

    /**
     * The title is stored only when it is not being shown; with isShow true nothing happens.
     */
    protected void updateTopicTitle(String title, boolean isShow) {
        if (!isShow) {
            if (videoEntity != null) {
                videoEntity.setTopicTitle(title);
            }
        }

    }

    /**
     * Marks the room as not live but still a live room, so updateLiveInfo below takes the header
     * background. In the viewer's own room, bubbles are turned off and isAnimating is set.
     */
    private void showNotLiveState() {
        roomConfig.setLive(false);
        setControlsVisible(false);
        duration.setText(R.string.not_live_tip);
        idText.setText("ID:" + videoEntity.getName());
        onRoomReady();
        findViewById(R.id.live_gift_iv).setVisibility(View.VISIBLE);
        if (videoEntity.getName().equals(preferences.getUserName())) {
            mBubbleView.setEnabled(false);
            isAnimating = true;
        }
        roomConfig.setLiveRoom(true);
        showWatermarkRoom();
        updateLiveInfo(false);
    }

    /**
     * Returns at once if the activity is finishing. With isFinishable only the red live dot is
     * set; otherwise the close button, blurred background and follow state are set up.
     */
    protected void updateLiveInfo(boolean isFinishable) {
        if (isFinishing()) {
            return;
        }
        findViewById(R.id.live_info_rl).setVisibility(View.VISIBLE);
        findViewById(R.id.bubble_view).setVisibility(View.VISIBLE);
        if (isFinishable) {
            DisplayUtils.setTextViewDrawable(this, duration, R.drawable.live_point_red_shape);
        } else {
            clickableLayout.findViewById(R.id.live_close_iv).setOnClickListener(this);
            loadingBgImage = (ImageView) contentView.findViewById(R.id.loading_bg_iv);
            // In a live room, the background view in the header replaces the one found in
            // contentView.
            if (roomConfig.isLiveRoom()) {
                loadingBgImage = (ImageView) headerView.findViewById(R.id.loading_bg_iv);
            }
            // The image request is made only while the activity is not destroyed, and never on the
            // special build channel.
            if (!this.isDestroyed()) {
                if (!BuildChannel.isSpecialChannel()) {
                    // The bitmap is requested at 200 by 200. The first callback blurs it at level
                    // 2 and hides the logo; the second puts the default background back.
                    avatarTarget = Glide.with(this).asBitmap().load(videoEntity.getLogourl()).placeholder(R.drawable.video_loading_bg).into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>(200, 200) {
                        @Override
                        public void onResourceReady(
                                @NonNull Bitmap resource,
                                @Nullable com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                            BitmapBlurHelper bitmapBlurHelper = new BitmapBlurHelper(resource);
                            loadingBgImage.setImageBitmap(bitmapBlurHelper.getBlurBitmap(2));
                            contentView.findViewById(R.id.video_loading_logo_iv).setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable placeholder) {
                            super.onLoadFailed(placeholder);
                            loadingBgImage.setImageResource(R.drawable.video_loading_bg);
                        }
                    });
                }
            }
            followText.setOnClickListener(this);
            // If the viewer already follows the anchor or is viewing their own room, the followed
            // icon replaces the follow button.
            if (videoEntity.isFollow() || preferences.getUserName().equals(videoEntity.getName())) {
                followText.setVisibility(View.GONE);
                followedIcon.setVisibility(View.VISIBLE);
            } else {
                followText.setVisibility(View.VISIBLE);
                followedIcon.setVisibility(View.GONE);
            }
        }
        // Audio-only rooms show the animated cover; other rooms hide it and stop the animation.
        if (isAudioOnly) {
            startAudioAnimation();
        } else {
            stopAudioAnimation();
        }
    }

    private void startAudioAnimation() {
        coverImage.setImageResource(R.drawable.audio_recoding_bg);
        // The animation comes from the drawable just set, and it is started only if it is not
        // already running.
        loadingAnimation = (AnimationDrawable) coverImage.getDrawable();

        if (!coverImage.isShown()) {
            coverImage.setVisibility(View.VISIBLE);
        }

        if (loadingAnimation != null && !loadingAnimation.isRunning()) {
            loadingAnimation.start();
        }
    }

    protected void stopAudioAnimation() {
        if (coverImage == null) {
            return;
        }
        if (coverImage.isShown()) {
            coverImage.setVisibility(View.GONE);
        }

        if (loadingAnimation != null && loadingAnimation.isRunning()) {
            loadingAnimation.stop();
        }
    }

    private void hideShadow() {
        if (chatBtn == null) {
            return;
        }
        chatBtn.setVisibility(View.GONE);
    }

    private void hideOupaiShadow(View videoView) {
        if (videoView != null) {
            ((ImageView) videoView.findViewById(R.id.iv_oupai_shadow)).setVisibility(View.GONE);
        }
    }

    /**
     * The flip gesture is offered the event only once the player is ready, flipping is allowed,
     * and one of the three overlay views is on screen. When the flip view consumes it, child views
     * never receive the event.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!isPlayerReady || !allowFlip) {
            return super.dispatchTouchEvent(ev);
        }

        if (bottomBarView2 != null && bottomBarView2.isShown()
                || overlayView != null && overlayView.isShown()
                || contributorView != null && contributorView.isShown()) {
            if (verticalFlipView.handleTouchEvent(ev)) {
                return true;
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    public void playEntity(VideoEntity2 entity) {
        if (entity == null) {
            return;
        }

        // Non-live, non-robot entities are played directly. Live or robot entities go through the
        // live contract, which is created if it does not exist yet.
        if (!roomConfig.isLive() && !entity.isRobotVideo()) {
            // The event receiver gets the new vid only when linkState is 1 and the room was
            // entered from the hot or category list. linkState starts at -1, so this is skipped
            // until it is set elsewhere.
            if (eventReceiverHolder != null && linkState == 1 && (fromHotLive || fromCategoryList)) {
                eventReceiverHolder.updateVid(entity.getVid());
            }
            if (videoView != null) {
                videoView.stop();
            }
            prepareVideoPlayback(entity);
        } else {
            if (commentPresenter != null) {
                commentPresenter.loadVideoInfo(entity);
            } else {
                connectChatServer(true);
            }
            showVideoInfo(entity);
        }
        isRetrying = false;
    }

    /**
     * Always takes the restartStream path for live entities.
     */
    private void replayVideo(VideoEntity2 entity) {
        restartPlay(entity, false);
    }

    /**
     * With usePlayUrl false a live stream is restarted through restartStream. With true the stored
     * playUrl is fed back into the player. isRestarting is cleared on every path that gets past
     * the null check.
     */
    private void restartPlay(VideoEntity2 entity, boolean usePlayUrl) {
        if (entity == null) {
            return;
        }
        LogUtils.debug("sssss", "restartPlay   " + entity.toString());
        if (!roomConfig.isLive() && !entity.isRobotVideo()) {
            if (eventReceiverHolder != null && linkState == 1 && (fromHotLive || fromCategoryList)) {
                eventReceiverHolder.updateVid(entity.getVid());
            }
            if (videoView != null) {
                videoView.stop();
            }
            prepareVideoPlayback(entity);
        } else {
            showVideoInfo(entity);
            if (!usePlayUrl) {
                startPlay(entity.getHorizontal());
            } else {
                // 复用已有的拉流地址重新开始播放
                try {
                    // reset() comes before setDataSource so a player that has already played
                    // accepts a new source.
                    videoView.reset();
                    videoView.setDataSource(playUrl);
                    videoView.prepareAsync();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                videoView.start();
            }
        }
        isRestarting = false;
    }

    private void initBottomBar() {
        bottomLivingRoomLayout = findViewById(R.id.player_bottom_living_room_rl);
        bottomLivingRoomLayout.setVisibility(View.GONE);
        // The send-red-pack button is shown and clickable only when isAnchor is set.
        if (isAnchor) {
            bottomLivingRoomLayout.findViewById(R.id.live_room_send_red_pack_iv).setVisibility(View.VISIBLE);
            bottomLivingRoomLayout.findViewById(R.id.live_room_send_red_pack_iv).setOnClickListener(this);
        }

        bottomLivingRoomLayout.findViewById(R.id.living_room_share_btn).setOnClickListener(this);
        bottomLivingRoomLayout.findViewById(R.id.live_room_gift_iv).setOnClickListener(this);

        inflateBottomBar(rootView);
    }

    /**
     * Hides the room's bottom controls and brings the video view and bottomBar2 back.
     */
    private void hideBottomBar() {
        bottomLivingRoomLayout.setVisibility(View.GONE);
        messageIconMid.setVisibility(View.GONE);
        messageIconBottom.setVisibility(View.GONE);
        showPlayer();
    }

    private void showWatermarkRoom() {
        // A ViewStub can be inflated only once, so the inflated view is kept in footerView and
        // reused.
        if (footerView == null) {
            ViewStub bgStub = findViewById(R.id.live_room_bg_stub);
            footerView = bgStub.inflate();
        }
        footerView.setVisibility(View.VISIBLE);
        headerView = footerView.findViewById(R.id.ll_watermark_room);
        final TextView livingNameText = headerView.findViewById(R.id.player_anchor_name_room);
        livingNameText.setText("ID:" + roomConfig.getName());
        // Runs on every call, so listeners are set again and inflateBottomBar runs each time.
        initBottomBar();
        hidePlayer();
    }

    /**
     * stop == 1 only swaps the tip text. Any other value also dismisses the red envelope dialogs,
     * shows the error and more views, sends 562, drops pending 559 messages and stops the
     * EndViewController.
     */
    private void showLiveTip(int stop) {
        hidePlayer();
        onPlayerPrepared();
        showWatermarkRoom();
        final TextView tipText = footerView.findViewById(R.id.living_room_tip_tv);
        if (stop == 1) {
            tipText.setText(R.string.switch_living_tip);
            tipText.setVisibility(View.VISIBLE);
        } else {
            tipText.setText(R.string.anchor_not_live_tip);
            tipText.setVisibility(View.VISIBLE);

            if (shareDialog != null && shareDialog.isShowing()) {
                shareDialog.dismiss();
            }

            if (countDownDialog != null && countDownDialog.isShowing()) {
                countDownDialog.dismiss();
            }

            if (confirmDialog != null && confirmDialog.isShowing()) {
                confirmDialog.dismiss();
            }

            if (noticeDialog != null && noticeDialog.isShowing()) {
                noticeDialog.dismiss();
            }

            errorView.setVisibility(View.VISIBLE);
            moreContainer.setVisibility(View.VISIBLE);

            if (handler != null) {
                handler.sendEmptyMessage(562);
                handler.removeMessages(559);
            }
            if (danmakuHelper != null) {
                danmakuHelper.stop();
            }
        }
    }

    protected void hidePlayer() {
        if (videoView != null) {
            videoView.setVisibility(View.GONE);
        }
    }

    protected void showPlayer() {
        if (videoView != null) {
            videoView.setVisibility(View.VISIBLE);
        }
        if (bottomBar2 != null) {
            bottomBar2.setVisibility(View.VISIBLE);
        }
    }

    private void showLoading() {
        // The frame animation is looked up once and reused on later calls.
        if (loadingAnimation2 == null) {
            ImageView imageView = contentView.findViewById(R.id.loading_animation_iv);
            imageView.setImageResource(R.drawable.video_loaded_animation);
            loadingAnimation2 = (AnimationDrawable) imageView.getDrawable();
        }

        // Guarded by isShown so a second call neither restarts the frames nor resets the
        // background while loading is already visible.
        if (!contentView.isShown()) {
            contentView.setVisibility(View.VISIBLE);
            ((ImageView) contentView.findViewById(R.id.loading_bg_iv)).setImageResource(R.drawable.video_loading_bg);
            loadingAnimation2.start();
        }

        // Message 104 carries the time loading began and arg1 = 10, delivered after 1000 ms.
        // hideLoading removes any pending 104, so it is only delivered if loading is still up a
        // second later. handler must be non-null here.
        Message msg = handler.obtainMessage(104, Long.valueOf(NetworkInfo2.getTotalTraffic()));
        msg.arg1 = 10;
        handler.sendMessageDelayed(msg, 1000L);
    }

    private void hideLoading() {
        // The view is hidden in onAnimationEnd, not here, so the fade-out can play first.
        if (contentView != null && contentView.isShown()) {
            ImageView imageView = contentView.findViewById(R.id.loading_animation_iv);
            if (loadingAnimation2 != null) {
                loadingAnimation2.stop();
            }
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.video_init_loading_out);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    contentView.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            contentView.startAnimation(animation);
        }
        // Removed even when the loading view is not shown, so no stale 104 survives a hide.
        handler.removeMessages(104);
    }

    /**
     * Cancels and empties the join animation and turns autoPlay back on.
     */
    public void resetJoinAnimation() {
        if (joinAnimationView != null) {
            joinAnimationView.cancel();
            joinAnimationView.clear();
        }
        autoPlay = true;
    }

    private void loadTopContributors(VideoEntity2 videoEntity) {
        if (videoEntity == null || TextUtils.isEmpty(videoEntity.getName())) {
            return;
        }
        // Asks for at most 3 all-time contributors, and the loop also stops at 3. The seat's
        // level-1 user gets a 1-based rank, e.g. the second entry sets rank 2.
        HashMap<String, String> params = new HashMap<>();
        params.put("name", this.videoEntity.getName());
        params.put("type", "ALL");
        params.put("start", "0");
        params.put("count", "3");
        params.put("displaySurpass", "0");
        LiveRepository.INSTANCE.getContributors(params)
                .subscribe(new ApiObserver<ContributorBean>() {

                    @Override
                    public void onNext(ContributorBean contributorBean) {
                        // The adapter is updated only when a list came back. A null bean or list
                        // leaves the previous top contributors in place.
                        if (contributorBean != null) {
                            if (contributorBean.getUsers().getList() != null) {
                                List<String> userList = new ArrayList<>();
                                for (int j = 0; j < contributorBean.getUsers().getList().size() && j < 3; j++) {
                                    userList.add(((ContributorListBean) contributorBean.getUsers().getList().get(j)).getUser().getName());
                                    String usr_name = ((ContributorListBean) contributorBean.getUsers().getList().get(j)).getUser().getName();

                                    if (seatInfo != null && seatInfo.getLevel1() != null
                                            && seatInfo.getLevel1().getName().equals(usr_name) && usr_name.equals(seatInfo.getLevel1().getName())) {
                                        seatInfo.getLevel1().setRice_ranking(j + 1);
                                    }
                                }
                                if (PlayerActivity.this.videoEntity != null) {
                                    watchingAdapter.setAnchorName(PlayerActivity.this.videoEntity.getName());
                                }
                                watchingAdapter.setTopContributors(userList);
                            }
                        }
                    }

                    @Override
                    protected void onApiError(ApiException e) {

                    }
                });
    }

    private void loadYearContributors(VideoEntity2 videoEntity) {
        if (videoEntity == null || TextUtils.isEmpty(videoEntity.getName())) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("name", this.videoEntity.getName());
        params.put("type", "YEAR");
        params.put("start", "0");
        params.put("count", "3");
        params.put("displaySurpass", "0");
        LiveRepository.INSTANCE.getContributors(params)
                .subscribe(new ApiObserver<ContributorBean>() {

                    @Override
                    public void onNext(ContributorBean contributorBean) {
                        // Unlike the all-time loader, a null bean or list still updates the
                        // adapter, with an empty list.
                        List<String> userList = new ArrayList<>();
                        if (contributorBean != null) {
                            if (contributorBean.getUsers().getList() != null) {
                                for (int j = 0; j < contributorBean.getUsers().getList().size() && j < 3; j++) {
                                    userList.add(((ContributorListBean) contributorBean.getUsers().getList().get(j)).getUser().getName());
                                }
                            }
                        }
                        watchingAdapter.setYearContributors(userList);
                    }

                    @Override
                    protected void onApiError(ApiException e) {

                    }
                });

    }

    /**
     * Tears down all per-room state (comments, runways, red envelope queues and timers, dialogs,
     * PK view), then loads the new room. Runs with no null checks on chatListView,
     * pendingComments, pendingCommentList, bottomDialog, gameLayout, hornRunwayLayout,
     * chatCheckBox, both comment adapters, linkMicManager, progressLayout and the envelope lists,
     * so all of them must exist before the first switch.
     */
    public void switchVideo(VideoEntity2 videoEntity) {
        if (contributorView != null && contributorView.isShown()) {
            contributorView.setVisibility(View.GONE);
        }

        inPk2 = false;
        updateEnvelopMargin();
        isDataReady = false;
        commentMode = 0;
        commentList.clear();
        commentBuffer.clear();
        chatListView.setVisibility(View.GONE);
        pendingComments.clear();
        pendingCommentList.clear();
        runwayList.clear();
        bottomDialog.dismiss();
        countDownEnvelopLayout.setVisibility(View.GONE);
        followIconView.setVisibility(View.GONE);

        if (animatorSet != null && animatorSet.isRunning()) {
            animatorSet.cancel();
        }

        if (envelopTimer != null) {
            envelopTimer.cancel();
            envelopTimer = null;
        }
        if (envelopCountDownTimer != null) {
            envelopCountDownTimer.cancel();
            envelopCountDownTimer = null;
        }

        redEnvelopQueue.clear();
        pendingRedEnvelops.clear();
        countDownEnvelopQueue.clear();
        topRunwayList.clear();
        gameLayout.setVisibility(View.GONE);
        hornRunwayLayout.setVisibility(View.GONE);

        commentAdapter2.clear();
        commentAdapter.clear();

        // performClick fires the checkbox's click listener as a user tap would.
        chatCheckBox.performClick();
        resetPlayerState();
        // The field is cleared before the argument is checked, so a null argument leaves the
        // activity with no current entity after everything above has been reset.
        this.videoEntity = null;

        if (videoEntity != null) {
            linkMicManager.reset();
            linkMicManager.setVideoEntity(videoEntity);

            progressLayout.setProgress(0);

            showPlayer();

            if (overlayView != null && overlayView.isShown()) {
                overlayView.setVisibility(View.GONE);
            }

            if (bottomBarView2 != null && bottomBarView2.isShown()) {
                bottomBarView2.setVisibility(View.GONE);
            }
            if (emptyView != null && emptyView.isShown()) {
                emptyView.setVisibility(View.GONE);
            }
            // Set here and cleared again at the end of playEntity.
            isRetrying = true;

            resetJoinAnimation();

            // vid and the field are set before the calls below, which read the name through
            // this.videoEntity rather than the argument.
            vid = videoEntity.getVid();
            this.videoEntity = videoEntity;
            loadGuardOptions(this.videoEntity.getName());
            refreshLivePager(false, this.videoEntity.getName());
            guardManager = null;
            if (this.videoEntity != null) {
                watchingAdapter.setAnchorName(this.videoEntity.getName());
            }
            watchingAdapter.notifyDataSetChanged();
            if (BuildChannel.isAlternateChannel()) {
                showPkBackground(videoEntity);
            } else {
                showLogoBackground(videoEntity);
            }

            if (shareDialog != null && shareDialog.isShowing()) {
                shareDialog.dismiss();
            }

            if (countDownDialog != null && countDownDialog.isShowing()) {
                countDownDialog.dismiss();
            }

            if (confirmDialog != null && confirmDialog.isShowing()) {
                confirmDialog.dismiss();
            }

            if (noticeDialog != null && noticeDialog.isShowing()) {
                noticeDialog.dismiss();
            }

            onRoomReady();
            if (chatController == null) {
                chatController = new LiveEndPresenter(this, this.videoEntity, chatListener);
            } else {
                chatController.setVideoEntity(this.videoEntity);
            }
            initLinkMicManager();

            // Each new room starts with first-frame handling pending again.
            isFirstFrame = true;

            if (pkViewManager != null) {
                pkViewManager.setVisibility(View.GONE);
                pkViewManager.reset();
                pkViewManager.setIdle(true);
            }
            isPlayingPk = true;

            if (handler != null) {
                handler.sendEmptyMessage(119);
                handler.sendEmptyMessage(561);
                // Drops every pending message and callback on this handler, including anything
                // still queued from the previous room.
                handler.removeCallbacksAndMessages(null);

                // Posted only after removeCallbacksAndMessages(null) has cleared the queue, so
                // this callback is the one thing left to run. Posting it earlier would drop it
                // along with the 119 and 561 messages sent just above.
                handler.post(() -> resetAndPlay(videoEntity));

            }
        }

    }

    /**
     * The player is stopped and reset before loadPrepareInfo requests the new room's data.
     */
    private void resetAndPlay(VideoEntity2 videoEntity) {
        if (videoView != null) {
            videoView.stop();
            videoView.reset();
        }

        loadPrepareInfo(videoEntity.getVid(), videoEntity.getHorizontal());
    }

    public void showPkBackground(VideoEntity2 entity) {
        if (entity != null) {
            // The PK background and the logo placeholder are shown together. The same logo view is
            // hidden in showLogoBackground once a bitmap loads.
            contentView.setVisibility(View.VISIBLE);
            ImageView bgImage = contentView.findViewById(R.id.loading_bg_iv);
            bgImage.setVisibility(View.VISIBLE);
            bgImage.setImageResource(R.drawable.ic_living_pk_bg);
            contentView.findViewById(R.id.video_loading_logo_iv).setVisibility(View.VISIBLE);
        }
    }

    public void showLogoBackground(VideoEntity2 entity) {
        if (entity != null) {
            contentView.setVisibility(View.VISIBLE);
            ImageView bgImage = contentView.findViewById(R.id.loading_bg_iv);
            bgImage.setVisibility(View.GONE);
            // No load is started once the activity is destroyed. In the alternate channel nothing
            // is loaded, matching switchVideo's use of showPkBackground there.
            if (!isDestroyed() && !BuildChannel.isAlternateChannel()) {
                loadingBackgroundTarget = ((com.bumptech.glide.RequestBuilder) Glide.with(this).asBitmap().load(entity.getLogourl())
                        .placeholder(R.drawable.video_loading_bg))
                        .into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>(200, 200) {
                            @Override
                            public void onResourceReady(@NonNull Bitmap bitmap, @Nullable com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                                // The loaded logo is passed through BitmapBlurHelper.getBlurBitmap(2)
                                // before display, and the placeholder logo is hidden once a bitmap
                                // arrives.
                                BitmapBlurHelper processor = new BitmapBlurHelper(bitmap);
                                bgImage.setVisibility(View.VISIBLE);
                                bgImage.setImageBitmap(processor.getBlurBitmap(2));
                                contentView.findViewById(R.id.video_loading_logo_iv).setVisibility(View.GONE);
                            }

                            @Override
                            public void onLoadFailed(@Nullable Drawable drawable) {
                                super.onLoadFailed(drawable);
                                // Falls back to the default loading background.
                                bgImage.setImageResource(R.drawable.video_loading_bg);
                            }
                        });
            }
        }
    }

    public void disableVerticalFlip() {
        verticalFlipView.setFlipEnabled(false);
    }

    public void showVideoInfo(VideoEntity2 video) {
        String a2 = preferences.getUserName();
        if (!TextUtils.isEmpty(video.getLogourl())) {
            logoUrl = video.getLogourl();
            UserInfoBinder.loadAvatar(this, video.getLogourl(), anchorLogo);
            avatarUrl = video.getLogourl();
        }
        // The anchor task text is shown only to viewers of a live stream.
        if (!isAnchor && roomConfig.isLive()) {
            anchorTaskText.setVisibility(View.VISIBLE);
        } else {
            anchorTaskText.setVisibility(View.GONE);
        }
        anchorLogo.setIsVip(video.isVip() ? 1 : 0);
        String nickname = UserInfoBinder.getDisplayName(this, video.getName(), video.getNickname());
        nicknameText.setText(nickname);
        isAudioOnly = video.getMode() == 1;
        setCountText(video.getWatchCount(), video.getWatchingCount(), video.getLikeCount());
        if (!TextUtils.isEmpty(video.getTopicTitle())) {
            updateTopicTitle(video.getTopicTitle(), true);
        }

        // 直播或机器人视频、非主播且开启时才显示抽奖入口
        if ((roomConfig.isLive() || video.isRobotVideo()) && !isAnchor && preferences.isLotteryEnabled()) {
            lotteryBtn.setVisibility(View.VISIBLE);
            burstLayout.setVisibility(View.VISIBLE);
            lotteryBtnLandscape.setVisibility(View.VISIBLE);
        } else {
            lotteryBtn.setVisibility(View.GONE);
            burstLayout.setVisibility(View.GONE);
            lotteryBtnLandscape.setVisibility(View.GONE);
        }
        if (!roomConfig.isLive() && !video.isRobotVideo()) {
            // 点播模式
            if (roomConfig.isLiveRoom()) {
                setChatPanelVisible(true);
            }
            if (mNotLiveView != null) {
                mNotLiveView.setVisibility(View.GONE);
            }
            if (mNotLiveIcon != null) {
                mNotLiveIcon.setVisibility(View.GONE);
            }
            if (closeIcon != null) {
                closeIcon.setVisibility(View.GONE);
            }
            // A replay with a known start time shows the anchor panel. Without one, the not-live
            // tip and not-live views are shown instead. mNotLiveView is used without a null check
            // on that path.
            if (video.getLiveStartTime() != null) {
                startTime = TimeUtils.parseToMillis(video.getLiveStartTime());

                String name = video.getNickname();
                anchorNickname = name;
                // Nicknames longer than 6 characters are cut, so "abcdefgh" shows as "abcdef...".
                // A null nickname is passed to setText as is.
                if (name != null && name.length() > 6) {
                    duration.setText(name.substring(0, 6) + "...");
                } else {
                    duration.setText(name);
                }
                idText.setText("ID:" + video.getName());
                mIsPanelVisible = true;
            } else {
                duration.setText(R.string.not_live_tip);
                idText.setText("ID:" + video.getName());
                mNotLiveView.setVisibility(View.VISIBLE);
                if (mNotLiveIcon != null) {
                    mNotLiveIcon.setVisibility(View.VISIBLE);
                }
                if (closeIcon != null) {
                    closeIcon.setVisibility(View.VISIBLE);
                }
            }

            onRoomReady();

            // Outside a live room, replays hide both comment buttons.
            if (!roomConfig.isLiveRoom()) {
                findViewById(R.id.player_bottom_comment_btn).setVisibility(View.GONE);
                findViewById(R.id.player_bottom_comment_btn_landscape).setVisibility(View.GONE);
            }

            if (moreContainer != null) {
                moreContainer.setVisibility(View.GONE);
            }
            if (memedaLandscapeBtn != null) {
                memedaLandscapeBtn.setVisibility(View.GONE);
            }
        } else {
            if (danmakuHelper != null) {
                danmakuHelper.setVisibility(View.GONE);
            }
            if (chatBtn != null) {
                chatBtn.setVisibility(View.GONE);
            }

            // The start time span is scaled by 1000, so a span of 90 becomes 90000.
            startTime = video.getLiveStartTimeSpan() * 1000L;

            anchorNickname = video.getNickname();
            if (anchorNickname != null && anchorNickname.length() > 6) {
                duration.setText(anchorNickname.substring(0, 6) + "...");
            } else {
                duration.setText(anchorNickname);
            }
            idText.setText("ID:" + video.getName());
            // In a live or robot room, onRoomReady runs only for permission 2 or 4. Replay rooms
            // always call it.
            if (video.getPermission() == 2 || video.getPermission() == 4) {
                onRoomReady();
            }

            // danmakuHelper is taken out of endViewControllers so that list no longer holds it in
            // live rooms.
            if (endViewControllers != null && danmakuHelper != null) {
                endViewControllers.remove(danmakuHelper);
                danmakuHelper.setVisibility(View.GONE);
            }
        }

        if (findViewById(R.id.live_gift_iv) != null) {
            findViewById(R.id.live_gift_iv).setVisibility(View.VISIBLE);
        }

        // video.getName() must be non-null. When it equals the logged-in user name, the bubble
        // view is disabled and the room counts as the user's own video.
        if (video.getName().equals(a2)) {
            mBubbleView.setEnabled(false);
            mIsSelfVideo = true;
        }

        updateLiveInfo(false);

        // 先获取一次PK信息，10秒倒计时结束后再获取一次
        if (roomConfig.isLive() && video.getMode() == 0) {
            fetchPkInInfo(vid);
            // interval(0, 1s).take(11) emits 0..10 over about ten seconds, and map turns these
            // into 10..0. onNext ignores the values; only onComplete matters, and it triggers the
            // second PK fetch about ten seconds after the first.
            Observable
                    .interval(0, 1, TimeUnit.SECONDS)
                    .take(10 + 1)
                    .map(new Function<Long, Long>() {
                        @Override
                        public Long apply(Long num) throws Exception {
                            return 10 - num;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Long>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Long num) {
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {
                            fetchPkInInfo(vid);
                        }
                    });
        }
    }

    public void showUserProfile(String userId) {
        showUserDialog(userId, null, true);
    }

    public void showUserDialog(String targetName, UserDialogListener listener, boolean enable) {
        showUserDialogInternal(targetName, listener, enable, false);
    }

    /**
     * An empty or null target name shows nothing.
     */
    public void showUserDialogInternal(String targetName, UserDialogListener listener, boolean enableShare, boolean shouldRequestFollow) {
        if (TextUtils.isEmpty(targetName)) {
            return;
        }
        // The presenter is created lazily from mCurrentVideo, which must already be set. The name
        // comparison below also dereferences it.
        if (chatController == null) {
            chatController = new LiveEndPresenter(this, videoEntity, chatListener);
        }

        // When the target is the room's own anchor and mOrientation is 1, the chat panel, the open
        // user dialog and the input panel are closed before the card is shown.
        if (orientation == 1 && targetName.equals(videoEntity.getName())) {
            setChatPanelVisible(false);
            dismissUserInfoDialog();
            hideInputPanel();
        }

        // A game view with a positive bottom margin blocks the user card entirely.
        int margin = ((RelativeLayout.LayoutParams) gameView.getLayoutParams()).bottomMargin;
        if (margin > 0) {
            return;
        }

        if (mUserInfoDialog == null) {
            mUserInfoDialog = new UserInfoDialog(this);
        }

        if (!mUserInfoDialog.isShowing()) {
            mUserInfoDialog.dismiss();
        }

        mUserInfoDialog.setLiveRoomCallback(chatListener);
        mUserInfoDialog.showUser(new WeakReference<Activity>(this), videoEntity, targetName, isAnchor,
                roomConfig.isSelfRoom(), roomConfig.isLiveRoom(), commentPresenter, chatListener, orientation, listener, enableShare, shouldRequestFollow);
    }

    protected void dismissUserInfoDialog() {
        if (mUserInfoDialog != null) {
            mUserInfoDialog.dismiss();
        }
    }

    protected void shareVideo(final String title, final String description, final String webUrl, String imageUrl) {
        showLoadingDialog(R.string.sharing, false, true);
        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... params) {
                // With no parameters the task yields "", which makes onPostExecute fall back to
                // the default share image in the files directory.
                if (params != null && params.length > 0) {
                    return DisplayUtils.saveImageToGallery(params[0].toString());
                }
                return "";
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                // 取不到图片时使用默认分享图
                String imagePath = TextUtils.isEmpty(result)
                        ? PlayerActivity.this.getFilesDir() + File.separator + PathConfig.DEFAULT_SHARE_IMAGE
                        : result;
                ShareContent content = new ShareContent(title, description, webUrl, imagePath);
                ShareUtils.share(PlayerActivity.this, PlayerActivity.this.mLastCount, content, "video");
                // The loading dialog opened at the start is only closed here, after share has been
                // called.
                PlayerActivity.this.dismissLoadingDialog();
            }
        }.execute(imageUrl);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.i("Chosen", "onNewIntent");
        // The same video id reloads the current video with -1. Any other id switches to the video
        // carried in "video_to_watch".
        String videoId = intent.getStringExtra("extra_video_id");
        // 同一个视频则刷新，否则切换到新视频
        if (videoEntity != null && TextUtils.equals(videoId, videoEntity.getVid())) {
            reloadVideo(videoId, -1);
        } else {
            VideoEntity2 nextVideo = (VideoEntity2) intent.getSerializableExtra("video_to_watch");
            // With no video in the intent, nothing is switched or reset.
            if (nextVideo == null) {
                return;
            }
            videoEntity = nextVideo;
            // The link-mic request flag is cleared so it does not carry over into the next video.
            linkMicApplied = false;
            switchVideo(videoEntity);
        }
    }

    public void resetControls() {
        verticalFlipView.setFlipEnabled(true);
        liveController.setEmojiPanelVisible(false);
        setChatPanelVisible(false);
    }

    /**
     * 开始回复某评论
     */
    private void setReplyTarget(long id, String receiverName, String name) {
        // Replies are only possible in a live stream or a live room.
        if ((!roomConfig.isLive() && !roomConfig.isLiveRoom())) {
            return;
        }
        liveController.setEmojiPanelVisible(false);

        String text = null;
        // Replying to yourself shows a toast and clears the input, leaving mLatestComment
        // unchanged.
        if (AppPreferences.getInstance(
                getApplicationContext()).getUserName().equals(receiverName)) {
            ToastUtils.show(getApplicationContext(), getString(R.string.msg_should_reply_self));
            text = "";
        } else {
            latestComment = new NewComment();
            latestComment.setId(id);
            latestComment.setReply_name(receiverName);
            latestComment.setReply_nickname(name);
            latestComment.setVid(videoEntity.getVid());

            String replyName = UserInfoBinder.getDisplayName(
                    this, receiverName, name);
            text = "@" + replyName + ":";
        }
        liveController.getEditText().setText(text);
        Editable etable = liveController.getEditText().getText();
        if (!TextUtils.isEmpty(etable)) {
            // The cursor is moved to the end so typing continues after "@name:".
            Selection.setSelection(etable, etable.length());
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the header's layout space, so surrounding views do not
     * shift.
     */
    private void hideHeaderView() {
        if (headerView != null && headerView.getVisibility() == View.VISIBLE) {
            headerView.setVisibility(View.INVISIBLE);
        }
    }

    private void hideContentView() {
        if (contentView != null && contentView.getVisibility() == View.VISIBLE) {
            contentView.setVisibility(View.INVISIBLE);
        }
    }

    private void resetViewsForVideoSwitch() {
        dismissDialogs();
        hidePlayer();

        dismissUserInfoDialog();

        closeSidePanels();
        hideSoftKeyboard();
        hideHeaderView();
        hideContentView();
        closeBottomPanels();

        if (mPlayEndView != null) {
            mPlayEndView.setVisibility(View.GONE);
        }
        if (mPlayEndViewLive != null) {
            mPlayEndViewLive.setVisibility(View.GONE);
        }
        if (mAdvertisement != null) {
            mAdvertisement.setVisibility(View.GONE);
        }
    }

    protected void prepareVideoPlayback(VideoEntity2 video) {
        // Leaving the live room flag and marking the page inactive come before any dialogs are
        // torn down.
        YZBApplication.getInstance().setInLiveRoom(false);
        isActive = false;
        if (mUserDialog != null && mUserDialog.isShowing()) {
            mUserDialog.dismiss();
        }
        // The flip manager is told the video ended only when linkState is exactly 1 and the room
        // was entered from hot live or the category list. The initial -1 never qualifies.
        if (eventReceiverHolder != null && video != null
                && linkState == 1
                && (fromHotLive || fromCategoryList)) {
            eventReceiverHolder.onVideoEnded(video.getVid());
        }
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }

        if (countDownDialog != null && countDownDialog.isShowing()) {
            countDownDialog.dismiss();
        }

        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }

        if (noticeDialog != null && noticeDialog.isShowing()) {
            noticeDialog.dismiss();
        }

        dismissDialogs();
        hidePlayer();

        dismissUserInfoDialog();

        // A viewer with the game view on screen gets only the not-live state. Returning here skips
        // the gift state change, panel closing and both end pages.
        if (gameView != null && gameView.getVisibility() == View.VISIBLE && !isAnchor) {
            showNotLiveState();
            return;
        }

        FrameGiftManager.INSTANCE.setFrameVisibility(View.INVISIBLE);

        closeSidePanels();
        hideSoftKeyboard();
        hideHeaderView();
        hideContentView();
        closeBottomPanels();
        hideHotLiveTimeProgress();
        boolean isliving = false;
        // video must be non-null here whenever mLiveConfig reports live. The null check above only
        // guards the flip-manager call. Watching your own stream never counts as isliving.
        if (roomConfig != null && roomConfig.isLive() && !video.getName().equals(AppPreferences.getInstance(this).getUserName())) {
            isliving = true;
        }
        LogUtils.debug("直播异常", " isliving ---> " + isliving);
        if (chatController == null) {
            chatController = new LiveEndPresenter(this, video, chatListener);
            LogUtils.debug("直播异常", " ---> mLiveRoomManager == null");
        } else {
            chatController.setVideoEntity(video);
            LogUtils.debug("直播异常", " ---> mLiveRoomManager.setCurrentVideo(mCurrentVideo);");
        }
        if (mediaController != null) {
            mediaController.hide();
            LogUtils.debug("直播异常", " ---> mMediaController != null");

            if (bottomActionHelper != null) {
                bottomActionHelper.reset();
            }
            if (mediaController.getPopupWindow() != null && mediaController.getPopupWindow().isShowing()) {
                mediaController.getPopupWindow().dismiss();
            }
        }
        LogUtils.debug("直播异常", " isliving ---> " + isliving + " mIsRollScreen --> " + isPlayerReady + " !mAllowFlipVideo --> " + !allowFlip);

        // Lite channel builds always show the live-ending view and skip both inflated end pages.
        if (BuildChannel.isLiteChannel()) {
            showLiveEndingView();
            return;
        }
        // && binds tighter than ||, so this reads isliving || (mIsRollScreen && !mAllowFlipVideo).
        // A viewer of someone else's live stream always gets the new end page; otherwise only a
        // roll-screen room that cannot flip does.
        if (isliving || isPlayerReady && !allowFlip) {
            if (mPlayEndView == null) {
                LogUtils.debug("直播异常", " ---> mPlayEndView == null");
                // A ViewStub can inflate only once and then leaves the hierarchy, so findViewById
                // on the stub id would return null later. The inflated view is kept in
                // mPlayEndView and later calls only make it visible again.
                mPlayEndView = ((ViewStub) findViewById(R.id.live_end_view_stub_new)).inflate();
                mPlayEndView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // The end page swallows every touch unless the room is roll-screen and
                        // flipping is allowed. Only then do swipes reach the views below and let
                        // the user flip to the next stream.
                        return !isPlayerReady || !allowFlip;
                    }
                });

                View statusView = mPlayEndView
                        .findViewById(R.id.live_end_new_status);
                if (statusView != null) {
                    setStatusHeight(statusView);
                }
            } else {
                mPlayEndView.setVisibility(View.VISIBLE);
                LogUtils.debug("直播异常", " ---> mPlayEndView.setVisibility(View.VISIBLE);");
            }

            if (eventReceiverHolder != null) {
                LogUtils.debug("直播异常", " ---> mHotLiveFlipManager != null");
                // The replay overview is only filled in when a hot-live flip manager exists.
                // Otherwise the end page shows with whatever it already holds.
                chatController.showReplayOverView(mPlayEndView, flowerCount, isPlayerReady && allowFlip, fromHotLive, null, linkState);
            }
        } else {
            if (mPlayEndViewLive == null) {
                LogUtils.debug("直播异常", " ---> mPlayEndViewLive == null");
                // Same one-shot ViewStub rule as the other end page: inflate on first use, then
                // reuse mPlayEndViewLive and only toggle its visibility.
                mPlayEndViewLive = ((ViewStub) findViewById(R.id.live_end_view_stub)).inflate();
                mPlayEndViewLive.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return !isPlayerReady || !allowFlip;
                    }
                });

                View statusView = mPlayEndViewLive
                        .findViewById(R.id.live_end_status);
                if (statusView != null) {
                    setStatusHeight(statusView);
                }
            } else {
                mPlayEndViewLive.setVisibility(View.VISIBLE);
                LogUtils.debug("直播异常", " ---> mPlayEndViewLive.setVisibility(View.VISIBLE);");
            }
            // 直播结束页
            chatController.showLiveOverView(mPlayEndViewLive, flowerCount, avatarUrl, livePrepareConfig.getVideoLimitType() == 7);
        }
    }

    private void dismissDialogs() {
        if (benchDialog != null) {
            // The bench dialog is released before it is dismissed. Both dialogs are nulled so the
            // next use builds a fresh one.
            benchDialog.release();
            benchDialog.dismiss();
            benchDialog = null;
        }
        if (awardDialog != null) {
            awardDialog.dismiss();
            awardDialog = null;
        }
    }

    protected boolean isPlayEndViewShown() {
        // isShown also requires every ancestor to be visible, so a hidden parent makes this false.
        return (mPlayEndView != null && mPlayEndView.isShown());
    }

    protected void showNoNetworkDialog() {
        // A finishing activity must not show a dialog, because its window may already be gone.
        if (isFinishing()) {
            return;
        }
        // The exit dialog is built once and reused. Its button always leaves the room.
        if (exitDialog == null) {
            exitDialog = DialogUtils.createMessageDialog(this,
                    getResources().getString(R.string.no_network_dialog),
                    false, false, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            exitRoom();
                        }
                    });
        }
        exitDialog.show();
    }

    protected void showNetError(int stringResId) {
        TextView netErrorView = (TextView) findViewById(R.id.net_error_tv);
        if (netErrorView != null) {
            // A resource id of 0 or less keeps the current text but still shows the error view.
            if (stringResId > 0) {
                netErrorView.setText(stringResId);
            }
            netErrorView.setVisibility(View.VISIBLE);
        }
    }

    protected void hideNetError() {
        View netErrorView = findViewById(R.id.net_error_tv);
        if (netErrorView != null) {
            netErrorView.setVisibility(View.GONE);
        }
    }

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
                openChat(null, null, true);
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
                    openGameList();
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
                openChat(null, null, true);
                break;
            case R.id.tv_living_icon_game_more:
                dismissPanels();
                if (gameView != null && gameList.size() > 0 && gameView.getVisibility() != View.VISIBLE && gameList.size() > 0) {
                    openGameList();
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
                onMemedaClick();
                break;
            case R.id.player_bottom_portrait_screen_btn:
            case R.id.player_bottom_portrait_screen_btn_landscape:
                toggleOrientation();
                break;
            case R.id.player_bottom_progress_btn:
            case R.id.player_bottom_progress_btn_landscape:
                toggleMediaController(true);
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
                refreshGuardInfo(-1);
                break;

            case R.id.iv_link_microphone:
                // Linking the mic needs both audio and camera permission; if either is refused
                // only a toast is shown.
                new PermissionRequester(this).request(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)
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
                public void onMoreItemClick(int pos, ShowMoreBean item, AppCompatCheckedTextView view, AppCompatImageView img) {
                    moreMenuDialog.dismiss();
                    if (item.clickPosition == 1) {
                        openChat(null, null, true);
                    } else if (item.clickPosition == 3) {
                        AttestationNavigator.start(context, AttestationNavigator.Builder.create().setUrl(preferences.getString("key_living_daliy_task")).setType(7).setTitle(getString(R.string.my_task)).setMode(0).setFlag(true));
                    } else if (item.clickPosition == 4) {
                        showRoomInfo();
                    } else if (item.clickPosition == 5) {
                        new YuanbaoMallDialog(PlayerActivity.this).showUrl(preferences.getString("key_game_score_shop"), "");
                    } else if (item.clickPosition == 6) {
                        AttestationNavigator.start(context, AttestationNavigator.Builder.create().setUrl(preferences.getString("key_living_chengjiu")).setType(8).setTitle(getString(R.string.my_achievement)).setMode(0).setFlag(true));
                    } else if (item.clickPosition == 7) {
                        AttestationNavigator.start(context, AttestationNavigator.Builder.create().setUrl(preferences.getString("key_living_chenhao")).setType(9).setTitle(getString(R.string.title_management)).setMode(0).setFlag(true));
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
                        DisplayUtils.copyToClipboard(PlayerActivity.this, videoEntity.getShareUrl());
                        return;
                    }

                    // Promotion shares use the promotion url from preferences; an empty built url
                    // shows an error toast and nothing is shared.
                    if (mLastCount == R.id.menu_share_wx_promotion || mLastCount == R.id.menu_share_friend_promotion) {
                        // 分享给好友/微信朋友圈
                        String url = ShareUtils.appendShareParams(preferences.getString("key_param_promotion_url"));
                        if (TextUtils.isEmpty(url)) {
                            ToastUtils.show(PlayerActivity.this, getString(R.string.share_url_error));
                            return;
                        }

                        String imagePath = getFilesDir() + File.separator + PathConfig.SHARE_IMAGE_NAME;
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
        moreMenuDialog.updateItemsForState(isLiving, inPk2, true);
    }

    protected void shareScreenshot(Bitmap bitmap, boolean paidContent, @Nullable Bitmap avatar) {
        ShareImageGenerator.createShareImage(
                this, bitmap, getWindow().getDecorView(), currentVid, videoEntity.getName(), nickname, paidContent, avatar);
    }

    private void closeGameView() {
        // INVISIBLE keeps the container's space in the layout.
        gameLayout2.setVisibility(View.INVISIBLE);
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
        // A batch of empty comments alone leaves the list empty, with no position to scroll to.
        if (commentList.size() > 0) {
            commentRecycler2.smoothScrollToPosition(commentList.size() - 1);
        }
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
            chatDialog.setBubbleView(mBubbleView);
            chatDialog.setListener(new LiveChatDialog.Listener() {
                @Override
                public void onPanelShow() {
                    // The pager is hidden while the input panel is open and shown again when it
                    // closes.
                    livePager.setVisibility(View.INVISIBLE);
                }
                @Override
                public void onPanelHide() {
                    livePager.setVisibility(View.VISIBLE);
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
            endViewController.onOrientationChanged(newConfig.orientation);
            endViewController.refreshLayout();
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
                DialogUtils.createConfirmDialog(this, getString(R.string.is_close_live), true, true,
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
                        .setOnItemClick(recommendUserEntity -> onRecommendUserClick(recommendUserEntity))
                        .setOnExit(this::onRecommendDialogClose)
                        .build();
            }
            // If emptyView is null or already shown, this back press ends here without leaving the
            // room.
            if (emptyView != null && !emptyView.isShown()) {
                liveRecommendDialog.showWithCategory(category);
            }
        } else {
            if (NetworkInfo2.isNetworkAvailable(this)) {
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

    private Unit onRecommendUserClick(RecommendUserEntity entity) {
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
            intent.putExtra("extra_video_permission", IntParser.parse(liveEntity.getPerm(), 0));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            overridePendingTransition(0, 0);
        }
        return null;
    }

    private Unit onRecommendDialogClose(LiveRecommendDialog dialog) {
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
            PlaybackReporter.reportEvent(vid, mStatsId, 7);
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
            if (videoEntity == null || TextUtils.isEmpty(videoEntity.getHcsIp()) || mBubbleView == null) {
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
        LinearLayoutManager layoutManager = (LinearLayoutManager) watchingUserRv.getLayoutManager();
        // With a reversed layout, item 0 is drawn at the bottom edge.
        layoutManager.setReverseLayout(true);// 设置队列翻转开关
        layoutManager.setStackFromEnd(true);
        // 点赞气泡
        if (isAnchor) {
            if (joinOkEntity.getVideo_info() != null) {
                mBubbleView.setLikeCount(joinOkEntity.getVideo_info().getLike_count());
            }
        }
    }

    @Override
    public void onNewComment2(NewComment comment) {
        comment.setAnchorFansName(anchorFansName);
        comment.setAnchorFanLevel(anchorFanLevel);
        handleNewComment(comment, true);
    }

    public void handleNewComment(NewComment comment, boolean channelPrimary) {
        LogUtils.debug("PlayerActivity", "socket onNewComment(), " + comment +  channelPrimary);
        if (isFinishing() || comment == null) {
            return;
        }

        // Own comments echoed by the server only carry the updated fans group level
        if (channelPrimary && !TextUtils.isEmpty(preferences.getUserName())) {
            if (preferences.getUserName().equals(comment.getName()) && comment.getType() != 2) {
                fansGroupType = comment.getFgt();
                LogUtils.info("粉丝团频道", "服务器下发得评论，粉丝团等级：fansType --> " + fansGroupType);
                return;
            }
        }

        if(comment.getMsgType() == 3){
            return;
        }

        pendingComments.add(0, comment);


        if (comment.getType() == 2) {
            loadTopSeats();
        }


        if (!barrageSuppressed) {
            if (!chatCheckBox.isChecked()) {
                listPanel.setVisibility(View.VISIBLE);
            }
            flushPendingComments();
        }


        commentCounter++;

        if (commentCounter == 3) {
            commentCounter = 0;
            barrageSuppressed = false;
        }
    }

    @Override
    public void handleChatMessages(List<ChatMessageEntity> list) {
        if (isFinishing()) {
            return;
        }

        for (ChatMessageEntity entity : list) {

            if (entity.popularRedPack != null) {

                LogUtils.info("红包", "收到【人气红包】透传消息...");

                try {

                    if (currentCountDownEnvelop != null &&
                            TextUtils.equals(currentCountDownEnvelop.code, entity.popularRedPack.code)) {

                        LogUtils.info("红包", "是同一个【人气红包】，增加显示的倍数!!!");

                        countDownEnvelopTip.setText(String.valueOf(entity.popularRedPack.multiple));
                        currentCountDownEnvelop.multiple = entity.popularRedPack.multiple;
                        currentCountDownEnvelop.coin = entity.popularRedPack.coin;

                    } else {
                        entity.popularRedPack.time = entity.popularRedPack.endTime;
                        entity.popularRedPack.logoUrl = this.logoUrl;
                        redEnvelopQueue.add(entity.popularRedPack);

                        LogUtils.info("红包", "添加【人气红包】成功！ --> " + entity.popularRedPack.toString());

                        Collections.sort(redEnvelopQueue);
                        LogUtils.info("红包", "添加【人气红包】排序 --> " + JsonUtils.toJson(redEnvelopQueue));
                        handleRedEnvelop(redEnvelopQueue.get(0));


                        LogUtils.info("红包", "添加【人气红包】取第一个显示：" + redEnvelopQueue.get(0).toString());
                    }

                } catch (Exception e) {
                    LogUtils.info("红包", "添加【人气红包】失败 --> " + e.toString());
                }

            }

            if (entity.giftRedPack != null) {

                LogUtils.info("红包", "添加【计时红包、红包雨、限时红包】透传消息。。。");

                try {

                    if (entity.giftRedPack.type == 7) {
                        redEnvelopQueue.add(entity.giftRedPack);

                        LogUtils.info("红包", "添加【计时红包】成功！");

                        Collections.sort(redEnvelopQueue);
                        LogUtils.info("红包", "添加【计时红包】排序 --> " + JsonUtils.toJson(redEnvelopQueue));
                        handleRedEnvelop(redEnvelopQueue.get(0));

                        LogUtils.info("红包", "添加【计时红包】取第一个显示 --> " + redEnvelopQueue.get(0).toString());
                    } else if (entity.giftRedPack.type == 6) {
                        pendingRedEnvelops.add(entity.giftRedPack);

                        LogUtils.info("红包", "添加【限时红包】成功！");

                        if (followIconView.getVisibility() == View.GONE) {
                            handleRedEnvelop(pendingRedEnvelops.get(0));

                            LogUtils.info("红包", "添加【限时红包】取第一个显示 --> " + pendingRedEnvelops.get(0).toString());
                        }
                    } else if (entity.giftRedPack.type == 8) {
                        countDownEnvelopQueue.add(entity.giftRedPack);

                        LogUtils.info("红包", "添加【红包雨】成功！");

                        if (!bottomDialog.isShowing()) {

                            String vid = TextUtils.isEmpty(this.vid) && videoEntity != null ? videoEntity.getVid() : this.vid;
                            bottomDialog.startRain(countDownEnvelopQueue.get(0).code, vid);
                        }

                    }


                } catch (Exception e) {
                    LogUtils.info("红包", "添加【计时红包、红包雨、限时红包】失败 --> " + e.toString());
                }

            }
            if (entity.pk_guess_reward != null) {
                showPkGuessReward(entity.pk_guess_reward);
            }
            if (entity.livingShowSeat != null) {

                isDataReady = entity.livingShowSeat.showSeat;
                seatRecycler.setVisibility(isDataReady ? View.VISIBLE : View.GONE);

                LogUtils.info("抢座位", "主播手动改变抢座位的开关：" + isDataReady);

            }
            if (entity.seatOrderChanged != null && entity.seatOrderChanged.userRanks != null && !entity.seatOrderChanged.userRanks.isEmpty()) {
                if (entity.seatOrderChanged.userRanks.size() == 1) {
                    contributorList.set(0, entity.seatOrderChanged.userRanks.get(0));
                } else if (entity.seatOrderChanged.userRanks.size() == 2) {
                    contributorList.set(0, entity.seatOrderChanged.userRanks.get(0));
                    contributorList.set(1, entity.seatOrderChanged.userRanks.get(1));
                } else if (entity.seatOrderChanged.userRanks.size() == 3) {
                    contributorList.set(0, entity.seatOrderChanged.userRanks.get(0));
                    contributorList.set(1, entity.seatOrderChanged.userRanks.get(1));
                    contributorList.set(2, entity.seatOrderChanged.userRanks.get(2));
                }
                grabSeatAdapter.notifyDataSetChanged();
            }


            if (linkMicManager != null) {
                if (entity.getMicApplyEntity() != null) {
                    linkMicManager.onMicWaitList(entity.getMicApplyEntity().getWaitList());
                }

                if (entity.getMicAssistConfirmEntity() != null) {
                    linkMicManager.onMicAssistConfirm(entity.getMicAssistConfirmEntity());
                }

                if (entity.getMicChannelEntity() != null) {
                    linkMicManager.onMicChannel(entity.getMicChannelEntity());
                }

                if (entity.getMicStartEntity() != null) {
                    linkMicManager.onMicStart(entity.getMicStartEntity());
                }

                if (entity.getMicStopEntity() != null) {
                    linkMicManager.onMicStop(entity.getMicStopEntity());
                }
            }

            if (entity.getBarrage() != null) {
                barrageList.add(entity.getBarrage());
            }


            if (entity.getAuthormsg() != null) {
                if (isAnchor) {
                    String msg = entity.getAuthormsg().getMsg();
                    if (!TextUtils.isEmpty(msg)) {

                        LogUtils.debug("Chosen", "收到评论消息1");

                        mPendingComment.setName("0");

                        mPendingComment.setNickname(getString(R.string.system_message));
                        mPendingComment.setContent(msg);
                        commentList.add(mPendingComment);

                        removeEmptyComments();

                        commentAdapter2.refresh();
                        commentRecycler2.smoothScrollToPosition(commentList.size() - 1);
                    }
                }
            }
            if (entity.getRunway() != null) {
                if (!TextUtils.isEmpty(entity.getRunway().hide_app_list)) {
                    String video_app_list = entity.getRunway().hide_app_list;
                    String[] splits = video_app_list.split(",");
                    if (splits != null && splits.length > 0) {
                        List<String> runways = Arrays.asList(splits);
                        if (runways != null && !runways.isEmpty() && runways.contains("onelive")) {
                            continue;
                        }
                    }
                }

                if (entity.getRunway().getRun_type() != 4) {

                    loadTopSeats();

                    runwayList.add(entity.getRunway());

                    if (bottomBar != null && bottomBar.getVisibility() == View.GONE) {

                        LogUtils.info("飘屏", "开启飘屏 ------------- ");

                        showRunway(TextUtils.isEmpty(vid) && videoEntity != null ? videoEntity.getVid() : vid, runwayList.get(0));
                    }

                }
                if (entity.getRunway().getRun_type() == 4) {
                    if (entity.getRunway().getRun_type() == 4 && entity.getRunway().getData() != null) {

                        loadTopSeats();

                        surpassList.add(entity.getRunway().getData());
                        showNextSurpass();
                    }
                    runwayList2.add(entity.getRunway());
                }
            }

            if (entity.getTop_runway() != null) {
                if (topRunwayList != null) {
                    topRunwayList.add(entity.getTop_runway());
                    LogUtils.info("顶部跑道", "新跑道信息 --> " + JsonUtils.toJson(entity.getTop_runway()));

                    if (runwayIdle) {
                        showTopRunway(topRunwayList.get(0));
                        LogUtils.info("顶部跑道", " ----------- 开启顶部跑道 ---------- ");
                    }
                }
            }

            OneToOneEntity solo_inform = entity.getSolo_inform();
            if (solo_inform != null && !isAnchor) {
                soloManager.onSoloInform(solo_inform);
            }

            ChatMessageEntity.GuardInfo guardInfo = entity.getGuardInfo();
            if (guardInfo != null) {
                if (null != seatInfo && seatInfo.getLevel1() != null) {
                    if (seatInfo.getLevel1().getName().equals(guardInfo.getUser_name())) {
                        if (guardInfo.getUser_name().equals(seatInfo.getLevel1().getName())) {
                            if (seatInfo.getLevel1().getGt() < guardInfo.getGuardian_type()) {
                                seatInfo.getLevel1().setGt(guardInfo.getGuardian_type());
                            }
                        }
                    }
                }

                for (int i = 0; i < watchingUsers.size(); i++) {
                    WatchingUserEntity watchingUser = watchingUsers.get(i);
                    if (guardInfo.getUser_name().equals(watchingUser.getName())) {
                        if (watchingUser.getGt() < guardInfo.getGuardian_type()) {
                            watchingUser.setGt(guardInfo.getGuardian_type());
                            watchingAdapter.refresh();
                        }
                        break;
                    }
                }

                if (isAnchor) {
                    if (null == guardDialog) {

                        guardDialog = DialogUtils.showGuardDialog(
                                new WeakReference<Activity>(this), guardInfo.getNickname(), guardInfo.getGuardian_title(), true);

                    } else {
                        guardDialog.show();
                    }
                    loadGuardOptions(preferences.getUserName());
                } else if (videoEntity != null) {


                    loadGuardOptions(videoEntity.getName());
                }
            }
            giftAward = entity.getGiftAward();
            if (giftAward != null) {
                if (preferences.getUserName().equals(giftAward.getName())) {
                    int ecoin = IntParser.parse(giftAward.getEcoin(), 0);
                    if (ecoin > 0) {
                        handler.removeMessages(521);
                        handler.sendEmptyMessageDelayed(521, 8000);
                        if (rewardReceiveView.isOpened()) {
                            rewardReceiveView.addCoins(ecoin);
                        } else {
                            rewardReceiveView.open();
                            rewardReceiveView.addCoins(ecoin);
                        }
                    }
                }
            }

            if (giftAward != null) {
                setPagerState(false, giftAward.isExplosion(), giftAward.getPercentage());
            }

            if (roomConfig.isLive()) {
                ExplosionlotteryEntity explosionlottery = entity.getExplosionlottery();
                if (explosionlottery != null) {
                    if (1 == explosionlottery.getExplosion()) {
                        showHighAwardIcon();
                    } else {
                        if (highAwardIcon != null) {
                            highAwardIcon.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }

            NobleOpenMessageEntity buy_noble_msg = entity.getBuy_noble_msg();
            if (buy_noble_msg != null) {

                String name = buy_noble_msg.getName();
                if (!TextUtils.isEmpty(buy_noble_msg.getNoble_name())) {

                    NewComment comment = new NewComment();
                    comment.setNickname(getString(R.string.system_message));

                    String nobleSystemComment = "";

                    if (name.equals(preferences.getUserName())) {
                        preferences.setLiveStealth(buy_noble_msg.isLive_stealth());
                        preferences.putInt("NOBLE_LEVEL", buy_noble_msg.getNoble_level());

                        if (buy_noble_msg.getNoble_level() <= 3) {
                            nobleSystemComment = getResources().getString(R.string.you_already_open_vip) + buy_noble_msg.getNoble_name();
                        } else {
                            nobleSystemComment = buy_noble_msg.getNickname() + getResources().getString(R.string.already_open_vip) + buy_noble_msg.getNoble_name();
                        }
                    } else {
                        if (buy_noble_msg.isRoom_show()) {
                            nobleSystemComment = buy_noble_msg.getNickname() + getResources().getString(R.string.already_open_vip) + buy_noble_msg.getNoble_name();
                        }
                    }
                    if (!TextUtils.isEmpty(nobleSystemComment)) {

                        LogUtils.debug("Chosen", "收到评论消息" + nobleSystemComment);

                        comment.setName("0");
                        comment.setContent(nobleSystemComment);
                        commentList.add(comment);

                        removeEmptyComments();

                        commentAdapter2.refresh();
                        commentRecycler2.smoothScrollToPosition(commentList.size() - 1);
                    }
                }

                if (null != seatInfo && null != seatInfo.getLevel1()) {
                    if (seatInfo.getLevel1().getName().equals(name)) {
                        seatInfo.getLevel1().isLive_stealth();
                        seatInfo.getLevel1().getNoble_level();

                        seatInfo.getLevel1().setLive_stealth(buy_noble_msg.isLive_stealth());
                        seatInfo.getLevel1().setNoble_level(buy_noble_msg.getNoble_level());

                        seatInfo.getLevel1().setNoble_level(buy_noble_msg.getNoble_level());
                    }
                }

                for (int i = 0; i < watchingUsers.size(); i++) {
                    if (watchingUsers.get(i).getName().equals(name)) {
                        if (watchingUsers.get(i).getNoble_level() != buy_noble_msg.getNoble_level()) {
                            watchingUsers.get(i).setNoble_level(buy_noble_msg.getNoble_level());
                            watchingUsers.get(i).setLiveStealth(buy_noble_msg.isList_stealth());
                            watchingAdapter.refresh();
                        }
                    }
                }

                if (buy_noble_msg.isRoom_show() && !buy_noble_msg.getName().equals(preferences.getUserName())) {
                    nobleMessages.add(buy_noble_msg);

                    if (nobleOpenDialog == null || !nobleOpenDialog.isShowing()) {
                        showNextNoble();
                    }
                }
            }
            GuardianUpgradeEntity guardian_upgrade = entity.getGuardian_upgrade();
            if (guardian_upgrade != null) {
                if (guardian_upgrade.getName().equals(preferences.getUserName())) {

                    DialogUtils.showGuardianUpgradeDialog(PlayerActivity.this, guardian_upgrade);
                }
            }
            VideoSwitchEntity videoswitch = entity.getVideoswitch();
            if (videoswitch != null) {

                String new_vid = videoswitch.getNew_vid();
                if (videoswitch.getPrice() <= 0) {

                    switchRoom(new_vid, 0);
                } else {
                    switchRoom(new_vid, 7);
                }
            }
            if (entity.getKicked_out_room() != null) {
                onKickUserMessage(entity.getKicked_out_room());
            }
            if (entity.getShutup() != null) {
                onShutupMessage(entity.getShutup());
            }
            if (entity.getLevel_msg() != null) {
                ChatMessageEntity.LevelMessageEntity level_msg = entity.getLevel_msg();

                User user = YZBApplication.getCurrentUser();
                if (user != null && !TextUtils.isEmpty(user.getName())) {

                    if (user.getName().equals(level_msg.getName())) {
                        if (level_msg.getLevel_type() == 1) {
                            user.setLevel(level_msg.getLevel());
                        } else if (level_msg.getLevel_type() == 2) {
                            user.setVip_level(level_msg.getLevel());

                            if (seatInfo != null && seatInfo.getLevel1() != null) {
                                seatInfo.getLevel1().setVip_level(level_msg.getLevel());
                            }
                        }

                        YZBApplication.setUser(user);
                    }
                }

                boolean showChat = false;
                if (level_msg.isWhole_room() || YZBApplication.getCurrentUser().getName().equals(level_msg.getName())) {
                    showChat = true;
                }

                if (seatInfo != null && seatInfo.getLevel1() != null) {
                    if (seatInfo.getLevel1().getName().equals(level_msg.getName())) {
                        for (int i = 0; i < watchingUsers.size(); i++) {
                            if (watchingUsers.get(i).getName().equals(level_msg.getName())) {
                                watchingUsers.get(i).setVip_level(level_msg.getLevel());
                                watchingAdapter.refresh();
                            }
                        }
                    }
                }

                if (showChat) {
                    if (roomConfig.isLive() || isAnchor) {
                        if (level_msg.isAnimation()) {
                            levelNoticeView.play(level_msg);
                        }

                        List<HtmlStyleEntity> msg_html = level_msg.getMsg_html();
                        if (msg_html != null) {
                            StringBuilder sb = new StringBuilder();
                            for (HtmlStyleEntity html : msg_html) {
                                sb.append(html.getString());
                            }
                            NewComment comment = new NewComment();
                            comment.setContent(sb.toString());
                            comment.setNickname(getString(R.string.system_message));
                            commentList.add(comment);

                            removeEmptyComments();

                            commentAdapter2.refresh();
                            commentRecycler2.smoothScrollToPosition(commentList.size() - 1);
                        }
                    }
                }


            }

            if (entity.getPk_match() != null) {
                pkMatch = entity.getPk_match();
            }

            PkRefuseEntity pk_reject = entity.getPk_reject();

            PkChannelEntity pk_channel = entity.getPk_channel();

            PkInfoEntity pk_info = entity.getPk_info();

            PkScoreEntity pk_score = entity.getPk_score();

            PkCanncelPulishEntity cancel_punish = entity.getCancel_punish();

            PkTimeoutEntity pk_match_timeout = entity.getPk_match_timeout();

            PkExeceptionEntity pk_end_exception = entity.getPk_end_exception();

            PkEndEntity pk_end = entity.getPk_end();

            PkRevengeAcceptEntity pk_revenge_accept = entity.getPk_revenge_accept();

            PkRevengeApplyEntity pk_revenge_apply = entity.getPk_revenge_apply();

            PkMatchEntity pk_assign_invite = entity.getPk_assign_invite();

            PkAssignReject pk_assign_reject = entity.getPk_assign_reject();

            PkAssignConfirmTimeout pk_assign_confirm_timeout = entity.getPk_assign_confirm_timeout();

            PkToggleMode pk_toggle_mode = entity.getPk_toggle_mode();

            PunishScoreEntity pk_punish_score = entity.getPk_punish_score();

            PkGuessPushEntity pk_guess_push = entity.getPk_guess_push();

            PkGuessEndEntity pk_guess_end = entity.getPk_guess_end();

            if (pkManager != null && isAnchor) {


                if (pk_match_timeout != null) {

                    LogUtils.info("ssss", "匹配超时");

                    pkManager.onMatchTimeout(pk_match_timeout);
                }

                if (entity.getPk_match() != null) {
                    LogUtils.info("ssss", "匹配成功");

                    pkManager.onPkMatch(pkMatch);
                }

                if (pk_reject != null) {

                    LogUtils.info("ssss", "匹配拒绝");

                    pkManager.onMatchReject(pk_reject);
                }

                if (pk_channel != null) {
                    if (!pk_channel.isRevenge()) {

                        LogUtils.info("ssss", "下发Channel");

                        pkManager.onPkChannel(pk_channel);
                    }
                }


                if (pk_info != null) {

                    LogUtils.info("ssss", "Pk开始");

                    pkManager.onPkInfo(pk_info);

                    inPk2 = true;

                    updateEnvelopMargin();

                    if (seatRecycler != null) {
                        seatRecycler.setVisibility(View.GONE);
                        LogUtils.info("抢座位", "隐藏抢座位---主播端pk 开始----");
                    }
                }

                if (pk_score != null) {

                    LogUtils.info("ssss", "更新Pk分数");

                    pkManager.onPkScore(pk_score);
                }

                if (pk_end_exception != null) {

                    LogUtils.info("ssss", "pk异常");

                    pkManager.onPkException(pk_end_exception);

                    inPk2 = false;
                    updateEnvelopMargin();

                    if (seatRecycler != null) {
                        seatRecycler.setVisibility(isDataReady ? View.VISIBLE : View.GONE);

                        LogUtils.info("抢座位", "显示抢座位---主播端pk异常----");
                    }
                }

                if (entity.getPk_result() != null) {

                    LogUtils.info("ssss", "PK结果");

                    pkManager.onPkResult(entity.getPk_result());
                }

                if (cancel_punish != null) {

                    LogUtils.info("ssss", "取消惩罚");

                    pkManager.onCancelPunish(cancel_punish);
                }

                if (pk_end != null) {
                    if (!pk_end.isGotoRevenge()) {

                        LogUtils.info("ssss", "pk正常结束");

                        pkManager.onPkEnd(pk_end);

                        inPk2 = false;
                        updateEnvelopMargin();

                        if (seatRecycler != null) {
                            seatRecycler.setVisibility(isDataReady ? View.VISIBLE : View.GONE);
                            LogUtils.info("抢座位", "显示抢座位---主播端pk结束----");
                        }
                    }
                }

                if (pk_revenge_accept != null) {

                    LogUtils.info("ssss", "对方接受复仇");

                    pkManager.onRevengeAccept(pk_revenge_accept);

                    inPk2 = true;

                    updateEnvelopMargin();

                    if (seatRecycler != null) {
                        seatRecycler.setVisibility(View.GONE);
                        LogUtils.info("抢座位", "隐藏抢座位---主播端pk 对方接受复仇----");
                    }
                }

                if (pk_revenge_apply != null) {

                    LogUtils.info("ssss", "pk复仇");

                    pkManager.onRevengeApply(pk_revenge_apply);
                }

                if (pk_assign_invite != null) {

                    LogUtils.info("ssss", "指定pk邀请");

                    pkMatch = pk_assign_invite;

                    pkManager.onAssignInvite(pk_assign_invite);
                }

                if (pk_assign_reject != null) {

                    LogUtils.info("ssss", "指定pk拒绝");

                    pkManager.onAssignReject(pk_assign_reject);
                }

                if (pk_assign_confirm_timeout != null) {

                    LogUtils.info("ssss", "指定pk超时");

                    pkManager.onAssignConfirmTimeout(pk_assign_confirm_timeout);
                }


                if (pk_punish_score != null) {

                    LogUtils.info("ssss", "pk惩罚进度");

                    pkManager.onPunishScore(pk_punish_score);
                }

                if (pk_guess_push != null) {

                    LogUtils.info("ssss", "竞猜分数更新");

                    pkManager.onGuessPush(pk_guess_push);
                }
                if (pk_guess_end != null) {

                    LogUtils.info("ssss", "竞猜结束");

                    pkManager.onGuessEnd(pk_guess_end);
                }

            } else if (pkViewManager != null) {

                LogUtils.debug("Chosen", "pk状态");


                if (pk_info != null) {
                    onPkInfo(pk_info);

                    inPk2 = true;
                    updateEnvelopMargin();

                    if (seatRecycler != null) {
                        seatRecycler.setVisibility(View.GONE);
                        LogUtils.info("抢座位", "隐藏抢座位---客户端pk 开始----");
                    }
                }
                if (pk_score != null) {
                    updatePkScore(pk_score);
                }
                if (pk_end_exception != null) {

                    onPkException(pk_end_exception);

                    inPk2 = false;
                    updateEnvelopMargin();

                    if (seatRecycler != null) {
                        seatRecycler.setVisibility(isDataReady ? View.VISIBLE : View.GONE);

                        LogUtils.info("抢座位", "显示抢座位---用户端pk异常----");
                    }
                }
                if (entity.getPk_result() != null) {
                    onPkResult(entity.getPk_result());
                }
                if (cancel_punish != null) {
                    onPkCancelPublish(cancel_punish);
                }
                if (pk_end != null) {
                    if (!pk_end.isGotoRevenge()) {
                        onPkEnd(pk_end);

                        inPk2 = false;
                        updateEnvelopMargin();

                        if (seatRecycler != null) {
                            seatRecycler.setVisibility(isDataReady ? View.VISIBLE : View.GONE);

                            LogUtils.info("抢座位", "显示抢座位---客户端 pk结束----");
                        }
                    }
                }

                if (pk_toggle_mode != null) {
                    onPkToggleMode(pk_toggle_mode);
                }

                if (pk_punish_score != null) {
                    onPunishScore(pk_punish_score);
                }

                if (pk_guess_end != null) {
                    onPkGuessEnd(pk_guess_end);
                }
                if (pk_guess_push != null) {
                    onPkGuessPush(pk_guess_push);
                }
            }
            if (barrageList.size() > 0) {
                for (int i = 0; i < barrageList.size(); i++) {
                    if (barrageList.get(i).isLive_stealth()) {
                        barrageList.get(i).setNickname(getResources().getString(R.string.mystery_man));
                    }
                }
                barrageAnimationView.addBarrages(barrageList);

                for (ChatMessageEntity.BarrageEntity barrageEntity : barrageList) {

                    if (!preferences.getUserName().equals(barrageEntity.getName()) && barrageEntity.getOnly_barrage() != 1) {
                        convertBarrages(Collections.singletonList(barrageEntity));
                    }
                }
                barrageList.clear();
            }

            if (entity.getFans_group_task() != null) {

                startFansTask(entity.getFans_group_task().getExpireAt());

                if (!isAnchor) {
                    showFansTaskDialog2();
                }
            }
            if (entity.getFans_group_join() != null) {
                ChatMessageEntity.FansGroupJoin fansGroupJoin = entity.getFans_group_join();

                if (TextUtils.equals(preferences.getUserName(), fansGroupJoin.getName())) {

                    awardIndex = fansGroupJoin.getType();

                    LogUtils.info("粉丝团频道", "我加入了粉丝团: inFansGroupLabel = " + awardIndex);
                }

                for (int i = 0; i < watchingUsers.size(); i++) {
                    WatchingUserEntity watchingUserEntity = watchingUsers.get(i);
                    if (watchingUserEntity.getName().equals(fansGroupJoin.getName())
                            && watchingUserEntity.getFgt() < fansGroupJoin.getType()) {
                        watchingUserEntity.setFgt(fansGroupJoin.getType());
                        watchingAdapter.updateItem(i, watchingUserEntity);
                    }
                }
            }

            if (entity.getBench_start() != null && !isAnchor) {

                if (benchDialog == null) {
                    benchDialog = new BenchDialog(this);
                }

                if (benchDialog.canShow()) {

                    benchDialog.setBenchTime(entity.getBench_start().startTime, entity.getBench_start().endTime, entity.getBench_start().benchId);
                    benchDialog.setBenchNumbers(entity.getBench_start().benchNoList);
                    benchDialog.startCountDown();

                    benchDialog.show();
                }
            }

            if (entity.getBench_info() != null && !isAnchor) {

                if (benchDialog != null) {
                    benchDialog.setBenchNumbers(entity.getBench_info().benchNoList);
                }
            }

            if (entity.getBench_result() != null && !isAnchor) {

                if (benchDialog != null) {
                    benchDialog.showBenchResult(entity.getBench_result().benchNoList);
                }
            }

            if (livePager != null && entity.getWish_info() != null) {
                livePager.setWishInfo(entity.getWish_info());
            }

            ChatMessageEntity.WishReward wish_reward = entity.getWish_reward();
            if (wish_reward != null) {
                String json = JsonUtils.toJson(wish_reward);
                PkChipReward pkChipReward = JsonUtils.fromJson(json, PkChipReward.class);
                showPkGuessReward(pkChipReward);

            }


            // Room price raised while watching: ask the viewer to pay the difference
            if (!isAnchor && entity.video_modify_price != null) {
                if (!DisplayUtils.canWatchFree(this, YZBApplication.getCurrentUser().getName()) && !isManager) {
                    final VideoModifyPrice modifyPrice = entity.video_modify_price;
                    int margin = modifyPrice.currentPrice - modifyPrice.originPrice;

                    if(margin <= 0) {
                                ToastUtils.show(PlayerActivity.this, "差价不能小于等于0");
                                return;
                    }

                    if (currentDialog == null) {

                        currentDialog = new PriceDifferenceDialog(this, logoUrl, margin);
                        currentDialog.setOnActionListener(new PriceDifferenceDialog.OnActionListener() {
                            @Override
                            public void onPreviewEnd() {
                                isChatPaused = true;
                                currentDialog.showTimeUp();

                                if (videoView != null) {
                                    videoView.stop();
                                    videoView.reset();

                                }

                            }

                            @Override
                            public void onPay() {
                                ApiHelper.getVideoDetailByVid(modifyPrice.vid, new f<String>() {
                                    @Override
                                    public void onSuccess(Response<String> response) {

                                        ToastUtils.show(PlayerActivity.this,"支付成功！");
                                        currentDialog.markPaid();
                                        currentDialog.dismiss();

                                        if (videoView != null && isChatPaused == true) {
                                            try {
                                                videoView.reset();
                                                videoView.setDataSource(playUrl);
                                                videoView.prepareAsync();
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            }

                                            videoView.start();
                                        }
                                    }

                                    @Override
                                    public void onLotusError(int code, String msg) {
                                        super.onLotusError(code, msg);
                                        ToastUtils.show(PlayerActivity.this,"补差价失败，请重新支付～");
                                    }
                                });

                            }

                            @Override
                            public void onQuit() {
                                finish();
                            }

                            @Override
                            public void onRecharge() {
                                if (TextUtils.isEmpty(AppPreferences.getInstance().getString("key_room_charge_desc"))) {
                                    Intent intent = new Intent(PlayerActivity.this, CashInActivityEx.class);
                                    startActivity(intent);
                                } else {
                                    showChargeDialog();
                                }
                            }
                        });

                    }

                    if (!currentDialog.isShowing()) {
                        isChatPaused = false;
                        currentDialog.resetState();
                        currentDialog.show();
                    }

                } else {
                    if (videoView != null) {
                        try {
                            videoView.setDataSource(playUrl);
                            videoView.prepareAsync();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        videoView.start();
                    }


                }
            }

        }
    }

    @Override
    public void onFansChannelComment(NewComment comment) {
        LogUtils.log("粉丝团频道", "粉丝团频道消息开关: " + fansGroupChannel );
        LogUtils.log("粉丝团频道", "收到粉丝团频道消息: " + comment.toString() );

        // The anchor's fans name and level are stamped on both channel paths.
        comment.setAnchorFansName(anchorFansName);
        comment.setAnchorFanLevel(anchorFanLevel);

        if (fansGroupChannel) {
            // In the fans channel the user's own comments are not added.
            if (!TextUtils.equals(preferences.getUserName(), comment.getName())) {
                // The chat list is revealed only while the fans-channel toggle is unchecked.
                if (!fansChannelCheck.isChecked()) {
                    chatListView.setVisibility(View.VISIBLE);
                }
                commentBuffer.add(comment);
                // The inserted index is the last buffer position, so the add above must come
                // first.
                commentAdapter.notifyItemInserted(commentBuffer.size() - 1);
                barrageList2.smoothScrollToPosition(commentBuffer.size() - 1);
            }

        } else {
            // 普通频道
            handleNewComment(comment, true);
        }
    }

    @Override
    public void onUserJoinList2(List<WatchingUserEntity> userList) {
        LogUtils.d("PlayerActivity", "socket onUserJoinList(), "+userList.size());
        LogUtils.log("进入房间", "------------ onUserJoinList --------- 条数：" + userList.size());
        // A single-entry list naming the current user is the user's own join. It only records the
        // fans-group label and is not added to the watching list.
        if (userList.size() == 1 && preferences.getUserName().equals(userList.get(0).getName())) {
            awardIndex = userList.get(0).getFgt();
            LogUtils.log("进入房间", "------------ onUserJoinList --------- 是自己, inFansGroupLabel = " + awardIndex);
        } else {
            watchingAdapter.addUsers(userList);
            watchingAdapter.refresh();
            // watchingUsers is rebuilt as a separate list from the adapter's users. That is why a
            // leave must remove entries from both.
            watchingUsers.clear();
            watchingUsers.addAll(watchingAdapter.getUsers());
            // Scrolls to the newest user only after more than 9 users are listed.
            if (watchingAdapter.getItemCount() > 9) {
                watchingUserRv.scrollToPosition(watchingAdapter.getItemCount() - 1);
            }
        }

        // Also covers lists of several users that include the current user.
        for (int i = 0; i < userList.size(); i++) {
            if (userList.get(i).getName().equals(preferences.getUserName())) {
                awardIndex = userList.get(i).getFgt();
                LogUtils.log("进入房间", "------------ onUserJoinList ----迭代----- 是自己, inFansGroupLabel = " + awardIndex);
            }

            // When the first-seat holder is among the joiners, the seat copy takes their current
            // stealth, noble, guard and VIP values.
            if (seatInfo != null && seatInfo.getLevel1() != null) {
                if (userList.get(i).getName().equals(seatInfo.getLevel1().getName())) {
                    seatInfo.getLevel1().setLive_stealth(userList.get(i).isLiveStealth());
                    seatInfo.getLevel1().setNoble_level(userList.get(i).getNoble_level());
                    seatInfo.getLevel1().setGt(userList.get(i).getGt());
                    seatInfo.getLevel1().setVip_level(userList.get(i).getVip_level());
                }
            }
        }

        setCountText(mWatchCount, giftCountCache - userList.size(), currentTabIndex);

        // Join comments from an earlier batch that are still pending are dropped and replaced by
        // this batch.
        pendingCommentList.clear();
        List<NewComment> comments = new ArrayList<>();
        List<WatchingUserEntity> animUsers = new ArrayList<>();
        for (WatchingUserEntity user : userList) {
            NewComment comment = new NewComment();
            comment.setNickname(user.getNickname());
            comment.setType(1);
            comment.setCountDown(2);
            comment.setNoble_level(user.getNoble_level());
            comment.setLiveStealth(user.isLiveStealth());
            comment.setGt(user.getGt());
            comment.setVip_level(user.getVip_level());
            comment.setLevel(user.getLevel());
            comment.setNoble_level(user.getNoble_level());
            comment.setFgt(user.getFgt());

            comments.add(comment);

            // Only these users get the join animation: VIP level above 2, a non-zero uiid, or gt
            // above 1. A non-zero uiid also queues a frame gift.
            if (user.getVip_level() > 2 || user.getUiid() > 0 || user.getGt() > 1) {
                animUsers.add(user);
            }

            if (user.getUiid() > 0) {
                FrameGiftManager.enqueue(new ShowGiftBean(1, user.getUiid(), FrameGiftManager.getDefaultResourceType()));
                frameSurfaceView.setComeBigBrother(true);
            }
        }
        pendingCommentList.addAll(comments);
        LogUtils.log("onUserJoinList-", animUsers.size() + "显示动画");
        joinAnimationView.showJoinAnimation(animUsers);

        // Message 23 is sent only when none is queued, so rapid join batches don't stack duplicate
        // messages.
        if (!handler.hasMessages(23)) {
            handler.sendEmptyMessage(23);
        }
    }

    @Override
    public void onUserLeaveList2(List<WatchingUserEntity> userList) {
        LogUtils.log("进入房间", "用户离开房间....");
        LogUtils.d("PlayerActivity", "socket onUserLeaveList(), "+userList);
        if (userList == null) {
            return;
        }
        List<WatchingUserEntity> removeList = new ArrayList<>();

        if (watchingUsers != null && userList != null) {
            int count = watchingUsers.size();
            // Matching is by name. Every watcher whose name appears in the leave list is
            // collected, and removeAll drops all matches, duplicates included.
            for (int i = 0; i < count; i++) {
                for (WatchingUserEntity user : userList) {
                    if (user.getName().equals(watchingUsers.get(i).getName())) {
                        removeList.add(watchingUsers.get(i));
                    }
                }
            }
        }
        if (watchingUsers != null) watchingUsers.removeAll(removeList);
        if (watchingAdapter != null && watchingAdapter.getUsers() != null) {
            watchingAdapter.getUsers().removeAll(removeList);
        }
        if (watchingAdapter != null) {
            watchingAdapter.refresh();
        }

        setCountText(mWatchCount, giftCountCache + userList.size(), currentTabIndex);

    }

    @Override
    public void onPermissionUpdate(ChatStatusEntity.PermissionInfoUpdate info, boolean isNotJoin) {
        if (info != null) {

            // Anchors ignore manager updates.
            if (!isAnchor) {
                isManager = info.isMng();
                // This flag is stored under the room owner's name and marks whether the user was
                // already a manager here. The notice dialogs show only when it changes, and only
                // when isNotJoin is true, so joining the room never re-announces an existing
                // status.
                boolean isOrgManager = AppPreferences.getInstance(this).getBoolean(videoEntity.getName(), false);
                // Manager status is granted locally only in a live room. Any other update takes
                // the removal path.
                if (info.isMng() && (roomConfig.isLive() || roomConfig.isLiveRoom())) {
                    // The room owner is never recorded as a manager of their own room.
                    if (AppPreferences.getInstance(this).getUserName().equals(videoEntity.getName())) {
                        return;
                    }
                    ManagerUtils.setManager(this, AppPreferences.getInstance(this).getUserName(), videoEntity.getName(), true);

                    if (!isOrgManager && isNotJoin) {
                        Dialog dlg = DialogUtils.createMessageDialog(this, getString(com.ccvideo.R.string.set_owner_manager_success), false, true, null);
                        SpannableString titleStr = new SpannableString(getString(com.ccvideo.R.string.dialog_remind));
                        titleStr.setSpan(new StyleSpan(Typeface.BOLD), 0, titleStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        dlg.setTitle(titleStr);
                        AppPreferences.getInstance(this).putBoolean(videoEntity.getName(), true);
                        dlg.show();
                    }
                    if (!DisplayUtils.hasManagerRoom(videoEntity.getName())) {
                        DisplayUtils.addManagerRoom(videoEntity.getName());
                    }

                } else {
                    // The room is dropped from the manager list before the owner check, so even
                    // the owner's entry is removed.
                    DisplayUtils.removeManagerRoom(videoEntity.getName());
                    if (AppPreferences.getInstance(this).getUserName().equals(videoEntity.getName())) {
                        return;
                    }
                    ManagerUtils.setManager(this, AppPreferences.getInstance(this).getUserName(), videoEntity.getName(), false);
                    if (isOrgManager && isNotJoin) {
                        Dialog dlg = DialogUtils.createMessageDialog(this, getString(com.ccvideo.R.string.anchor_has_cancel_manager), false, true, null);
                        SpannableString titleStr = new SpannableString(getString(com.ccvideo.R.string.dialog_remind));
                        titleStr.setSpan(new StyleSpan(Typeface.BOLD), 0, titleStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        dlg.setTitle(titleStr);
                        AppPreferences.getInstance(this).putBoolean(videoEntity.getName(), false);
                        dlg.show();
                    }
                }
            }

        }
    }

    public void onKickUserMessage(KickUserMessage message) {
        String userName = AppPreferences.getInstance(mContext).getUserName();
        boolean permission = isAnchor
                || ManagerUtils.isManager(userName, videoEntity.getName())
                || DisplayUtils.hasManagePermission(mContext, userName);
        if (null != message) {
            // System kick text reaches the public screen only for the anchor, room managers or
            // users with manage permission.
            if (!TextUtils.isEmpty(message.getSys_msg()) && permission) {
                NewComment comment = new NewComment();
                comment.setNickname("");
                comment.setName("2");
                comment.setContent(message.getSys_msg());
                commentList.add(comment);
                commentAdapter2.refresh();
                commentRecycler2.smoothScrollToPosition(commentList.size() - 1);
            }
            if (YZBApplication.getCurrentUser().getName().equals(message.getName())) {
                // The kick dialog is built at most once per activity, and never while finishing,
                // so repeated kick messages can't stack dialogs.
                if (null == kickResultDialog && !isFinishing()) {
                    kickResultDialog = new KickUserResultDialog(this, 2, message.getContent());
                    kickResultDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // Pending UI callbacks are cleared before finishing so none runs
                            // against the closing screen.
                            if (null != uiHandler) {
                                uiHandler.removeCallbacksAndMessages(null);
                            }
                            finish();
                        }
                    });
                    kickResultDialog.show();
                    dismissOverlay();
                }
            }
        }
    }

    // 有管理权限时在公屏显示禁言消息
    public void onShutupMessage(ShutupMsgEntity message) {
        String userName = AppPreferences.getInstance(mContext).getUserName();
        boolean permission = isAnchor
                || ManagerUtils.isManager(userName, videoEntity.getName())
                || DisplayUtils.hasManagePermission(mContext, userName);
        // Empty mute text, or a user without permission, adds nothing.
        if (message != null && !TextUtils.isEmpty(message.getCt()) && permission) {
            NewComment comment = new NewComment();
            comment.setNickname("");
            comment.setName("1");
            comment.setContent(message.getCt());
            commentList.add(comment);
            commentAdapter2.refresh();
            commentRecycler2.smoothScrollToPosition(commentList.size() - 1);
        }
    }

    @Override
    public void onInfoUpdate2(InfoUpdate infoUpdate) {
        LogUtils.d("PlayerActivity", "socket onInfoUpdate(), "+infoUpdate);
        Log.i("PlayerActivity", "onInfoUpdate被回调了");
        if (isFinishing())
            return;
        if (infoUpdate != null) {
            mWatchCount = infoUpdate.getWatch_count();
            commentCount = infoUpdate.getComment_count();
            currentTabIndex = infoUpdate.getLike_count();
            giftCountCache = infoUpdate.getWatching_count();
            riceRollCount = infoUpdate.getRiceRoll_count();
            flowerCount = infoUpdate.getRoom_riceRoll_count();
            // Resets the text only when the count changes, to avoid rewriting it on every update.
            if (lastRiceRollCount != riceRollCount) {
                lastRiceRollCount = infoUpdate.getRiceRoll_count();
                contributeText.setText("" + getString(R.string.contribute_value, riceRollCount));

            }

            //显示在线人数
            setCountText(mWatchCount, giftCountCache, currentTabIndex);

            if (!TextUtils.isEmpty(infoUpdate.getCity())) {
                if (isAnchor) {
                    videoEntity.setLocation(infoUpdate.getCity());
                }
            }

            if (progressLayout != null) {
                progressLayout.setProgress(infoUpdate.getAnchor_exp_progress());
            }
        }

        // Exact tick matches: the local follow tip is appended only at tick 15, and the follow
        // award dialog is shown only at tick 30. Both apply only to viewers of a live room who
        // don't follow the anchor.
        if (!isAnchor && commentPresenter.tickCount == 15 && roomConfig.isLive()
                && !videoEntity.isFollow()) {
            followTipComment = new NewComment();
            followTipComment.setType(7);
            followTipComment.setContent("本地消息");
            commentList.add(followTipComment);
            commentAdapter2.refresh();
            commentRecycler2.smoothScrollToPosition(commentList.size() - 1);

        } else if (!isAnchor && commentPresenter.tickCount == 30   //弹出关注有礼弹框
                && roomConfig.isLive()
                && !videoEntity.isFollow()) {
            awardDialog = new AwardDialog(this);
            awardDialog.setOnFollowClickListener(new View.OnClickListener() {           //点击关注
                @Override
                public void onClick(View v) {
                    followAnchor((View) null);
                    awardDialog.dismiss();
                }
            });
            awardDialog.setOnProfileClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onAwardDialogAction(v);
                }
            });
            awardDialog.setNickname(nickname);
            awardDialog.setLogoUrl(logoUrl);
            awardDialog.show();
        }

        // Once every 150 ticks the icon switches to the first-charge image for one tick (148) and
        // back at 149. For example, it shows at ticks 148, 298 and 448.
        if (!isAnchor && commentPresenter.tickCount % 150 == 148 && roomConfig.isLive() && preferences.getBoolean("key_is_recharge_show", false)) {
            firstChargeImage.setImageResource(R.drawable.icon_first_charge);
            isFirstChargeShown = true;
            firstChargeImage2.setImageResource(R.drawable.icon_first_charge);
        } else if (!isAnchor && commentPresenter.tickCount % 150 == 149 && roomConfig.isLive() && preferences.getBoolean("key_is_recharge_show", false)) {
            firstChargeImage.setImageResource(R.drawable.living_icon_gif_more);
            isFirstChargeShown = false;
            firstChargeImage2.setImageResource(R.drawable.living_icon_gif_more);
        }


        Log.i("PlayerActivity", "可以开始弹出首充弹窗了" + firstRechargeCount);
        Log.i("PlayerActivity", "mIsRecording:" + !isAnchor);
        Log.i("PlayerActivity", "第二个条件：" + ((commentPresenter.tickCount - displayedCount) == 5 || (commentPresenter.tickCount - barrageLimit) == 15));
        Log.i("PlayerActivity", "第二个条件具体参数：" + commentPresenter.tickCount + "======" + displayedCount + "======" + barrageLimit);
        Log.i("PlayerActivity", "第三个条件：" + (firstRechargeCount < 2) + "======" + roomConfig.isLive());
        Log.i("PlayerActivity", "第五个条件：" + preferences.getBoolean("key_is_recharge_show", false));


        // 首充弹窗最多弹出两次，关闭后隔一段时间再弹
        if (!isAnchor //不是主播
                && ((commentPresenter.tickCount - displayedCount) == 5 || (commentPresenter.tickCount - barrageLimit) == 15)
                && (firstRechargeCount < 2)
                && roomConfig.isLive()
                && preferences.getBoolean("key_is_recharge_show", false)) {
            Log.i("PlayerActivity", "显示首充弹窗======");
            // These early returns end the whole update. Nothing follows this block, so only the
            // dialog is skipped.
            if (!GiftAwardConfig.isEnabled()) {
                return;
            }
            if (findViewById(R.id.fl_get_award).getVisibility() == View.VISIBLE)
                return;
            if (isDialogBlocked) {
                return;
            }

            if (firstRechargeDialog == null) {
                firstRechargeDialog = new YZBFirstRechargeSendLotteryDialog(this);
            }
            firstRechargeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface anInterface) {
                    // Only a dismissal advances the cap and the retry tick. If the dialog is never
                    // shown or closed, the count stays where it is. The count is also persisted
                    // under "first_recharge_count".
                    barrageLimit = commentPresenter.tickCount;
                    firstRechargeCount++;
                    preferences.putInt("first_recharge_count", firstRechargeCount);
                }
            });
            if (orientation == 2) {
                firstRechargeDialog.setLandscape();
            } else {
                firstRechargeDialog.setPortrait();
            }

            // Checked after the dismiss listener and orientation are set, so a skipped tick still
            // leaves the dialog configured for the next try.
            if (awardDialog2 != null && awardDialog2.getDialog() != null && awardDialog2.getDialog().isShowing()) {
                return;
            }
            // Custom channels never show the dialog. Others skip it while another overlay dialog
            // is showing.
            if (!BuildChannel.isCustomChannel()) {
                if (currentDialog != null && currentDialog.isShowing()) {
                    return;
                }
                firstRechargeDialog.show();
            }


        }
    }

    private void convertBarrages(List<ChatMessageEntity.BarrageEntity> barrageList) {
        for (int i = 0; i < barrageList.size(); i++) {
            NewComment comment = new NewComment();
            tempComment = comment;
            tempComment.setContent(barrageList.get(i).getContent());
            tempComment.setName(barrageList.get(i).getName());
            tempComment.setNickname(barrageList.get(i).getNickname());
            tempComment.setLevel(barrageList.get(i).getLevel());
            tempComment.setVip_level(barrageList.get(i).getVip_level());
            tempComment.setAnchor_level(barrageList.get(i).getAnchor_level());
            tempComment.setLogourl(barrageList.get(i).getLogo());
            tempComment.setGt(barrageList.get(i).getGuardian_type());
            tempComment.setNoble_level(barrageList.get(i).getNoble_level());
            tempComment.setLiveStealth(barrageList.get(i).isLive_stealth());
            // Stealth senders are shown under the mystery-man name instead of their nickname.
            if (barrageList.get(i).isLive_stealth()) {
                tempComment.setNickname(getResources().getString(R.string.mystery_man));
            }
            //回复判断
            String from = barrageList.get(i).getContent();
            // A reply has both '@' and ':' in its content. The part before the first ':' minus its
            // first character becomes the reply nickname, and the text up to the next ':' becomes
            // the content. For example, "@Tom:hi:there" gives nickname "Tom" and content "hi".
            if (from != null && from.indexOf("@") != -1 && from.indexOf(":") != -1) {
                String[] s = from.split(":", -1);
                String s1 = s[0];
                //去掉最前面"@"符
                s1 = s1.substring(Math.min(1, s1.length()));
                tempComment.setReply_nickname(s1);
                tempComment.setContent(s[1]);
            }
            onNewComment2(tempComment);
        }
    }

    private void onAwardDialogAction(View v) {
        // The anchor opens their own profile, and a viewer opens the room owner's.
        if (isAnchor) {
            showUserProfile(preferences.getUserName());
        } else {
            showUserProfile(videoEntity.getName());
        }
        awardDialog.dismiss();
    }

    /**
     * A running timer is cancelled first, so only one countdown drives the fans text at a time.
     * The timer instance is reused.
     */
    private void startFansTask(long time) {
        if (effectHelper != null) {
            effectHelper.cancel();
        }

        hasFansTask = true;

        if (effectHelper == null) {
            effectHelper = new FansTaskTimer();
        }
        effectHelper.start(time, new FansTaskTimer.Callback() {
            @Override
            public void onTick(int day, int hour, int min, int sec) {
                if (livePager != null) {
                    // Only minutes and seconds are formatted, zero-padded. For example, 5 min 3 s
                    // shows as "05:03".
                    livePager.setFansText(PlayerActivity.this.getString(R.string.task_start) + String.format("%02d", min) + ":" + String.format("%02d", sec));
                }
                if (fansTaskDialog != null) {
                    fansTaskDialog.setTaskText(PlayerActivity.this.getString(R.string.fans_task) + String.format("%02d", min) + ":" + String.format("%02d", sec));
                }
            }

            @Override
            public void onFinish() {
                hasFansTask = false;
                if (livePager != null) {
                    livePager.setFansText(PlayerActivity.this.getString(R.string.fans_task));
                }

                // Dropped so the next request builds a fresh dialog.
                fansTaskDialog = null;
            }
        });
    }

    private void showFansTaskDialog2() {
        // Built lazily and reused until the task timer finishes.
        if (fansTaskDialog == null) {
            fansTaskDialog = new FansTaskDialog(PlayerActivity.this, new FansTaskDialog.Listener() {
                @Override
                public void onConfirm() {
                    showPrompt();
                }

                @Override
                public void onCancel() {
                }
            });
        }

        fansTaskDialog.showTask(false, true);
    }

    protected void setCountText(int type,int mWatchCount,int onlineCount) {
        // Only the watch count is kept and displayed. type and onlineCount are not used here.
        mViewerCount = mWatchCount;
        if (hintText != null) {
            hintText.setText(String.valueOf(mWatchCount));
        }
    }

    @SuppressLint("InvalidWakeLockTag")
    protected void acquireWakeLock() {
        // The lock is created once and reused. The isHeld check stops a second acquire, which
        // would otherwise need a second release.
        if (wakeLock == null) {
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK
                    | PowerManager.ON_AFTER_RELEASE, "PlayerActivity");
        }
        if (!wakeLock.isHeld()) {
            wakeLock.acquire();
        }
    }

    protected void releaseWakeLock() {
        if (wakeLock != null) {
            wakeLock.release();
            // Clearing the field makes the next acquireWakeLock build a fresh lock.
            wakeLock = null;
        }
    }

    @Override
    public void onStatusUpdate2(int live, int stat, int vs) {
        LogUtils.d("PlayerActivity", "socket onStatusUpdate(), "+live);
        LogUtils.log("主播端结束直播", " live --> " + live + "  status --> " + stat + " ---> mLiveRoomConfig.isLive(): " + roomConfig.isLive() + " mIsRecording ----> " + isAnchor + "  mLiveRoomConfig.isLiveRoom() ----> " + roomConfig.isLiveRoom() + "  vs --> " + vs);

        // Any update with vs above zero is dropped before any other handling.
        if ( vs > 0 ) {
            return;
        }


        if( live == 1 && stat == 1 ){
            if ( isFinishing() ){
                LogUtils.log("TAG", "TAG");
            }
        }

        // Anchors and a finishing activity ignore status changes. Everything below applies only to
        // viewers.
        if (isFinishing() || isAnchor ) {
            return;
        }

        // isLiveFinished must be set before stopPlayer2 or stopPlayerAndShowEnd runs, because both
        // do nothing unless it is true.
        if(live == 0 && roomConfig.isLive() ){
            LogUtils.log("主播端结束直播" , " ------ 999999999999  --> " );
            isLiveFinished = true;
            exitRequested = true;
            linkMicManager.stopLinkMic();
            // isLive() is already true from the outer check, so the branch is really decided by
            // isLiveRoom().
            if ( roomConfig.isLiveRoom() && roomConfig.isLive() ) {
                stopPlayer2();
                LogUtils.log("主播端结束直播" , " -----3333---- " );
                showLiveTip(live);
                hideLiveAndStop();
                setPortrait();
                if (BuildChannel.isCustomChannel()) {
                    prepareVideoPlayback(videoEntity);
                }
            } else {
                LogUtils.log("主播端结束直播" , " -----0000000000---- " );
                stopPlayerAndShowEnd();
            }
        }
        if (stat == 2) {
            // The sharing notice is shown at most once per activity instance.
            if (mIsSharingNoticeShown) {
                mIsSharingNoticeShown = false;
                ToastUtils.show(getApplicationContext(), R.string.msg_live_is_sharing);
            }
        }

        // Throttles the recheck for a live room whose status arrives as live while the local
        // config says it is not. A timestamp is recorded on every such arrival, and the check runs
        // only on the first one or when the newest is more than 6000 ms after the oldest recorded
        // one. For example, arrivals at 0 s, 2 s and 7 s run the check at 0 s and 7 s but skip 2
        // s. Nothing here clears the list, so once the window passes 6 s every later arrival runs
        // it.
        if ( live == 1 && roomConfig.isLiveRoom() && !roomConfig.isLive() ) {
            giftIds.add(System.currentTimeMillis());
            int size = giftIds.size();
            if (size == 1 || giftIds.get(size - 1) - giftIds.get(0) > 6000) {
                LogUtils.log("主播端结束直播" , " ---11111---- " );
                showLiveTip(live);
                ThreadPoolManager.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        // Waits 3 s on a pool thread so the UI thread is not blocked. The status
                        // check is then posted back with runOnUiThread because it touches views.
                        SystemClock.sleep(3000);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                LogUtils.log("主播端结束直播" , " -----22222---- " );
                                checkLiveRoomStatus();
                            }
                        });
                    }
                });
            }
        }
    }

    private void hideLiveAndStop() {
        // Marking the room not live keeps a repeated live == 0 update from running the shutdown
        // again. It also lets a later live == 1 update reach the recheck below.
        roomConfig.setLive(false);
        if ( bannerView2 != null ) {
            bannerView2.setVisibility(View.GONE);
        }
        checkLiveRoomStatus();
    }

    private synchronized void stopPlayer2() {
        LogUtils.info("PlayerActivity", "stopPlayer");
        LogUtils.log("主播端结束直播" , " ------  stopPlayer() --> " );
        // Unlike stopPlayerAndShowEnd, this stops and releases whether or not playback is running.
        if (videoView != null && isLiveFinished ) {
            LogUtils.info("PlayerActivity", "playback event: close");
            PlaybackReporter.reportEvent(vid, mStatsId, 7);
            videoView.stop();
            videoView.release();

            releasePlayer();
            releaseWakeLock();
        }
    }

    @Override
    public void onGetComments2(List<NewComment> comments) {
        LogUtils.d("PlayerActivity", "socket onGetComments(), " + comments);
        // A null or empty batch changes nothing. Otherwise, new comments are filtered, empty ones
        // removed, then the list is redrawn.
        if(commentList != null && comments != null && comments.size() > 0) {
            commentList.addAll(filterComments(comments));
            removeEmptyComments();
            commentAdapter2.refresh();
        }
    }

    @Override
    public void onLike2(int count) {
        LogUtils.d("PlayerActivity", "socket onLike(), " + count);
        if (isFinishing()) {
            return;
        }
        mBubbleView.addLikes(count);
    }

    @Override
    public void onTopicUpdate2(String topic) {
        LogUtils.d("PlayerActivity", "socket onTopicUpdate(), " + topic);
        if (isFinishing()) {
            return;
        }
        updateTopicTitle(topic, false);
    }

    @Override
    public void onTitleUpdate2(String title) {
        LogUtils.d("PlayerActivity", "socket onTitleUpdate(), " + title);
        if (isFinishing()) {
            return;
        }
        // Only the stored title is updated, and only when an entity exists.
        if (videoEntity == null) {
            return;
        }
        videoEntity.setTitle(title);
    }

    @Override
    public int getLikeCount2() {
        if (isFinishing()) {
            return 0;
        }
        // Read-and-reset: each call returns only the likes added since the previous call. While
        // finishing it returns 0 and keeps the counter.
        int count = mBubbleView.getLikeCount();
        LogUtils.info("PlayerActivity", "socket getLikeCount() count: " + count);
        mBubbleView.setLikeCount(0);
        return count;
    }

    @Override
    public void showChatGifts(List<ChatGiftEntity> gifts) {
        for (int i = 0; i < gifts.size(); i++) {
            ChatGiftEntity gift = gifts.get(i);

            int giftTotal = gift.getGcnt();
            List<ChatGiftEntity.SecretGiftObj> dms = null;
            // A gift with neither gm nor gcm set plays as frame animations, one per gdm entry, or
            // one for the gift itself when there are none. Any other gift goes to the graffiti
            // view and leaves dms null, so the mystery swap below never applies to it.
            if (TextUtils.isEmpty(gift.getGm())
                    && TextUtils.isEmpty(gift.getGcm())) {
                dms = gift.getGdm();

                if (dms == null || dms.isEmpty()) {
                    FrameGiftManager.INSTANCE.enqueue(new ShowGiftBean(giftTotal, gift.gdid, 1));
                } else {
                    for (int k = 0; k < dms.size(); k++) {
                        ChatGiftEntity.SecretGiftObj dm = dms.get(k);
                        FrameGiftManager.INSTANCE.enqueue(new ShowGiftBean(dm.getNumber(), dm.getGoodsId(), 1));
                    }
                }
            } else {
                graffitiView.showGift(gift);
            }

            if (gift.isLs()) {
                gift.setNk(getResources().getString(R.string.mystery_man));
            }

            // 神秘礼物
            if (gift.getGtp() == 14 && giftTotal == 1
                    && dms != null && !dms.isEmpty()) {
                ChatGiftEntity.SecretGiftObj dm = dms.get(0);
                // 替换神秘信息
                int goodsId = dm.getGoodsId();
                if(chatDialog != null) {
                    List<GiftAllBean.GiftsBean> giftList = chatDialog.getGiftList();
                    if(giftList != null) {
                        for (GiftAllBean.GiftsBean giftBean : giftList) {
                            if (giftBean.getId() == goodsId) {
                                gift.gdid = goodsId;
                                gift.setGnm(getResources().getString(R.string.mystery_gift) + giftBean.getName());
                                gift.setGcnt(dm.getNumber());
                                gift.setGoodsPicUrl(giftBean.getPic());

                                break;
                            }
                        }
                    }
                }
            }

            // Enqueued after the nickname and mystery substitutions so the slide shows the
            // substituted values.
            SlideGiftManager.INSTANCE.enqueue(gift);
        }
    }

    @Override
    public void onRedPackReceived(Map<String, RedPackInfoEntity> redPackInfos) {
        if (redPackInfos == null || redPackInfos.isEmpty()) {
            return;
        }
        for (Map.Entry<String, RedPackInfoEntity> entity : redPackInfos.entrySet()) {
            try {
                RedPackInfoEntity redPackVal = entity.getValue();
                if (redPackVal == null) {
                    continue;
                }
                if (redPackVal.getType() == 2) {
                    LogUtils.log("红包", "收到【老版本的主播红包】...");
                } else if (redPackVal.getType() == 1) {
                    LogUtils.log("红包", "收到【礼物红包】...");
                }
                ChatMessageEntity.RedEnvelop envelop = new ChatMessageEntity.RedEnvelop();
                envelop.duration = redPackVal.getDuration();
                envelop.code = redPackVal.getId();
                envelop.coin = redPackVal.totalCoin;
                envelop.title = "恭喜发财，大吉大利";
                envelop.logoUrl = redPackVal.getLogo();
                envelop.type = redPackVal.getType();
                // pendingRedEnvelops must already be non-null here. A failure is caught per entry,
                // so one bad entry does not stop the rest.
                pendingRedEnvelops.add(envelop);
                // 如果空闲直接处理
                if (followIconView.getVisibility() == View.GONE) {
                    handleRedEnvelop(pendingRedEnvelops.get(0));
                    LogUtils.log("红包", "添加【老版本主播红包、礼物红包】取第一个显示 --> " + pendingRedEnvelops.get(0).toString());
                }
                if (redPackVal.getType() == 2) {
                    LogUtils.log("红包", "添加【老版本的主播红包】成功！！！");
                    LogUtils.log("红包", "【老版本的主播红包】 --> " + envelop.toString());
                } else if ( redPackVal.getType() == 1 ) {
                    LogUtils.log("红包", "添加【礼物红包】成功！！！");
                    LogUtils.log("红包", "【礼物红包】 --> " + envelop.toString());
                }
            } catch (Exception e) {
                LogUtils.log("红包", "添加【主播红包、礼物红包】失败 --> " + e.toString());
            }
        }
    }

    private void showGiftAction(GiftAction bean) {
        // The gift animation is posted as message 2200. This happens for the anchor, when a gift
        // of that name passes the cost check, or while the game view is visible.
        if (isAnchor || canAffordGift(bean.getGiftName()) || (gameView != null && gameView.getVisibility() == View.VISIBLE)) {
            Message msg = handler.obtainMessage(2200, bean);
            handler.sendMessage(msg);
        }

    }

    private boolean canAffordGift(String giftName) {
        List<GiftAllBean.GiftsBean> giftsBeanList;
        giftsBeanList = DisplayUtils.getGiftList(this);
        // Gifts are matched by name. The first matching gift that passes decides, and no match
        // returns false.
        for (GiftAllBean.GiftsBean bean : giftsBeanList) {
            if (giftName.equals(bean.getName())) {
                if (preferences.getLong("key_param_asset_e_coin_account", 0L) >= 0
                        || bean.getCostType() == 0) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch restarts the hide timer and shows the controls. The role-specific hook and
        // panel dismissal run only on finger up.
        resetHideTimer();
        showControls();
        lotteryDrawView.collapse();
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (!isAnchor) {
                liveController.onViewerTouchUp();
            } else {
                liveController.onAnchorTouchUp();
            }
            dismissShareDialog();
            dismissFloatingPanels();
            resumeAutoHide();
        }
        // The vertical flip view gets the event first. The gesture detector sees it only when the
        // flip view does not consume it.
        if (verticalFlipView.handleTouchEvent(event)) {
            return true;
        }
        return gestureDetector.onTouchEvent(event);
    }

    private synchronized void stopPlayerAndShowEnd() {
        exitRequested = true;
        LogUtils.log("ssss", "stopPlayerAndShowEndView: ");
        // Does nothing but mark the exit unless the live has been flagged finished. The close
        // event is reported only if the player was still playing.
        if (videoView != null && isLiveFinished) {
            LogUtils.log("ssss", "goto stopAsync player and show end view");
            if (videoView.isPlaying()) {
                LogUtils.log("ssss", "playback event: close");
                PlaybackReporter.reportEvent(vid, mStatsId, 7);
                videoView.stop();
            }

            releasePlayer();
            // Final counters are copied into videoEntity before the end view is built from it.
            videoEntity.setWatchCount(mWatchCount);
            videoEntity.setLikeCount(likeCount);
            videoEntity.setCommentCount(commentCount);

            // Only a non-live room prepares playback and shows the end view here.
            if (!roomConfig.isLiveRoom()) {
                prepareVideoPlayback(videoEntity);
                LogUtils.log("ssss", "9943");
                showEndView();
            }

            releaseWakeLock();
        }
    }

    private void startPlayback(int state, String playUrl, boolean isHardwareDecode) {
        // An empty URL cannot be played, so the activity closes instead.
        if(TextUtils.isEmpty(playUrl)) {
            ToastUtils.show(this, getString(R.string.live_url_null));

            finish();
        } else {
            if(1 == state){
                if (bannerView != null) {
                    bannerView.show();
                }
            }else{
                if (bannerView != null) {
                    bannerView.hide();
                }
            }

            // The load start time is taken just before the player is configured and prepared.
            loadStartTime = System.currentTimeMillis();
            PlaybackReporter.reportPlay(vid, mStatsId, isHardwareDecode, "deleted", playUrl);
            this.playUrl = playUrl;

            // Buffer, timeout and scaling settings are applied before the data source and
            // prepareAsync.
            videoView.setBufferTimeMax(2.0f);
            videoView.setBufferSize(15);
            videoView.setTimeout(5, 30);
            videoView.setVideoScalingMode(2);

            try {
                videoView.setDataSource(playUrl);
                LogUtils.d("Chosen", "绑定视频资源2==========");
            } catch (Exception e) {
            }
            videoView.prepareAsync();
        }
    }

    private void showNextPanel() {
        viewFlipper.setInAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.pannel_right_in));
        viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.pannel_left_out));
        viewFlipper.showNext();

        mBubbleView.setEnabled(false);
    }

    private void showPreviousPanel() {
        viewFlipper.setInAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.pannel_left_in));
        viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.pannel_right_out));
        viewFlipper.showPrevious();
        // Likes are re-enabled only for a viewer who is not the video's owner. showNextPanel
        // always disables them.
        if (!isAnchor && videoEntity != null && !videoEntity.getName().equals(AppPreferences.getInstance(getApplicationContext()).getUserName())) {
            mBubbleView.setEnabled(true);
        }
    }

    private void showPayPreview(boolean isFuShouAuth) {
        if (linkMicManager != null) {
            linkMicManager.hideLinkMic();
        }
        if (mediaController != null) {
            mediaController.hide();
        }
        if (mPayController == null) {
            mPayController = new PayPreviewController(this, payListener);
        }
        // A ViewStub can be inflated only once. Caching contributorView keeps later calls reusing
        // the inflated layout, and the controller is likewise created once.
        if (contributorView == null) {
            if (!videoView.isPlaying()) {
                videoView.stop();
            }
            contributorView = ((ViewStub) findViewById(R.id.live_pay_pre_stub)).inflate();
            View statusBar = contributorView.findViewById(R.id.live_pay_status);
            if (statusBar != null) {
                setStatusHeight(statusBar);
            }
        }
        mPayController.show(prepareEntity, contributorView, isFuShouAuth);
    }

    // 票卷观看
    private void checkTicketAndPlay() {
        ((GetRequest) ((GetRequest) OkGo.<UserTicketResult>get(ApiUrls.getWatchByTicketUrl()).tag(mContext)).params("vid", vid, new boolean[0])).execute(new com.lzy.okgo.b.g<UserTicketResult>() {
            @Override
            public void onSuccess(Response<UserTicketResult> response) {
                UserTicketResult data = response.body();
                if (!isFinishing() && data != null) {
                    if (data.isStatus()) {
                        // Relies on showPayPreview having inflated contributorView first.
                        contributorView.setVisibility(View.GONE);
                        hasPaidAccess = true;
                        // Stop and reset leave the player ready for a new data source from
                        // loadPrepareInfo. The orientation flag defaults to 0 when there is no
                        // entity.
                        if (videoView != null) {
                            videoView.stop();
                            videoView.reset();
                        }
                        loadPrepareInfo(vid, videoEntity == null ? 0 : videoEntity.getHorizontal());
                    } else {
                        ToastUtils.show(PlayerActivity.this.mContext, R.string.quan_not_enough);
                    }
                }
            }

            @Override
            public void onErrorInfo(String errMsg, String msg) {
                super.onErrorInfo(errMsg, msg);
                Toast.makeText(PlayerActivity.this, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(Response<UserTicketResult> response) {
                super.onError(response);
            }

            @Override
            protected boolean enableErrorToast() {
                return false;
            }
        });
    }

    private void checkVideoPayment() {
        ApiHelper.getInstance(this).removeVideo(vid, new ApiCallback() {
            @Override
            public void onSuccess(Object data) {
                // The success payload is expected to be a String.
                onAccessGranted((String) data);
            }

            public void onAccessGranted(String reason) {
                hasPaidAccess = true;
                if (videoView != null) {
                    videoView.stop();
                    videoView.reset();
                }
                loadPrepareInfo(vid, videoEntity == null ? 0 : videoEntity.getHorizontal());
                resumePlayback();
            }

            @Override
            public void onError(String errorMsg) {
                // Any error or failure leaves the room.
                super.onError(errorMsg);
                exitRoom();
            }

            @Override
            public void onFailure(String reason) {
                UserAgentUtils.handleError(reason);
                exitRoom();
            }

        });
    }

    private void refreshContributorView() {
        // Contributors reload only while that view is visible. Without a video entity the
        // horizontal value is 0.
        if (contributorView != null && contributorView.getVisibility() == View.VISIBLE) {
            loadPrepareInfo(vid, videoEntity == null ? 0 : videoEntity.getHorizontal());
        }
    }

    private void refreshMyAsset() {
        ApiHelper.getMyAsset(this, new f<MyAssetEntity>() {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<MyAssetEntity> response) {
                MyAssetEntity entity = response.body();
                // Ignored once the activity is finishing. Both cached balances are updated, and an
                // open gift panel gets the new e-coin value.
                if (!isFinishing() && entity != null) {
                    preferences.putLong("key_param_asset_barley_account", entity.getBarley());
                    preferences.putLong("key_param_asset_e_coin_account", entity.getEcoin());
                    if (currentDialog != null) {
                        currentDialog.updateECoin(entity.getEcoin());
                    }
                }
            }
        });
    }

    protected void adjustLayoutForKeyboard(final View view) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateGameViewMargin();
                // The keyboard counts as open only above 100dp. At density 3 that threshold is
                // 300px, and the container's bottom margin becomes keyboard height +
                // (int)(55*3+0.5) = keyboard + 165px.
                if (getKeyboardHeight() > getResources().getDisplayMetrics().density * 100) {
                    containerLayoutParams.bottomMargin = getKeyboardHeight() + (int) (55 * getResources().getDisplayMetrics().density + 0.5f);
                    containerLayout.setLayoutParams(containerLayoutParams);
                }
            }
        });
    }

    protected int getKeyboardHeight() {
        return cn.dreamtobe.kpswitch.util.KeyboardUtil.getKeyboardHeight(this);
    }

    private void updateGameViewMargin() {
        // Margins are adjusted only while the game view is visible, so a hidden game view keeps
        // its old margin.
        if (gameView.getVisibility() != View.VISIBLE) {
            return;
        }
        int keyboardHeight = getKeyboardHeight();
        // The game view sits 52dp above the keyboard. When the controller is expanded it is pinned
        // at 56dp regardless of the keyboard, and bottomBar2 is hidden.
        keyboardHeight += ScreenUtils.dp2px(this, 52);
        if (liveController.isExpanded()) {
            keyboardHeight = ScreenUtils.dp2px(this, 56);
            hideBottomBar2();
        }
        RelativeLayout.LayoutParams lp =
                (RelativeLayout.LayoutParams) gameView.getLayoutParams();
        lp.bottomMargin = keyboardHeight;
        gameView.setLayoutParams(lp);
    }

    protected void hideBottomBar2() {
        if (bottomBar2 != null) {
            bottomBar2.setVisibility(View.INVISIBLE);
        }
    }

    private void resetGameViewMargin() {
        if (gameView.getVisibility() != View.VISIBLE) {
            return;
        }
        RelativeLayout.LayoutParams lp =
                (RelativeLayout.LayoutParams) gameView.getLayoutParams();
        lp.bottomMargin = 0;
        gameView.setLayoutParams(lp);
    }

    protected void resetLayoutMargins() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                resetGameViewMargin();
                containerLayoutParams.bottomMargin = 0;
                containerLayout.setLayoutParams(containerLayoutParams);
                // Only viewers get the bottom actions back, and only in a live room.
                if (!isAnchor && roomConfig.isLiveRoom()) {
                    bottomActionHelper.show();
                }
                if (!isAnchor && verticalFlipView != null) {
                    verticalFlipView.setKeyboardShowing(false);
                }
            }
        });
    }

    private void sendBarrage(String content, boolean appendCheck) {
        if (commentPresenter != null) {
            // The 20-character limit applies only when appendCheck is true; otherwise any length
            // is sent.
            if (appendCheck && !TextUtils.isEmpty(content)
                    && content.length() > 20) {
                ToastUtils.show(this, getString(R.string.barrage_length_too_long));
            } else {
                barrageSuppressed = false;
                NewComment newComment = null;
                // A pending reply comment is used only when the text starts with "@"; otherwise a
                // fresh comment is built and latestComment is left as it is.
                if (latestComment != null && content.startsWith("@")) {
                    // Strips every "@name:" prefix, so "@09876:hello" becomes "hello" before the
                    // pending reply comment is sent.
                    String reply_name = content.replaceAll("@[^@]+:", "");
                    latestComment.setContent(reply_name); // 去掉前面 "@09876:"
                    commentPresenter.sendComment(latestComment, appendCheck, commentMode);
                    if (guardOptions != null && guardOptions.getList() != null) {
                        // The guard tag comes from the highest open tier, checked at index 2, then
                        // 1, then 0. The list must hold at least three options here because index
                        // 2 is read first.
                        List<GuardOptionsEntity.GuardOption> list = guardOptions.getList();
                        if (list.get(2).getOpen_status() == 1) {
                            latestComment.setGt(list.get(2).getGuardian_id());
                        } else if (list.get(1).getOpen_status() == 1) {
                            latestComment.setGt(list.get(1).getGuardian_id());
                        } else if (list.get(0).getOpen_status() == 1) {
                            latestComment.setGt(list.get(0).getGuardian_id());
                        }

                    }
                    fillCommentUserInfo(latestComment);
                    //藏豆等级
                    latestComment.setNoble_level(preferences.getInt("NOBLE_LEVEL", 0));
                    latestComment.setLiveStealth(preferences.getBoolean("Live_Stealth", false));
                    // Mode 0 hands the comment to handleNewComment. Any other mode appends it to
                    // commentBuffer and scrolls to the new last row, so the insert notification
                    // and the scroll both use size() - 1.
                    if (commentMode == 0) {
                        handleNewComment(latestComment, false);
                    } else {
                        commentBuffer.add(latestComment);
                        commentAdapter.notifyItemInserted(commentBuffer.size() - 1);
                        barrageList2.smoothScrollToPosition(commentBuffer.size() - 1);
                    }
                    // Cleared so the next message that starts with "@" is not sent as a reply
                    // unless a new reply target is set.
                    latestComment = null;
                } else {
                    newComment = new NewComment();
                    newComment.setContent(content);
                    newComment.setVid(videoEntity.getVid());
                    newComment.setName(preferences.getUserName());
                    newComment.setNoble_level(preferences.getInt("NOBLE_LEVEL", 0));
                    newComment.setLiveStealth(preferences.getBoolean("Live_Stealth", false));
                    // Id -1 and empty reply fields mark this as a plain comment, not a reply.
                    newComment.setId(-1L);
                    newComment.setReply_name("");
                    newComment.setReply_nickname("");
                    if (guardOptions != null && guardOptions.getList() != null) {
                        List<GuardOptionsEntity.GuardOption> list = guardOptions.getList();
                        if (list.get(2).getOpen_status() == 1) {
                            newComment.setGt(list.get(2).getGuardian_id());
                        } else if (list.get(1).getOpen_status() == 1) {
                            newComment.setGt(list.get(1).getGuardian_id());
                        } else if (list.get(0).getOpen_status() == 1) {
                            newComment.setGt(list.get(0).getGuardian_id());
                        }
                    }
                    fillCommentUserInfo(newComment);
                    commentPresenter.sendComment(newComment, appendCheck, commentMode);
                    if (commentMode == 0) {
                        handleNewComment(newComment, false);
                    } else {
                        commentBuffer.add(newComment);
                        commentAdapter.notifyItemInserted(commentBuffer.size() - 1);
                        barrageList2.smoothScrollToPosition(commentBuffer.size() - 1);
                    }
                }
            }
        }
    }

    private void fillCommentUserInfo(NewComment newComment) {
        User user = YZBApplication.getCurrentUser();
        newComment.setName(preferences.getUserName());
        newComment.setNickname(user.getNickname());
        newComment.setLevel(user.getLevel());
        newComment.setLogourl(user.getLogourl());
        newComment.setVip_level(user.getVip_level());

        newComment.setAnchorFansName(anchorFansName);
        newComment.setAnchorFanLevel(anchorFanLevel);

        newComment.setFgt(fansGroupType);
        LogUtils.info("粉丝团频道", "组装评论，粉丝团等级：fansType --> " + fansGroupType + " --> inFansGroupLabel = " + displayedCount);
        // Title name and color are copied only when the cached self user is the current user.
        // Otherwise the cache is dropped and reloaded, so this comment goes out without them.
        if (selfUser == null || !selfUser.getName().equals(
                YZBApplication.getCurrentUser().getName())) {
            selfUser = null;
            loadSelfUserInfo();
        } else {
            newComment.setTn(selfUser.getTitle_name());
            newComment.setTc(selfUser.getTitle_color());
        }
    }

    public void pauseLiveSession() {
        if (liveController != null) {
            liveController.pause();
        }
    }

    public void resumeLiveSession() {
        liveController.resume();
    }

    public void broadcastWatchCount() {
        if (hintText == null || videoEntity == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction("action_refresh_video_watch_number");
        String charOffline = "";
        if (!TextUtils.isEmpty(hintText.getText())) {
            charOffline = hintText.getText().toString();
        }
        // Removes the person_str suffix from the hint text. Text of "123" plus that suffix yields
        // 123, and any leftover non-digit text yields 0.
        String countValue = charOffline.replace(getString(R.string.person_str), "");
        int number = 0;
        if (!TextUtils.isEmpty(countValue) && TextUtils.isDigitsOnly(countValue)) {
            number = Integer.parseInt(countValue);
        }
        mViewerCount = number;
        intent.putExtra("extra_key_video_id", videoEntity.getVid());
        intent.putExtra("extra_key_video_watching_count", number);
        sendBroadcast(intent);
    }

    public void openChat(String groupId, String type, boolean isNormal) {
        String user = preferences.getImUser();
        // The chat manager is built once. The user counts as anchor when the IM user matches
        // imUserId or the video's IM user. A viewer gets a manager only when videoEntity is set,
        // otherwise the null check below shows the toast.
        if (chatManager == null) {
            // 没玩家没有注册IM，返回错误
            if (TextUtils.isEmpty(user)) {
                ToastUtils.show(this, getString(R.string.msg_chat_im_user_null));
                return;
            }
            if (user.equals(imUserId) || (videoEntity != null && user.equals(videoEntity.getImuser()))) {
                // 用户是主播
                chatManager = new LiveChatManager(PlayerActivity.this, videoEntity.getImuser() != null ? videoEntity.getImuser() : imUserId, true);
            } else {
                // 用户是观众
                if (videoEntity != null) {
                    chatManager = new LiveChatManager(PlayerActivity.this, videoEntity.getImuser() != null ? videoEntity.getImuser() : imUserId, false);
                    chatManager.setAnchorInfo(videoEntity == null ? "" : videoEntity.getNickname(), videoEntity == null ? "" : videoEntity.getLogourl());
                }
            }
        }
        if (chatManager == null) {
            ToastUtils.show(this, getString(R.string.msg_chat_im_user_null));
            return;
        }
        // An empty groupId opens with no group and no type.
        if (TextUtils.isEmpty(groupId)) {
            chatManager.open(null, null, isNormal);
        } else {
            chatManager.open(groupId, type, isNormal);
        }
    }

    private void refreshGuardInfo(int fansLevel) {
        if (guardOptions == null || videoEntity == null) {
            return;
        }
        // The manager is created once, and the anchor flag is fixed at that point. Later calls
        // only update its options, nickname and logo.
        if (guardManager == null) {
            boolean anchor = isAnchor || preferences.getUserName()
                    .equals(videoEntity.getName());
            guardManager = new GuardManager(this, videoEntity, anchor);
        }
        guardManager.setGuardOptions(guardOptions);

        if (guardTipView != null && guardTipView.getVisibility() == View.VISIBLE) {
            guardTipView.setVisibility(View.GONE);
        }
        guardManager.setNickname(nickname);
        guardManager.setLogoUrl(logoUrl);

        if (userInfoDialog == null) {
            boolean anchor = isAnchor || preferences.getUserName().equals(videoEntity.getName());
            userInfoDialog = new GuardInfoDialog(this, anchor, this);
        }

        userInfoDialog.setGuardInfo(logoUrl, nickname, videoEntity.getVid(), videoEntity.getName(), fansLevel);
        // The dialog always gets fansLevel, but the guard manager only takes values of 0 or more,
        // so -1 leaves its level unchanged.
        if (fansLevel > -1) {
            guardManager.setFansLevel(fansLevel);
        }
        guardManager.show();
    }

    public void openChatDirect(final String key, final String user, boolean isNormal) {
        // An existing manager is reused, so the user passed here is then used only as the open
        // type.
        if (chatManager == null) {
            chatManager = new LiveChatManager(PlayerActivity.this, user, true);
        }
        if (TextUtils.isEmpty(key)) {
            chatManager.open(null, null, isNormal);
        } else {
            chatManager.open(key, user, isNormal);
        }
    }

    private void setChatMode(int target) {
        if (chatManager != null) {
            chatManager.setMode(target);
        }
    }

    /**
     * 关闭聊天服务
     */
    private void stopChatManager() {
        if (chatManager != null) {
            chatManager.stop();
        }
    }

    /**
     * 关闭守护服务
     */
    private void stopGuardManager() {
        if (guardManager != null) {
            guardManager.release();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (chatManager != null) {
            chatManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    public boolean isGameViewVisible() {
        return gameView != null && gameView.getVisibility() == View.VISIBLE;
    }

    public void setSoundOn(boolean isSoundOpen) {
        this.isSoundOn = isSoundOpen;
        setControlsClickable(isSoundOpen);
    }

    /**
     * True disables the controls, so setSoundOn(true) makes them unclickable.
     */
    private void setControlsClickable(boolean disable) {
        if (disable) {
            if (guideImage != null) {
                guideImage.setClickable(false);
            }
            if (gameTopIcon != null) {
                gameTopIcon.setClickable(false);
            }
            if (clickableLayout != null) {
                clickableLayout.setClickable(false);
            }
        } else {
            if (guideImage != null) {
                guideImage.setClickable(true);
            }
            if (gameTopIcon != null) {
                gameTopIcon.setClickable(true);
            }
            if (clickableLayout != null) {
                clickableLayout.setClickable(true);
            }
        }
    }

    public void updateWatcherGuard(String name, int gt, int lv) {
        // 去除无效信息
        if (gt == -1) {
            return;
        }
        for (int i = 0; i < watchingUsers.size(); i++) {
            WatchingUserEntity watchingUserEntity = watchingUsers.get(i);
            if (name.equals(watchingUserEntity.getName())) {
                // An open top tier (index 2) always sets gt to 3. For lower tiers the larger of
                // the incoming gt and that tier's guardian id is kept. Every watcher whose name
                // matches is updated.
                if (guardOptions.getList().get(2).getOpen_status() == 1) {
                    watchingUserEntity.setGt(3);
                } else if (guardOptions.getList().get(1).getOpen_status() == 1) {
                    watchingUserEntity.setGt(gt > guardOptions.getList().get(1).getGuardian_id() ? gt : guardOptions.getList().get(1).getGuardian_id());
                } else if (guardOptions.getList().get(0).getOpen_status() == 1) {
                    watchingUserEntity.setGt(gt > guardOptions.getList().get(0).getGuardian_id() ? gt : guardOptions.getList().get(0).getGuardian_id());
                }
                watchingUserEntity.setLevel(lv);
                watchingAdapter.updateItem(i, watchingUserEntity);
            }
        }
    }

    private void showGuardExpireTip(GuardOptionsEntity guardOptions) {
        List<GuardOptionsEntity.GuardOption> list = guardOptions.getList();
        if (list == null) {
            return;
        }
        // Only the highest open tier is reported, and no dialog appears when its expiry time
        // formats to an empty string. currentIndex records which tier was shown.
        if (list.size() > 2 && list.get(2).getOpen_status() == 1) {
            String time = TimeUtils.formatExpireTime(list.get(2).getExpire_time());
            if (!TextUtils.isEmpty(time)) {
                currentIndex = 2;
                DialogUtils.showGuardExpireDialog(this, list.get(2).getGuardian_title(), time, dialogListener);
            }
        } else if (list.size() > 1 && list.get(1).getOpen_status() == 1) {
            String time1 = TimeUtils.formatExpireTime(list.get(1).getExpire_time());
            if (!TextUtils.isEmpty(time1)) {
                currentIndex = 1;
                DialogUtils.showGuardExpireDialog(this, list.get(1).getGuardian_title(), time1, dialogListener);
            }
        } else if (list.size() > 0 && list.get(0).getOpen_status() == 1) {
            String time2 = TimeUtils.formatExpireTime(list.get(0).getExpire_time());
            if (!TextUtils.isEmpty(time2)) {
                currentIndex = 0;
                DialogUtils.showGuardExpireDialog(this, list.get(0).getGuardian_title(), time2, dialogListener);
            }
        }
    }

    @Override
    public void onLinkMicOpened() {
        linkMicIcon.setImageResource(R.mipmap.ic_private_chat);
        // Both link-mic states post message 560 after one second; only the icon and the private
        // chat state differ.
        handler.sendEmptyMessageDelayed(560, 1000L);
        updatePrivateChatState(false);
    }

    @Override
    public void onLinkMicPrepared() {
        linkMicIcon.setImageResource(R.mipmap.ic_private_chat_prepare);
        handler.sendEmptyMessageDelayed(560, 1000L);
        updatePrivateChatState(true);
    }

    @Override
    public void onSoloStateChanged(boolean inMatching) {
        LogUtils.debug("ttt", isAnchor + " , " + roomConfig.isLive() + " , " + inMatching);
        soloWatcherCount.setBackgroundResource(R.mipmap.ic_private_chat);
        soloWatcherCount.setText("");
        // Viewers in a room that is not live never see the solo indicator, whatever inMatching
        // says.
        if (!isAnchor && !roomConfig.isLive()) {
            soloWatcherCount.setVisibility(View.GONE);
            inMatching = false;
        }
        if (inMatching) {
            if (YZBApplication.getInstance().isSoloEnabled()) {
                soloWatcherCount.setVisibility(View.VISIBLE);
                // The watcher solo tip shows only while its preference flag is still false.
                if (!preferences.getBoolean("key_show_watcher_solo_tip", false)) {
                    watchSoloTip.setControlKey("key_show_watcher_solo_tip");
                    watchSoloTip.setVisibility(View.VISIBLE);
                }
            }
        } else {
            soloWatcherCount.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSoloCountdown(int countdown) {
        // A positive countdown shows the seconds left. Zero or less restores the private chat icon
        // with no text.
        if (countdown > 0) {
            soloWatcherCount.setBackgroundResource(R.mipmap.ic_live_solo_time);
            soloWatcherCount.setText(getString(R.string.many_second, countdown));
        } else {
            soloWatcherCount.setBackgroundResource(R.mipmap.ic_private_chat);
            soloWatcherCount.setText("");
        }
    }

    public void scheduleExitCheck() {
        if (uiHandler != null) {
            // Clears every pending callback and message on uiHandler, so repeated calls restart
            // the 3-second timer instead of stacking.
            uiHandler.removeCallbacksAndMessages(null);
            uiHandler.postDelayed(this::runExitCheck, 3000L);
        }
    }

    private void runExitCheck() {
        runOnUiThread(this::finishIfNoDialog);
    }

    /**
     * Finishes in every case; an open kick result dialog is dismissed first.
     */
    private void finishIfNoDialog() {
        if (kickResultDialog != null && !kickResultDialog.isDismissed()) {
            kickResultDialog.dismiss();
        }
        finish();
    }

    private void onMemedaClick() {
        handleMemedaTap();
    }

    private void handleMemedaTap() {
        // The memeda gift id is used until the countdown has finished; after that the countdown
        // gift id is used. An id of 0 or less, or an unknown gift, shows the not-exist toast.
        int countdownGiftId = preferences.getInt("key_memeda", 0);
        int key = preferences.getInt("key_countdown_gift_id", 0);
        if (countDownFinished) {
            countdownGiftId = key;
        }
        if (countdownGiftId <= 0) {
            ToastUtils.show(PlayerActivity.this, R.string.memeda_goods_not_exist);
            return;
        }
        GiftAllBean.GiftsBean giftsBean = DisplayUtils.getGiftById(PlayerActivity.this, countdownGiftId);
        if (giftsBean == null) {
            ToastUtils.show(PlayerActivity.this, R.string.memeda_goods_not_exist);
            return;
        }
        // Affordability is checked against the cached e-coin balance, not a fresh server value.
        if (preferences.getLong("key_param_asset_e_coin_account", 0L) >= giftsBean.getCost()) {
            buyGiftRequest(giftsBean);
        } else {
            // On a restricted channel an insufficient balance ends the tap silently, with no
            // recharge dialog.
            if (BuildChannel.isRestrictedChannel()) {
                return;
            }
            DialogUtils.showRechargeDialog(this);
        }
    }

    private void buyGiftRequest(final GiftAllBean.GiftsBean giftsBean) {
        HashMap<String, String> map = new HashMap<>();
        map.put("goodsid", "" + giftsBean.getId());
        map.put("vid", vid);
        map.put("name", videoEntity != null ? videoEntity.getName() : "");
        // Always buys exactly one item. pk_id is added only during a PK with a known id.
        map.put("number", "1");
        if (inPk && !TextUtils.isEmpty(pkId)) {
            map.put("pk_id", pkId);
        }
        ((PostRequest) ((PostRequest) com.lzy.okgo.OkGo.post(ApiUrls.getPayBuyUrl()).tag(this))
                .params(map))
                .execute(new com.lzy.okgo.b.g<MyAssetEntity>() {
                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<MyAssetEntity> response) {
                        MyAssetEntity entity = response.body();
                        if (!isFinishing() && entity != null) {
                            preferences.putLong("key_param_asset_barley_account", entity.getBarley());
                            preferences.putLong("key_param_asset_e_coin_account", entity.getEcoin());
                            chatDialog.refresh();
                            // A purchase made after the countdown finished restarts it with the
                            // server's count time, or with the current countDownSeconds when no
                            // countDown is set, by sending message 559.
                            if (countDownFinished && handler != null) {
                                countDownFinished = false;
                                if (countDown != null) {
                                    countDownSeconds = countDown.getCountTime();
                                }
                                handler.sendEmptyMessage(559);
                            }
                        }
                    }

                    @Override
                    protected boolean enableErrorToast() {
                        return false;
                    }
                });
    }

    protected void hideMoreContainer() {
        if (moreContainer != null) {
            moreContainer.setVisibility(View.GONE);
        }
    }

    private void showFirstJoinGuide() {
        boolean firstJoin = preferences.getBoolean("IS_FIRST_JOIN_PALYER", true);

        // With no videoEntity, only isAnchor decides whether this is the user's own room.
        boolean isSelfRoom = isAnchor || (videoEntity != null && preferences.getUserName().equals(videoEntity.getName()));//自己的房间

        if (roomConfig.isLive()) {
            liveBadge.setVisibility(View.GONE);
        }

        if (gameList.size() > 0 && preferences.getBoolean("key_show91_game", false)) {
            if (fullGameIcon != null) {
                fullGameIcon.setVisibility(View.VISIBLE);
            }
            if (fullGameEntryIcon != null) {
                fullGameEntryIcon.setVisibility(View.VISIBLE);
            }
        }

        // The guide runs only for a viewer in someone else's live room on the first visit. Every
        // other case goes straight to the bless bag.
        if (!isSelfRoom && firstJoin && roomConfig.isLive()) {
            // displayedCount is held at 10000 while the guide runs. advanceGuideSequence puts it
            // back to commentPresenter.displayCount once the last guide image is gone.
            displayedCount = 10000;
            guideLayout.setVisibility(View.VISIBLE);
            flashIcons = new ArrayList<>();
            flashIcons.add(guideImage);
            if (!BuildChannel.isLiteVersion()) {
                if (followedIcon != null && followedIcon.getVisibility() == View.VISIBLE) {
                    flashIcons.add(guideGuard);
                } else {
                    flashIcons.add(guideAttention);
                }
                flashIcons.add(giftIcon2);
                flashIcons.add(guideComment);
                flashIcons.add(guideBottomImage);
                if (fullGameIcon != null && fullGameIcon.getVisibility() == View.VISIBLE) {
                    flashIcons.add(followIcon);
                }
                if (preferences.getBoolean("key_param_show_full_game", false)) {
                    flashIcons.add(chatIcon);
                }
                if (soloWatcherCount != null && soloWatcherCount.getVisibility() == View.VISIBLE
                        && TextUtils.isEmpty(soloWatcherCount.getText())) {
                    flashIcons.add(flowerIcon);
                }

                if (bottomRoomView != null && bottomRoomView.getVisibility() == View.VISIBLE) {
                    // The link-mic guide image is queued only while guideState is 0.
                    if (guideState == 0) {
                        flashIcons.add(guideLinkMicImage);
                    }
                }
            }
            // Every guide image is hidden first so advanceGuideSequence can reveal only index 0.
            // The list order is the order the images appear in.
            for (int i = 0; i < flashIcons.size(); i++) {
                flashIcons.get(i).setVisibility(View.INVISIBLE);
            }
            guideShowTime = System.currentTimeMillis();
            advanceGuideSequence();
            // The flag is cleared as soon as the guide starts, so leaving midway still counts as
            // seen.
            preferences.putBoolean("IS_FIRST_JOIN_PALYER", false);

            if (!BuildChannel.isLiteVersion()) {
                handler.sendEmptyMessage(555);
            }

            guideLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap drops the current head image. Lite builds then close the whole guide
                    // and request award list 5. Non-lite builds drop the pending 555 and send it
                    // again at once instead of waiting out the 10 s.
                    if (flashIcons != null && flashIcons.size() > 0) {
                        flashIcons.get(0).setVisibility(View.GONE);
                        flashIcons.remove(0);
                        if (BuildChannel.isLiteVersion()) {
                            guideLayout.setVisibility(View.GONE);
                            requestAwardList(5);
                        }
                    }
                    if (!BuildChannel.isLiteVersion()) {
                        handler.removeMessages(555);
                        handler.sendEmptyMessage(555);
                    }
                }
            });

        } else {
            showBlessBagIfAvailable();
        }
    }

    private void advanceGuideSequence() {
        // Any pending 555 is removed first, so only one 10 second timer is ever queued however
        // often this runs.
        handler.removeMessages(555);
        if (flashIcons.size() > 0) {
            // The 10 second check decides between advancing and redisplaying. After 10 s the
            // current head is hidden and dropped and the next one is shown. Otherwise the current
            // head is shown again, which is what the first call from showFirstJoinGuide hits,
            // since guideShowTime was set just before it.
            if (System.currentTimeMillis() - guideShowTime >= 10 * 1000) {
                flashIcons.get(0).setVisibility(View.GONE);
                flashIcons.remove(0);
                if (flashIcons.size() > 0) {
                    flashIcons.get(0).setVisibility(View.VISIBLE);
                    layoutGuideImages();
                } else {
                    guideLayout.setVisibility(View.GONE);
                    displayedCount = commentPresenter.displayCount;
                    preferences.putBoolean("IS_FIRST_JOIN_PALYER", false);
                }
            } else {
                guideLayout.setVisibility(View.VISIBLE);
                flashIcons.get(0).setVisibility(View.VISIBLE);
                layoutGuideImages();
            }

            // Only non-lite builds restart the clock and queue message 555 after 10 s. Lite builds
            // advance only by taps on the frame.
            if (!BuildChannel.isLiteVersion()) {
                guideShowTime = System.currentTimeMillis();
                handler.sendEmptyMessageDelayed(555, 10 * 1000);
            }

        } else {//所有引导图显示完毕
            guideLayout.setVisibility(View.GONE);
            if (commentPresenter != null) {
                displayedCount = commentPresenter.displayCount;
            }
            preferences.putBoolean("IS_FIRST_JOIN_PALYER", false);
            if (BuildChannel.isLiteVersion()) {
                requestAwardList(0);
                showBlessBagIfAvailable();
            }


        }
    }

    public void layoutGuideImages() {
        if (chatCountText != null && chatCountText.getVisibility() == View.VISIBLE) {
            if (guideAttention != null && guideAttention.getVisibility() == View.VISIBLE) {
                Rect rect = new Rect();
                chatCountText.getGlobalVisibleRect(rect);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(guideAttention.getWidth(), guideAttention.getHeight());
                Rect guideRect = new Rect();
                guideAttention.getGlobalVisibleRect(guideRect);
                // The offsets scale with the guide image width. Example: width 200 gives
                // 200*60/473 = 25 px left and 200*100/473 = 42 px up from the anchor view. Integer
                // division drops the fractions.
                lp.leftMargin = rect.left - guideAttention.getWidth() * 60 / 473;
                lp.topMargin = rect.top - guideAttention.getWidth() * 100 / 473;

                guideAttention.setLayoutParams(lp);
                lp.gravity = Gravity.TOP;
            }
        }
        if (followedIcon != null && followedIcon.getVisibility() == View.VISIBLE) {
            if (guideGuard != null && guideGuard.getVisibility() == View.VISIBLE) {
                Rect rect = new Rect();
                followedIcon.getGlobalVisibleRect(rect);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(guideGuard.getWidth(), guideGuard.getHeight());
                Rect guideRect = new Rect();
                guideGuard.getGlobalVisibleRect(guideRect);
                lp.leftMargin = rect.left - guideGuard.getWidth() * 60 / 473;
                lp.topMargin = rect.top - guideGuard.getWidth() * 100 / 473;

                guideGuard.setLayoutParams(lp);
                lp.gravity = Gravity.TOP;
            }
        }
        if (fullGameIcon != null && fullGameIcon.getVisibility() == View.VISIBLE) {
            if (followIcon != null && followIcon.getVisibility() == View.VISIBLE) {
                Rect rect = new Rect();
                fullGameIcon.getGlobalVisibleRect(rect);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(followIcon.getWidth(), followIcon.getHeight());
                Rect guideRect = new Rect();
                followIcon.getGlobalVisibleRect(guideRect);
                // This centres a point 25/32 across followIcon over fullGameIcon's middle.
                // Example: followIcon 64 px and fullGameIcon 40 px give 50 - 20 = 30 px left of
                // the icon.
                lp.leftMargin = rect.left - ((followIcon.getWidth() * 25 / 32) - (fullGameIcon.getWidth() / 2));

                followIcon.setLayoutParams(lp);
                lp.gravity = Gravity.BOTTOM;
            }


        }
        if (soloWatcherCount != null) {
            if (soloWatcherCount.getVisibility() == View.VISIBLE && flowerIcon != null
                    && flowerIcon.getVisibility() == View.VISIBLE) {
                Rect rect = new Rect();
                soloWatcherCount.getGlobalVisibleRect(rect);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(flowerIcon.getWidth(), flowerIcon.getHeight());
                Rect flowerIconRect = new Rect();
                flowerIcon.getGlobalVisibleRect(flowerIconRect);
                // Example: a 36 px high flower image sits 15 px above the watcher count.
                lp.topMargin = rect.top - (flowerIcon.getHeight() * 15 / 36);
                flowerIcon.setLayoutParams(lp);
                lp.gravity = Gravity.RIGHT;
            }
        }
        if (bottomRoomView != null) {
            if (bottomRoomView.getVisibility() == View.VISIBLE && guideLinkMicImage != null &&
                    guideLinkMicImage.getVisibility() == View.VISIBLE) {
                Rect bottomRect = new Rect();
                bottomRoomView.getGlobalVisibleRect(bottomRect);
                FrameLayout.LayoutParams linkLp = new FrameLayout.LayoutParams(guideLinkMicImage.getWidth(), guideLinkMicImage.getHeight());
                Rect linkRect = new Rect();
                guideLinkMicImage.getGlobalVisibleRect(linkRect);
                // Example: a 72 px high image sits 72*13/36 = 26 px above the bottom room view.
                linkLp.topMargin = bottomRect.top - (guideLinkMicImage.getHeight() * 13 / 36);
                guideLinkMicImage.setLayoutParams(linkLp);
                linkLp.gravity = Gravity.RIGHT;
            }
        }

    }

    private void registerSoftKeyListener() {
        KeyboardHeightHelper.register(this, new KeyboardHeightHelper.OnKeyboardChangeListener() {
            @Override
            public void onKeyboardShow(int height) {
                if (liveController != null) {
                    liveController.onKeyboardShow(height, isAnchor);
                }
            }

            @Override
            public void onKeyboardHide(int height) {
                // The input is hidden only if it is not already hidden.
                if (liveController != null && !liveController.isInputHidden()) {
                    liveController.hideInput();
                }
            }
        });
    }

    /**
     * The head of nobleMessages stays in the list while its dialog is shown. The dismiss listener
     * removes it and shows the next one, so entries appear one at a time in arrival order.
     * nobleMessages must be non-null before this runs.
     */
    private synchronized void showNextNoble() {
        if(nobleMessages.size()>0){
            // One dialog is created and reused for every entry. A call made while it is showing
            // leaves the queue untouched.
            if (nobleOpenDialog == null){
                nobleOpenDialog = new NobleOpenDialog(context, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if(nobleMessages.size()>0) {
                            nobleMessages.remove(0);
                            showNextNoble();
                        }
                    }
                });
            }
            if(!nobleOpenDialog.isShowing()) {
                nobleOpenDialog.showNoble(nobleMessages.get(0).getNoble_level(), nobleMessages.get(0).getNickname());
            }
         }
    }

    private synchronized void showNextSurpass() {
        if(surpassList.size()>0) {
            if(surpassDialog== null){
                surpassDialog = new SpikeRankDialog(context, dialog -> onSurpassDismissed(dialog));
            }
            if(!surpassDialog.isShowing()){
                ChatMessageEntity.SurpassEntity surpassEntity = surpassList.get(0);
                LogUtils.info("新评论","消息房间vid："+surpassEntity.getVid()+" 当前房间vid："+videoEntity.getVid());
                // A head entry whose vid does not match the current room is neither shown nor
                // removed here. Only a dismiss removes entries from surpassList.
                if((surpassEntity!=null)&&!TextUtils.isEmpty(surpassEntity.getVid())&&!TextUtils.isEmpty(videoEntity.getVid())&&surpassEntity.getVid().equals(videoEntity.getVid())) {
                    surpassDialog.showSpike(surpassEntity);
                }
            }
        }
    }

    private void onSurpassDismissed(DialogInterface dialog) {
        if(surpassList.size()>0){
            surpassList.remove(0);
            showNextSurpass();
        }
    }

    @Override
    public void showFansTaskDialog() {
        if (this.videoEntity != null) {
            // The fans task dialog is built once and reused for the life of the activity.
            if (fansTaskDialog == null) {
                fansTaskDialog = new FansTaskDialog(this, new FansTaskDialog.Listener() {
                    @Override
                    public void onConfirm() {
                        Map<String, String> params = new HashMap<>();
                        params.put("vid", videoEntity.getVid());
                        ApiHelper.startFansTask(this, params, new f<StartFansTaskEntity>() {
                            @Override
                            public void onSuccess(com.lzy.okgo.model.Response<StartFansTaskEntity> result) {
                                StartFansTaskEntity responseInfo = result.body();
                                // A null response, or one arriving after the activity started
                                // finishing, changes nothing. On success hasFansTask stays true,
                                // so later showTask calls pass it.
                                if (responseInfo != null && !isFinishing()) {
                                    hasFansTask = true;
                                    fansTaskDialog.dismiss();
                                    PlayerActivity.this.showFansTaskResult(responseInfo.getData());
                                }

                            }

                            @Override
                            public void onLotusError(int errCode, String error) {
                                super.onLotusError(errCode, error);
                                ToastUtils.show(PlayerActivity.this.context, error);
                            }
                        });
                    }

                    @Override
                    public void onCancel() {
                        showPrompt();
                    }
                });
            }
            fansTaskDialog.showTask(isAnchor, hasFansTask);
        }
    }

    @Override
    public void updateRoomStatus() {
        if (videoEntity != null) {
            refreshLivePager(false, videoEntity.getName());
        }
    }

    @Override
    public void showGiftPanel() {
        GiftPopupHelper.show(mBubbleView, giftSendListener);
    }

    @Override
    public void showUserCard() {
        showPagerText(videoEntity.getName());
    }

    private void showHighAwardIcon() {
        if (!isAnchor) {
            // The high award icon is shown once per activity instance and never for the anchor.
            // Its view is looked up lazily.
            if (isHighAwardShown) {
                return;
            }
            if (highAwardIcon == null) {
                highAwardIcon = (ImageView) rootView.findViewById(com.ccvideo.R.id.iv_high_award);
            }
            highAwardIcon.setVisibility(View.VISIBLE);
            isHighAwardShown = true;
        }
    }

    private void refreshMoreIcons() {
        // The broadcast is sent even when the icons are missing.
        sendBroadcast(new Intent("RecorderActivity"));

        if (moreButton != null && closeIcon != null) {
            // Both icons always get the same drawable, chosen by the is_ignore_update preference.
            if (preferences.getBoolean("is_ignore_update", false)) {
                moreButton.setImageResource(com.ccvideo.R.drawable.living_icon_more_red);
                closeIcon.setImageResource(com.ccvideo.R.drawable.living_icon_more_red);
            } else {
                moreButton.setImageResource(com.ccvideo.R.drawable.living_icon_more);
                closeIcon.setImageResource(com.ccvideo.R.drawable.living_icon_more);
            }
        }
    }

    public void clearFullGameState() {
        fullGameShown = true;
        isBuffering = false;
        DisplayUtils.refresh(context);
    }

    private void switchRoom(String slaveVid, int livestate) {
        // resetPlayerState and micState run on every call, even when the room does not change.
        resetPlayerState();
        micState = livestate;
        // The switch happens only for a viewer and only to a non-empty vid different from the
        // current one.
        if (!isAnchor && (vid == null || !vid.equals(slaveVid)) && !TextUtils.isEmpty(slaveVid)) {
            commentList.clear();
            pendingComments.clear();

            pendingCommentList.clear();
            runwayList.clear();
            redEnvelopQueue.clear();
            pendingRedEnvelops.clear();
            countDownEnvelopQueue.clear();
            watchingUsers.clear();
            // This drops every queued handler message, including the 555 guide timer and the 558
            // message posted by onLinkMicStateChanged.
            handler.removeCallbacksAndMessages(null);
            isVidChanged = true;
            vid = slaveVid;
            // playUrl is emptied so resumePlayer cannot restart the old stream before new prepare
            // info arrives.
            playUrl = "";
            videoEntity.setVid(slaveVid);
            if (videoView != null) {
                // A failing stop is logged so the rest of the switch still runs.
                try {
                    videoView.stop();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            commentAdapter2.notifyDataSetChanged();
            watchingAdapter.setSelfName(preferences.getUserName());
            // Only livestate 7 and 0 show a toast. Any other value switches silently.
            if (livestate == 7) {
                ToastUtils.showWithIcon(context, com.ccvideo.R.drawable.icon_buy_question_success, com.ccvideo.R.string.live_already_convert_pay);
            } else if (livestate == 0) {
                ToastUtils.showWithIcon(context, com.ccvideo.R.drawable.icon_buy_question_success, com.ccvideo.R.string.live_already_convert_public);
            }
            loadPrepareInfo(slaveVid, videoEntity == null ? 0 : videoEntity.getHorizontal());
        }
    }

    public void updateRoomStatusIcons(boolean playUrlNull, boolean isStartLive) {
        if(isStartLive) {
            if (playUrlNull) {
                // A live room without a play URL stops solo if either the solo watcher count or
                // the link-mic icon is visible. The link-mic icon is then hidden either way.
                if(soloWatcherCount.getVisibility()==View.VISIBLE||linkMicIcon.getVisibility()==View.VISIBLE) {
                    soloManager.stopSolo();
                    soloWatcherCount.setVisibility(View.GONE);
                }
                linkMicIcon.setVisibility(View.GONE);
            } else if (YZBApplication.getInstance().isSoloEnabled()) {
                linkMicIcon.setVisibility(View.VISIBLE);
            }

        }else{
            linkMicIcon.setVisibility(View.GONE);
        }
        resetPlayerState();
    }

    public void initLinkMicManager() {
        if (linkMicManager == null) {
            linkMicManager = new LinkMicManager(this);
        }

        // init and register run on every call, even when the manager is reused. The role passed
        // here, 102, is the one onLinkMicStateChanged compares getRole against.
        linkMicManager.init(102, this);
        linkMicManager.register();

        linkMicManager.setVideo(videoEntity);
    }

    public void resetLinkMicFlags() {
        allowMic = false;
        linkMicConnecting = false;
        linkMicApplied = false;
    }

    public void updateLinkMicAvailability(boolean playUrlNull) {
        // Link mic needs both the app-wide switch and allowMic. isLinkMicEnabled mirrors the
        // result.
        linkMicApplied = YZBApplication.getInstance().isLinkMicEnabled() && allowMic;

        if (linkMicApplied) {
            isLinkMicEnabled = true;
            bottomRoomView.setVisibility(View.VISIBLE);
            upMicIcon.setVisibility(View.VISIBLE);
            upMicIcon.setImageResource(com.ccvideo.R.mipmap.ic_link_microphone);

        } else {
            isLinkMicEnabled = false;
            bottomRoomView.setVisibility(View.GONE);
        }
    }

    public void refreshLinkMic() {
        linkMicManager.setVideo(videoEntity);
        linkMicManager.refresh();
    }

    @Override
    public void onMicWaitingChanged(boolean waitingForReply) {
        if (waitingForReply) {
            upMicIcon.setImageResource(com.ccvideo.R.mipmap.ic_mic_waiting);
        } else {
            upMicIcon.setImageResource(com.ccvideo.R.mipmap.ic_link_microphone);
            upMicIcon.setClickable(true);
        }
        if (micLivingButton.isShown()) {
            micLivingButton.stopAnim();
            micLivingButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLinkMicStateChanged(boolean started) {
        if (started) {
            micLivingButton.setVisibility(View.VISIBLE);
            micLivingButton.startAnim();
            upMicIcon.setVisibility(View.INVISIBLE);
            bottomBarView.setVisibility(View.VISIBLE);
            closeMicButton.setVisibility(View.VISIBLE);
            micHintView.setVisibility(View.GONE);
            // Message 558 is queued to fire after 5 s.
            handler.sendEmptyMessageDelayed(558, 5000L);
            // This check decides the final bottom bar visibility and overrides the VISIBLE set a
            // few lines above.
            if ((linkMicManager.getRole()) != 102 && linkMicManager.getState() == 100) {
                bottomBarView.setVisibility(View.VISIBLE);
            } else {
                bottomBarView.setVisibility(View.GONE);
            }
            livingRoomView.setVisibility(View.GONE);
        } else {
            micLivingButton.stopAnim();
            micLivingButton.setVisibility(View.GONE);
            bottomBarView.setVisibility(View.GONE);
            upMicIcon.setVisibility(View.VISIBLE);
            upMicIcon.setImageResource(com.ccvideo.R.mipmap.ic_link_microphone);
            if (BuildChannel.isLiteVersion()) {
                livingRoomView.setVisibility(View.VISIBLE);
            } else {
                livingRoomView.setVisibility(View.VISIBLE);
            }
        }
        // The mic button is made clickable again whichever way the state changed.
        upMicIcon.setClickable(true);
    }

    @Override
    public void showMicWaitingUser(MicWaitingUser micWaitingUser) {
        if (micLivingButton != null) {
            micLivingButton.setAvatar(micWaitingUser.getLogourl(), micWaitingUser.isLiveStealth());
        }
    }

    public void onMicUserLinked(MicWaitingUser user, boolean fromServer) {
        showUserDialogInternal(user.getName(), null, user.isLiveStealth(), fromServer);
    }

    private void showLiveMic(LiveMicEntity micInfo) {
        linkMicManager.setLiveMic(micInfo);
        if (micInfo != null) {
            micLivingButton.setVisibility(View.VISIBLE);
            micLivingButton.setAvatar(micInfo.getLogoUrl(), micInfo.isLiveStealth());
            micLivingButton.startAnim();
            upMicIcon.setVisibility(View.INVISIBLE);
            closeMicButton.setVisibility(View.GONE);
            bottomBarView.setVisibility(View.GONE);
        }
    }

    private void pausePlayer() {
        try {
            // The player is only paused and stopped while it is playing. Errors are logged, not
            // thrown.
            if (videoView.isPlaying()) {
                videoView.pause();
                videoView.stop();
                videoView.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void resumePlayer() {
        try {

            LogUtils.info("ssss", "连麦结束，重新开始观看");
            videoView.setVisibility(View.VISIBLE);
            // reset comes before setDataSource because pausePlayer left the player stopped. The
            // URL used is whatever playUrl holds now.
            videoView.reset();
            videoView.setDataSource(playUrl);
            videoView.prepareAsync();
            videoView.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onJoinChannel(String vendor, String channelId, String callId) {
        LogUtils.debug("PlayerActivity", " joinChannel ---- channel : " + channelId);

        this.callId = callId;

        // A fresh engine object is created before any getMCE call, and role and mic config are set
        // before joining.
        newMCE();
        getMicEngine().setRole(io.agora.rtc.Constants.CLIENT_ROLE_BROADCASTER);
        getMicEngine().setMicConfig(linkMicManager.getMicConfig());
        if (linkMicManager != null) {
            if (getMicEngine().isPkMode()) {
                getMicEngine().setPkJoining(true);
                try{
                    // In PK mode channelId must parse as a long. A non-numeric id is caught and
                    // logged, and requestPkSign is then skipped.
                    getMicEngine().setPkChannel(Long.parseLong(channelId));
                    requestPkSign();
                }catch (Exception e) {
                    e.printStackTrace();

                }
            } else {
                // The joining flag is set before joinChannel is called.
                getMicEngine().setJoining(true);
                getMicEngine().joinChannel(vendor, channelId, getMicEngine().getUid());
            }
        }
    }

    /**
     * Banner page holder. Loading is skipped when no context was given. Any exception during
     * loading is printed and swallowed, so one bad page does not stop the banner.
     */
    // Members that the room's code calls and that no part of it defined: each does what
    // its callers and its name say, with the views and state the room already keeps.

    /** Stops the play timers and releases the player. */
    protected void releasePlayer() {
        stopPlayTimer();
        if (videoView != null) {
            videoView.release();
        }
    }

    /** A live counts up from its start (101); a replay counts the time watched (103). */
    protected void startLiveTimer() {
        stopPlayTimer();
        handler.sendEmptyMessage(roomConfig.isLive() ? 101 : 103);
    }

    private void stopPlayTimer() {
        handler.removeMessages(101);
        handler.removeMessages(102);
        handler.removeMessages(103);
    }

    private void stopPlayback() {
        stopPlayTimer();
        if (videoView != null) {
            videoView.stop();
        }
    }

    private void resumePlayback() {
        if (videoView != null && !videoView.isPlaying()) {
            videoView.start();
        }
    }

    /** The end view that prepareVideoPlayback filled in is brought to the front. */
    private void showEndView() {
        View endView = mPlayEndView != null ? mPlayEndView : mPlayEndViewLive;
        if (endView != null) {
            endView.setVisibility(View.VISIBLE);
            endView.bringToFront();
        }
    }

    /** The same video is prepared again; -1 keeps the current orientation. */
    private void reloadVideo(String videoId, int orientation) {
        loadPrepareInfo(videoId, orientation == -1 && videoEntity != null ? videoEntity.getHorizontal() : orientation);
    }

    private void updatePlayerMode(boolean audioOnly) {
        isAudioOnly = audioOnly;
        if (audioOnly) {
            startAudioAnimation();
        } else {
            stopAudioAnimation();
        }
    }

    private void updateWatchingCount(int count) {
        giftCountCache = count;
        setCountText(0, mWatchCount, count);
    }

    private void initDisplayedCount() {
        displayedCount = commentPresenter != null ? commentPresenter.displayCount : 0;
    }

    /** The recharge prompt (event 61) is due now: maybeShowRecharge asks for five ticks since the last display. */
    private void resetDisplayed() {
        displayedCount = commentPresenter != null ? commentPresenter.tickCount - 5 : 0;
    }

    private void updateAssetViews() {
        if (currentDialog != null) {
            currentDialog.updateECoin(preferences.getLong("key_param_asset_e_coin_account", 0L));
        }
    }

    /** type 0: a new private message (now unread); 1: the message groups changed (their unread state is stored). */
    private void updateChatMessageBadge(int type) {
        if (type == 0) {
            preferences.putBoolean("is_ignore_update", true);
        }
        updateMenuIcons();
    }

    protected void dismissShareDialog() {
        if (bottomSheet != null && bottomSheet.isShowing()) {
            bottomSheet.dismiss();
        }
    }

    private void handleLiveAction() {
        showMoreDialog();
    }

    private void onKeyboardHide() {
        resetLayoutMargins();
    }

    private void toggleAnchorMode(boolean anchor) {
        if (!anchor && videoEntity != null) {
            showUserProfile(videoEntity.getName());
        }
    }

    private void setPanelVisible(boolean visible) {
        setChatPanelVisible(visible);
    }

    private void setChatPanelVisible(boolean visible) {
        if (chatPanelLayout != null) {
            chatPanelLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    private void onKickedOut() {
        releasePlayer();
        dismissDialogs();
    }

    private void updateFansGroupViews() {
        if (commentChannelLayout != null) {
            commentChannelLayout.setVisibility(videoEntity != null && videoEntity.fansGroupChannel ? View.VISIBLE : View.GONE);
        }
    }

    private void cleanUpRoom() {
        broadcastWatchCount();
        stopPlayTimer();
        handler.removeCallbacksAndMessages(null);
        destroyChatServer();
    }

    private void leaveLinkMic() {
        if (linkMicManager != null) {
            linkMicManager.closeLinkMic();
        }
    }

    private void releaseAnimations() {
        stopAudioAnimation();
        if (mBubbleView != null) {
            mBubbleView.clearAnimation();
        }
    }

    private void onGuardOptionsLoaded(GuardOptionsEntity entity) {
        applyGuardOptions(entity);
    }

    private void applyGuardOptions(GuardOptionsEntity entity) {
        guardOptions = entity;
        if (chatDialog != null) {
            chatDialog.setGuardOptions(entity);
        }
        if (guardManager != null) {
            guardManager.setGuardOptions(entity);
        }
    }

    private void hideCommentPanel(boolean animate) {
        setChatPanelVisible(false);
        hideSoftKeyboard();
    }

    private void hideFlipView() {
        if (verticalFlipView != null && !allowFlip) {
            verticalFlipView.setFlipEnabled(false);
        }
    }

    private void initGraffitiView() {
        graffitiView.setOrientation(orientation);
    }

    private void setControlsVisible(boolean visible) {
        if (bottomActionHelper != null) {
            if (visible) {
                bottomActionHelper.show();
            } else {
                bottomActionHelper.hide();
            }
        }
    }

    private void showControls() {
        setControlsVisible(true);
    }

    private void resetHideTimer() {
        handler.removeMessages(119);
    }

    private void resumeAutoHide() {
        handler.sendEmptyMessageDelayed(119, 5000L);
    }

    private void startGiftAnimation(boolean local, int count, String type) {
        if (mBubbleView != null) {
            mBubbleView.addBubble(type, count);
        }
    }

    private void closeBottomPanels() {
        hideMoreContainer();
        hideBottomBar2();
    }

    private void closeSidePanels() {
        hideGameList();
        dismissTopRunway();
    }

    private void hideHotLiveTimeProgress() {
        if (mediaController != null) {
            mediaController.hide();
        }
    }

    private void hideInputPanel() {
        if (liveController != null && !liveController.isInputHidden()) {
            liveController.hideInput();
        }
    }

    private void hideInputPanels() {
        hideInputPanel();
        hideSoftKeyboard();
    }

    private void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    private void dismissPanels() {
        hideInputPanels();
        hidePopupPanels();
    }

    private void hidePopupPanels() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        dismissShareDialog();
    }

    private void dismissFloatingPanels() {
        hidePopupPanels();
        hideMoreContainer();
    }

    private void dismissOverlay() {
        if (contributorView != null) {
            contributorView.setVisibility(View.GONE);
        }
    }

    private void hideLiveLayers() {
        hideHeaderView();
        hideContentView();
    }

    private void hideBottomControls() {
        setControlsVisible(false);
        hideBottomBar2();
    }

    private void afterShare() {
        dismissShareDialog();
    }

    private void openGiftPanel() {
        showChatDialog();
    }

    /** The more menu's game-room entry (ID_SHOW_GAME): the full-screen game, as iv_game_top opens it. */
    private void showRoomInfo() {
        fullGameShown = true;
        isBuffering = false;
        toggleOrientation();
    }

    /** The PK button (fl_pk): an anchor asks for a PK match; the panel follows the permission. */
    private void onStreamStateChanged() {
        if (isAnchor && pkManager != null) {
            pkManager.apply();
        }
        updatePunishView();
    }

    private void onGameClosed() {
        resetGameViewMargin();
    }

    private void setGamePlaying(boolean playing) {
        setControlsClickable(playing);
    }

    private void launchMainActivity() {
        startActivity(new Intent(this, HomeTabActivity.class));
    }

    private void updatePrivateChatState(boolean linking) {
        if (chatBtn != null) {
            chatBtn.setEnabled(!linking);
        }
    }

    private void showFansTaskResult(String text) {
        ToastUtils.show(this, text);
    }

    /** An empty seat's dialog offers "去送礼物": the gift panel is where a seat is earned. */
    private void handleEmptySurpass() {
        openGiftPanel();
    }

    public static class NetImageHolder extends Holder<LiveActivityEntity> {
        private ImageView bannerImage;
        private Context context;

        public NetImageHolder(Context context, View itemView) {
            super(itemView);
            this.context = context;
        }

        @Override
        protected void initView(View itemView) {
            // Must run before the data is bound, since the load targets bannerImage.
            bannerImage = itemView.findViewById(R.id.iv_banner);
        }

        @Override
        public void updateUI(LiveActivityEntity data) {
            try {
                // With no context, nothing is loaded and the view keeps its previous image.
                // Exceptions thrown while starting the load are printed, not rethrown.
                if (context != null) {
                    Glide.with(context).load(data.getThumb()).placeholder(R.drawable.ic_default_thumb).into(bannerImage);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Gets a Tencent signature for the current session and enters the mic engine room with it.
     * Failures are dropped without any message.
     */
    protected void requestPkSign() {
        String loginToken = preferences.getSessionId();
        LiveRepository.INSTANCE.getTencentPkSign(loginToken)
                .subscribe(new ApiObserver() {
                    @Override
                    protected void onFail(ApiException e) {
                    }

                    @Override
                    public void onNext(Object o) {
                        TencentPkSign pkSign = (TencentPkSign) o;
                        getMicEngine().enterRoom(pkSign.getUserSign(), "", 0L);
                    }
                });
    }

    @Override
    public void onJoinChannelResult(String channel, int uid, int elapsed) {
        LogUtils.d("PlayerActivity", " onJoinChannelResult ---- channel : " + channel);
        getMicEngine().setUid(uid);
        getMicEngine().isTencent();
    }

    /**
     * Leaving works in a fixed order. The engine is first marked as out of the channel. The
     * Tencent path then restores the uid from linkMicManager and calls restorePlay, while the
     * other path tears the SDK down. Both paths then drop the remote view and resume the pulled
     * stream.
     */
    @Override
    public void leaveChannel() {
        LogUtils.print("ssss", " leaveChannel ---- ");
        getMicEngine().setInChannel(false);
        if (getMicEngine().isTencent()) {
            if (linkMicManager != null) {
                getMicEngine().setUid(linkMicManager.getUid());
            }
            resumePlayer();
        } else {
            closeAgoraSdk();
        }

        playerContainer.removeAllViews();
        playerContainer.setVisibility(View.GONE);
        resumePlayer();
    }

    /**
     * Does nothing unless the engine is initialized, so a second call or a call before init does
     * no harm. The link, mute and beauty flags and the uid are reset before release().
     */
    public void closeAgoraSdk() {
        LogUtils.d("PlayerActivity", " closeAgoraSDK ----  : ");
        if (getMicEngine().isInitialized()) {
            getMicEngine().setLinking(false);
            getMicEngine().setAudioMuted(false);
            getMicEngine().setVideoMuted(false);
            getMicEngine().setSpeakerMuted(false);
            getMicEngine().setBeautyEnabled(false);
            if (getMicEngine().isTencent()) {
                getMicEngine().exitRoom();
            } else {
                getMicEngine().setInChannel(false);
            }
            if (linkMicManager != null) {
                getMicEngine().setUid(linkMicManager.getUid());
            }
            getMicEngine().release();
        }
    }

    /**
     * The pulled stream is paused before the co-host's video is attached. micUid is stored and the
     * player stays paused even if the engine is not initialized.
     */
    @Override
    public void onMicUserJoined(int uid, int elapsed) {
        LogUtils.d("PlayerActivity", " onMicUserJoined ---- uid : " + uid);
        micUid = uid;
        pausePlayer();

        if (getMicEngine().isInitialized()) {
            if (getMicEngine().isTencent()) {
                // The container is cleared first so it holds only one remote view. A fresh
                // TXCloudVideoView is created on every join.
                playerContainer.removeAllViews();
                playerContainer.setVisibility(View.VISIBLE);
                TXCloudVideoView txCloudVideoView = new TXCloudVideoView(this);
                playerContainer.addView(txCloudVideoView);
                getMicEngine().startRemoteView(txCloudVideoView, uid);
            } else {
                SurfaceView surfaceView = getMicEngine().createRenderView(mContext);
                // These flags make the SurfaceView draw above the window, so the remote video
                // shows over the player's surface.
                surfaceView.setZOrderOnTop(true);
                surfaceView.setZOrderMediaOverlay(true);
                playerContainer.removeAllViews();
                playerContainer.setVisibility(View.VISIBLE);
                playerContainer.addView(surfaceView);

                getMicEngine().subscribeRemote(uid, 0);
                getMicEngine().setupRemoteVideo(surfaceView, 1, uid);
            }
        }
    }

    /**
     * For a revenge PK this only sets the flag and the view mode. The other side's name and logo
     * are copied only if a PkMatchEntity was received earlier.
     */
    private void startPkChannel(PkChannelEntity entity, PkInfoEntity info) {
        inPk = true;
        setViewMode(3);
        if (!entity.isRevenge()) {
            if (pkMatch != null) {
                entity.setOtherNickName(pkMatch.getOtherSideNickname());
                entity.setOtherLogorUrl(pkMatch.getOtherSideLogoUrl());
            }
            entity.setOurNickName(getOurNickName());
            entity.setOurLogoUrl(getOurLogoUrl());
            pkViewManager.startPk(entity.getOtherName(), 4, info);
        }
    }

    /**
     * The PK id goes to chatDialog before any view work. If pkViewManager is null, the state still
     * becomes in-PK mode 3, but nothing is shown.
     */
    private void onPkInfo(PkInfoEntity pkInfoEntity) {
        inPk = true;
        pkId = pkInfoEntity.getPkId();
        if (chatDialog != null) {
            chatDialog.setPkId(pkId);
        }
        PkChannelEntity entity = new PkChannelEntity();
        entity.setRevenge(pkInfoEntity.isRevenge());
        entity.setPkId(pkId);
        setViewMode(3);
        if (pkViewManager != null) {
            pkViewManager.setVisibility(View.VISIBLE);
            pkInfoEntity.setOtherName(pkInfoEntity.getNameOtherSide());
            if (pkInfoEntity.isRevenge()) {
                //复仇
                pkViewManager.startRevenge(pkInfoEntity);
            } else {
                //pk
                entity.setOtherName(pkInfoEntity.getNameOtherSide());
                startPkChannel(entity, pkInfoEntity);
            }
        }
    }

    private void updatePkScore(PkScoreEntity scoreEntity) {
        pkViewManager.setProgress(scoreEntity);
    }

    /**
     * Only an exception for the current pkId ends the PK. Clearing pkId to "" also clears it in
     * the chat dialog.
     */
    private void onPkException(PkExeceptionEntity exceptionEntity) {
        if (pkId.equals(exceptionEntity.getPkId())) {
            inPk = false;
            pkId = "";
            if (chatDialog != null) {
                chatDialog.setPkId(pkId);
            }
            pkViewManager.setVisibility(View.GONE);
            ToastUtils.show(this, exceptionEntity.getReason());
            setViewMode(0);
        }
    }

    /**
     * inPk stays true so the result is shown while still in mode 3.
     */
    private void onPkResult(PkResultEntity resultEntity) {
        inPk = true;
        pkViewManager.showResult(resultEntity, false, true);
        setViewMode(3);
    }

    /**
     * Cancelling the punishment clears inPk but keeps mode 3. Only onPkEnd or a matching exception
     * returns the screen to mode 0.
     */
    private void onPkCancelPublish(PkCanncelPulishEntity entity) {
        inPk = false;
        pkViewManager.cancelPunish(entity);
        setViewMode(3);
    }

    /**
     * Unlike onPkException, this does not check the PK id before ending.
     */
    private void onPkEnd(PkEndEntity pkEndEntity) {
        inPk = false;
        pkId = "";
        if (chatDialog != null) {
            chatDialog.setPkId(pkId);
        }
        pkViewManager.setVisibility(View.GONE);
        setViewMode(0);
    }

    private void onPkToggleMode(PkToggleMode pkToggleMode) {
        pkViewManager.setShowMode(pkToggleMode.getMode());
    }

    private void onPunishScore(PunishScoreEntity punishScore) {
        pkViewManager.updatePunishScore(punishScore);
    }

    private void onPkGuessEnd(PkGuessEndEntity entity) {
        pkViewManager.onGuessEnd(entity);
    }

    private void onPkGuessPush(PkGuessPushEntity entity) {
        pkViewManager.onGuessPush(entity);
    }

    public String getOurLogoUrl() {
        return logoUrl;
    }

    public String getOurNickName() {
        return nickname;
    }

    /**
     * Stores the mode in guideState and updates the bottom controls. Modes 0, 1 and 3 are handled;
     * other values are only stored. Mode 0 calls activityList.size(), so the list must be set by
     * then.
     */
    public void setViewMode(int state) {
        guideState = state;
        switch (state) {
            case 0:
                bottomBar3.setVisibility(View.VISIBLE);
                if (activityList.size() > 0 && bannerView2 != null) {
                    bannerView2.setVisibility(View.VISIBLE);
                }
                if (isAnchor) {
                    if (isCameraOn) {
                        pkTimeText.setVisibility(View.VISIBLE);
                        bottomRoomView.setVisibility(View.GONE);
                    } else {
                        pkTimeText.setVisibility(View.GONE);
                        if (YZBApplication.getInstance().isLinkMicOpen()) {
                            linkMicIcon.setVisibility(View.VISIBLE);
                        } else {
                            linkMicIcon.setVisibility(View.GONE);
                        }
                        if (isLinkMicEnabled) {
                            bottomRoomView.setVisibility(View.VISIBLE);
                        } else {
                            bottomRoomView.setVisibility(View.GONE);
                        }
                    }

                } else {
                    anchorTaskText.setVisibility(View.VISIBLE);
                }
                // Only viewers have the PK view hidden and reset when leaving PK mode; an anchor
                // keeps it.
                if (!isAnchor && pkViewManager != null) {
                    pkViewManager.setVisibility(View.GONE);
                    pkViewManager.reset();
                }
                break;
            case 1:
                linkMicIcon.setVisibility(View.GONE);
                bottomBar3.setVisibility(View.VISIBLE);
                if (isAnchor) {
                    pkTimeText.setVisibility(View.VISIBLE);
                    bottomRoomView.setVisibility(View.GONE);
                }
                if (!isAnchor && pkViewManager != null) {
                    pkViewManager.setVisibility(View.GONE);
                }
                break;
            case 3:
                if (bannerView2 != null) {
                    bannerView2.setVisibility(View.GONE);
                }
                // Nothing in this class sets inPk2 back to false.
                inPk2 = true;
                updateEnvelopMargin();
                if (seatRecycler != null) {
                    seatRecycler.setVisibility(View.GONE);
                    LogUtils.print("抢座位", "隐藏抢座位---2----");
                }
                bottomBar3.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Anchors only; viewers return without a request. The request is retried up to 3 times.
     */
    private void checkPkPermission(String vid) {
        if (!isAnchor) {
            return;
        }
        GetRequest<PkPermissionEntity> request = OkGo.<PkPermissionEntity>get(ApiUrls.getPkPermissionUrl()).tag(this);
        request.params("vid", vid).retryCount(3).execute(new com.lzy.okgo.b.g<PkPermissionEntity>() {
            @Override
            public void onSuccess(Response<PkPermissionEntity> response) {
                PkPermissionEntity pkPermissionEntity = response.body();
                // Skips all view updates once the activity is finishing.
                if (pkPermissionEntity != null && !isFinishing()) {
                    if (pkPermissionEntity.isShow()) {
                        punishTime = pkPermissionEntity.getPunishTime();
                        canPunish = true;
                        updatePunishView();
                    } else {
                        canPunish = false;
                        if (guestPanelView != null) {
                            guestPanelView.setVisibility(View.GONE);
                        }
                    }

                    // PK status 2 switches to mode 1. Mode 1 does not read isCameraOn, so setting
                    // it afterwards does not change what that call shows.
                    if (pkPermissionEntity.getPkStatus() == 2) {
                        setViewMode(1);
                        isCameraOn = true;
                    } else {
                        isCameraOn = false;
                    }
                }
            }

            @Override
            public void onErrorInfo(String errorCode, String errorMessage) {
                super.onErrorInfo(errorCode, errorMessage);
                ToastUtils.show(PlayerActivity.this, errorMessage);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * Requests PK info only while isFirstFrame is true, with up to 3 retries.
     */
    private void fetchPkInInfo(String vid) {
        if (isFirstFrame) {
            GetRequest<PkInInfoEntity> request = OkGo.<PkInInfoEntity>get(ApiUrls.getPkIniInfoUrl()).tag(this);
            request.params("vid", vid).retryCount(3).execute(new com.lzy.okgo.b.g<PkInInfoEntity>() {
                @Override
                public void onSuccess(Response<PkInInfoEntity> response) {
                    pkInInfo = response.body();
                    if (pkInInfo != null) {
                        onPkInInfo(pkInInfo);
                    }
                }

                @Override
                public void onErrorInfo(String errorCode, String errorMessage) {
                    super.onErrorInfo(errorCode, errorMessage);
                    ToastUtils.show(PlayerActivity.this, errorMessage);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }
            });
        }
    }

    /**
     * Always requests, unlike fetchPkInInfo.
     */
    private void fetchPkInfoAndJoin(String vid) {
        GetRequest<PkInInfoEntity> request = OkGo.<PkInInfoEntity>get(ApiUrls.getPkIniInfoUrl()).tag(this);
        request.params("vid", vid).retryCount(3).execute(new com.lzy.okgo.b.g<PkInInfoEntity>() {
            @Override
            public void onSuccess(Response<PkInInfoEntity> response) {
                pkInInfo = response.body();
                if (pkInInfo != null) {
                    onPkInInfo(pkInInfo);
                }
            }

            @Override
            public void onErrorInfo(String errorCode, String errorMessage) {
                super.onErrorInfo(errorCode, errorMessage);
                ToastUtils.show(PlayerActivity.this, errorMessage);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // This runs in onFinish, so the room info loads whether the PK request succeeded
                // or failed. The horizontal flag is 0 when there is no videoEntity.
                loadPrepareInfo(PlayerActivity.this.vid, videoEntity == null ? 0 : videoEntity.getHorizontal());
            }
        });
    }

    /**
     * Restores a PK that was already running when the room was entered. The pk entry wins over the
     * revenge entry. Statuses 4 and 5 bring the PK view back. Status 3 neither restores it nor
     * refreshes the live controls. Any other status only refreshes the controls. If pkViewManager
     * is null, a response with entries changes nothing.
     */
    private void onPkInInfo(PkInInfoEntity inInfo2) {
        if (pkViewManager != null && (inInfo2.getPk() != null || inInfo2.getRevenge() != null)) {
            if (isFirstFrame) {
                if (inInfo2.getPk() != null) {
                    // The cover flag is taken only from a pk entry, never from a revenge entry.
                    pkViewManager.setFuRongCover(inInfo2.getPk().isHidePk());
                }
                isFirstFrame = false;
                pkViewManager.setVisibility(View.GONE);
                PkEntity pkEntity = inInfo2.getPk();
                if (pkEntity == null) {
                    pkEntity = inInfo2.getRevenge();
                }
                if (pkEntity.getPkStatus() == 4 || pkEntity.getPkStatus() == 5) {
                    inPk = true;
                    inPk2 = true;
                    updateEnvelopMargin();
                    pkViewManager.setVisibility(View.VISIBLE);
                    setViewMode(3);
                    pkViewManager.setOurName(pkEntity.getYourName());
                    pkId = pkEntity.getPkId();
                    if (chatDialog != null) {
                        chatDialog.setPkId(pkId);
                    }
                    pkViewManager.setPkId(pkId);
                    pkViewManager.restorePk(inInfo2, false);
                }
                if (pkEntity.getPkStatus() != 3 && pkEntity.getPkStatus() != 4 && pkEntity.getPkStatus() != 5) {
                    updateLiveControls();
                }
            }
        }
        // A response with neither entry always refreshes the controls, even after isFirstFrame has
        // been cleared.
        if (inInfo2.getPk() == null && inInfo2.getRevenge() == null) {
            updateLiveControls();
        }
    }

    public int getPunishTime() {
        return punishTime;
    }

    /**
     * Clears comments and watching users, then re-binds the adapter to the current session id.
     */
    public void resetWatchingUsers() {
        commentList.clear();
        watchingUsers.clear();
        watchingAdapter.setSessionId(preferences.getSessionId());
    }

    /**
     * The punish panel is shown only when all four conditions hold. In every other case it is
     * hidden if present.
     */
    public void updatePunishView() {
        if (YZBApplication.getInstance().isPunishEnabled() && guestPanelView != null && isAnchor && canPunish) {
            guestPanelView.setVisibility(View.VISIBLE);
        } else {
            if (guestPanelView != null) {
                guestPanelView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The vid from videoEntity takes precedence over the field. Returns "" rather than null when
     * neither is set.
     */
    public String getCurrentVid() {
        if (videoEntity != null) {
            return videoEntity.getVid();
        } else if (!TextUtils.isEmpty(vid)) {
            return vid;
        }
        return "";
    }

    protected void suspend() {
        autoPlay = false;
    }

    protected void resume() {
        autoPlay = true;
    }

    /**
     * The banner is shown only when it has pages. Auto turning and looping are enabled only for
     * more than one page. 10000L is a 10 s interval between pages.
     */
    private void setupBanner() {
        if (bannerView2 == null) {
            return;
        }
        if (activityList != null && activityList.size() != 0) {
            bannerView2.setVisibility(View.VISIBLE);
        } else {
            bannerView2.setVisibility(View.GONE);
        }
        boolean canAutoChange = activityList.size() > 1;
        bannerView2.startTurning(10000L);
        bannerView2.setPages(new CBViewHolderCreator() {
            @Override
            public Holder createHolder(View itemView) {
                return new NetImageHolder(mContext, itemView);
            }

            @Override
            public int getLayoutId() {
                return R.layout.view_activity_banner;
            }
        }, activityList)
                //设置翻页指示器的图片
                .setPageIndicator(new int[]{R.drawable.ic_indicator_gray_unselected, R.drawable.ic_indicator_white_selected})
                //设置指示器居中
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                .setCanLoop(canAutoChange)
                .setPointViewVisible(canAutoChange)
                //设置点击监听事件
                .setOnItemClickListener(new com.bigkoo.convenientbanner.listener.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // A click opens the entry's H5 page only when its link is non-empty.
                        String webLink = activityList.get(position).getH5();
                        if (!TextUtils.isEmpty(webLink)) {
                            AttestationNavigator.start(mContext, AttestationNavigator.Builder.create().setUrl(webLink).setSource(0)
                                    .setTitle(activityList.get(position).getTitle()).setType(0).setFlag(true));
                        }
                    }
                });
    }

    /**
     * The response is stored before the isFinishing check. Any queued 559 message is removed
     * before one is sent, so only one tick sequence is pending at a time.
     */
    private void fetchCountDown() {
        ApiHelper.getCountDown(this, countDownId, new f<CountDownEntity>() {
            @Override
            public void onSuccess(Response<CountDownEntity> response) {
                countDown = response.body();
                if (isFinishing()) {
                    return;
                }
                if (countDown != null) {
                    if (handler != null) {
                        if (countDown.isSendAble()) {
                            countDownSeconds = countDown.getCountTime();
                            handler.removeMessages(559);
                            handler.sendEmptyMessage(559);
                        }
                    }
                }
            }
        });
    }

    /**
     * chatDialog must be non-null here. Anchors get the orientation applied but the dialog is not
     * shown.
     */
    protected void showPrompt() {
        if (giftGuideTip != null) {
            giftGuideTip.setVisibility(View.GONE);
        }

        if (orientation == 2) {
            chatDialog.setLandscape();
        } else {
            chatDialog.setPortrait();
        }

        if (!isAnchor) {
            chatDialog.show();
        }
    }

    private void showTopRunway2(ChatMessageEntity.TopRunway topRunway) {
        if (gameLayout == null || hornRunwayLayout == null || marqueeView2 == null) {
            return;
        }
        // Only runway types 1 and 3 are shown here.
        if (topRunway.getType() == 1 || topRunway.getType() == 3) {
            // With the preference unset, the minimum is -1, so every level passes. A missing user
            // profile counts as level 0.
            int minValue = preferences.getInt("game_runny_toggle", -1);
            int level = 0;
            if (userBaseInfo != null) {
                level = userBaseInfo.getLevel();
            }
            if (level >= minValue) {
                gameLayout.setVisibility(View.VISIBLE);
                hornRunwayLayout.setVisibility(View.GONE);
                marqueeView2.showRunway(topRunway);
                return;
            }
        }
        // Nothing is shown for this runway: it is dropped, and the next one queued is shown.
        dismissTopRunway();
    }

    /**
     * The horn runway and the game runway are exclusive: showing one hides the other.
     */
    private void showRunwayText(ChatMessageEntity.TopRunway topRunway) {
        if (gameLayout != null) {
            gameLayout.setVisibility(View.GONE);
        }
        if (hornRunwayLayout != null) {
            hornRunwayLayout.setVisibility(View.VISIBLE);
        }
        if (hornRunwayNickName != null) {
            // The full-width colon after the nickname matches the Chinese text of the message.
            hornRunwayNickName.setText(topRunway.getNick_name() + "：");
        }
        if (marqueeView != null) {
            marqueeView.setText(topRunway.getDetail());
            marqueeView.startScroll();
        }
    }

    /**
     * Also passes the low-memory signal to Glide.
     */
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Glide.get(this).onLowMemory();
    }

    /**
     * Passes the same trim level on to Glide.
     */
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        Glide.get(this).onTrimMemory(level);
    }

    /**
     * A status of 1 shows the noble dialog. The dialog is built once and reused on later calls.
     * Confirming it starts loadFirstRechargeLottery.
     */
    private void checkReceiveNoble() {
        ApiHelper.getInstance(YZBApplication.getInstance()).checkNobleStatus(this, new com.lzy.okgo.b.g<ReceiveNobleStatusEntity>() {
            @Override
            public void onSuccess(Response<ReceiveNobleStatusEntity> response) {
                if (response == null) {
                    return;
                }
                ReceiveNobleStatusEntity status = response.body();
                if (status == null) {
                    return;
                }
                if (1 == status.getReceive_noble_status()) {
                    if (nobleDialog == null) {
                        nobleDialog = new ReceiveNobleDialog.Builder(getSupportFragmentManager())
                                .setOnConfirmListener(dialog -> {
                                    loadFirstRechargeLottery();
                                    return null;
                                }).build();
                    }
                    nobleDialog.showDialog();
                }
            }
        });

    }

    /**
     * The noble reward result is passed to nobleDialog on success and on both error paths.
     * onFinish adds nothing.
     */
    private void loadFirstRechargeLottery() {
        ApiHelper.getInstance(YZBApplication.getContext()).receiveNoble(this, new com.lzy.okgo.b.g<Object>() {
            @Override
            public void onSuccess(Response<Object> response) {
                PlayerActivity.this.nobleDialog.setReceiveResult(true);
            }

            @Override
            public void onError(Response<Object> response) {
                super.onError(response);
                PlayerActivity.this.nobleDialog.setReceiveResult(false);
            }

            @Override
            public void onLotusError(int code, String message) {
                super.onLotusError(code, message);
                PlayerActivity.this.nobleDialog.setReceiveResult(false);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    private void showPkGuessReward(PkChipReward rewardEntity) {
        if (isFinishing())
            return;

        // Any earlier popup and countdown are cleared before the checks below. A reward meant for
        // other users still removes the previous one.
        if (rewardPopup != null && rewardPopup.isShowing()) {
            rewardPopup.dismiss();
        }
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
        }
        //礼物详情
        final PkChipReward.ChipReward reward = rewardEntity.reward;
        if (reward == null) {
            return;
        }
        if (rewardEntity.users == null || rewardEntity.users.isEmpty()) {
            return;
        }
        User user = YZBApplication.getCurrentUser();
        if (user == null) {
            return;
        }
        // The popup is shown only when the current user's name is in the reward's user list.
        if (!rewardEntity.users.contains(user.getName())) {
            return;
        }

        // The popup and its three views are built once and kept in fields. Later rewards only
        // refresh the picture, text and countdown.
        if (rewardPopup == null) {
            View contentView = LayoutInflater.from(this).inflate(R.layout.popu_pk_guess_reward_layout, null);
            //图片
            rewardPicView = (AppCompatImageView) contentView.findViewById(R.id.pk_guess_reward_pic);
            //content
            rewardTextView = (AppCompatTextView) contentView.findViewById(R.id.pk_guess_reward_text);
            //确定
            rewardButton = (AppCompatTextView) contentView.findViewById(R.id.pk_guess_reward_btn);

            rewardPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            rewardPopup.setTouchable(true);
            rewardPopup.setFocusable(true);
        }
        if (rewardPicView != null && !TextUtils.isEmpty(reward.thumb)) {
            Glide.with(this).load(reward.thumb).into(rewardPicView);
        }

        if (rewardTextView != null) {
            rewardTextView.setText(reward.name + " * " + reward.number);
        }

        //显示倒计时
        Observable.interval(0L, 1L, TimeUnit.SECONDS)
                .take(4).map(new Function<Long, Long>() {
            @Override
            public Long apply(Long aLong) throws Exception {
                // Converts the tick index into seconds left, so tick 0 shows 3s and tick 3 shows
                // 0s.
                return (3 - aLong);
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        countdownDisposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        showCountdown(aLong);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (rewardPopup != null && rewardPopup.isShowing()) {
                            rewardPopup.dismiss();
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (rewardPopup != null && rewardPopup.isShowing()) {
                            rewardPopup.dismiss();
                        }
                    }

                    public void showCountdown(Long aLong) {
                        if (rewardButton != null)
                            rewardButton.setText(getString(R.string.happy_achieve) + "(" + aLong + "s)");
                    }
                });

        if (rewardButton != null) {
            rewardButton.setOnClickListener(v -> onRewardConfirmClick(v));
        }

        if (isFinishing())
            return;
        // The countdown subscription is already running at this point. Only the popup display is
        // skipped if the activity is finishing.
        rewardPopup.showAtLocation(getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);
    }

    private void onRewardConfirmClick(View view) {
        if (rewardPopup != null && rewardPopup.isShowing()) {
            rewardPopup.dismiss();
        }
        // Disposing the countdown here stops later ticks and keeps onComplete from firing after a
        // manual close.
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
        }
    }

    private void showBlessBagIfAvailable() {
        if (!BuildChannel.isGiftPackChannel()) {
            return;
        }
        // During a PK, the guide dialog is refreshed and shown instead, and the award list is not
        // requested.
        if (inPk) {
            if (chatDialog != null) {
                chatDialog.setPkId(pkId);
                chatDialog.setAnchorName(videoEntity.getName());
                chatDialog.setGuardOptions(guardOptions);
                chatDialog.setAnchorNickname(videoEntity.getNickname());
                chatDialog.setVid(vid);
                chatDialog.refresh();
                chatDialog.showGuide();
            }
            View liveGiftIv = findViewById(R.id.live_gift_iv);
            if (liveGiftIv != null && liveGiftIv.getVisibility() == View.VISIBLE
                    && !BuildChannel.isGiftPackChannel()) {
                SendGiftGuide.show(this, liveGiftIv, () -> onSendGiftGuideFinished());
            }
            return;
        }

        //新手直播大礼包
        if (AppPreferences.getInstance().getBoolean("ling_qu_big_bless_bag_status", false)) {
            return;
        }
        // 5 is passed as delaySeconds to the award request.
        requestAwardList(5);

    }

    private Unit onSendGiftGuideFinished() {
        if (chatDialog != null) {
            chatDialog.onGiftGuideFinished();
        }
        return null;
    }

    private void requestAwardList(int delaySeconds) {
        if (!BuildChannel.isGiftPackChannel()) {
            return;
        }
        //拉取奖品列表
        TaskApi.getNewerAwards(YZBApplication.getContext()).delay(delaySeconds, TimeUnit.SECONDS).
                subscribe(new ResponseObserver<ArrayList<AwardListEntity>, Object>(YZBApplication.getContext()) {
                    @Override
                    public void onSuccess(ArrayList<AwardListEntity> data) {
                        // An empty award list skips the dialog and goes straight to the
                        // first-recharge countdown.
                        if (data.isEmpty()) {
                            startFirstRechargeCountdown();
                            return;
                        }
                        ArrayList<ReceiveAwardDialog.AwardItem> awards = new ArrayList<>();
                        for (int i = 0; i < data.size(); i++) {
                            AwardListEntity info = data.get(i);
                            awards.add(new ReceiveAwardDialog.AwardItem(info.getDesc(), info.getIcon(),
                                    info.getNumber()));
                        }

                        // The dialog is built only on the first successful response. Later calls
                        // reuse it with the items from that first list, and the new list is
                        // ignored.
                        if (awardDialog2 == null) {
                            awardDialog2 = new ReceiveAwardDialog.Builder(getSupportFragmentManager()).
                                    setItems(awards).
                                    setDescription(AppPreferences.getInstance().getString("newer_bag_gift_desc")).
                                    setOnReceiveListener(dialog -> {//领取
                                        receiveBlessBag();
                                        return null;
                                    }).
                                    setOnCloseListener(dialog -> {
                                        startFirstRechargeCountdown();
                                        if (blessBagView != null) {
                                            blessBagView.setVisibility(View.VISIBLE);
                                            AppPreferences.getInstance().putBoolean("ling_qu_big_bless_bag_status", true);
                                            if (blessBagAnimator == null) {
                                                // The animator is created once, loops forever and
                                                // reverses each cycle. It starts only if the icon
                                                // view exists.
                                                blessBagAnimator = createPulseAnimator(blessBagIcon, 1.0f);
                                                blessBagAnimator.setRepeatCount(ObjectAnimator.INFINITE);
                                                blessBagAnimator.setRepeatMode(ObjectAnimator.REVERSE);
                                            }
                                            if (blessBagIcon != null && blessBagAnimator != null) {
                                                blessBagAnimator.start();
                                            }
                                        }
                                        return null;
                                    }).build();
                        }
                        awardDialog2.showDialog();
                    }

                    // Failures and exceptions do nothing here. In those cases the first-recharge
                    // countdown is not started.
                    @Override
                    public void onFail(FailResponse<Object> response) {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        // These subscriptions are added to disposables along with the activity's
                        // other subscriptions.
                        disposables.add(d);
                    }

                    @Override
                    public void onException(Throwable throwable) {
                    }
                });
    }

    /**
     * Only the award dialog's receive listener calls this, so awardDialog2 is already set when the
     * callbacks run.
     */
    private void receiveBlessBag() {
        if (!BuildChannel.isGiftPackChannel()) {
            return;
        }
        //领取
        TaskApi.receiveNewerAwards(YZBApplication.getContext()).
                subscribe(new ResponseObserver<Object, Object>(YZBApplication.getContext()) {
                    @Override
                    public void onSuccess(Object data) {
                        // On success the flag is recorded, the entry view is hidden and its pulse
                        // animation is stopped.
                        AppPreferences.getInstance().putBoolean("is_bless_bag_got", true);
                        awardDialog2.setReceiveResult(true);

                        if (blessBagView != null) {
                            blessBagView.setVisibility(View.GONE);
                        }
                        if (blessBagIcon != null) {
                            blessBagIcon.clearAnimation();
                        }

                        if (blessBagAnimator != null) {
                            blessBagAnimator.cancel();
                        }
                        ToastUtils.show(YZBApplication.getContext(), "领取成功");

                        // The guide dialog is refreshed with the current live data before it is
                        // told that the bag was received.
                        if (chatDialog != null) {
                            chatDialog.setPkId(pkId);
                            chatDialog.setAnchorName(videoEntity.getName());
                            chatDialog.setGuardOptions(guardOptions);
                            chatDialog.setAnchorNickname(videoEntity.getNickname());
                            chatDialog.setVid(vid);
                            chatDialog.refresh();
                        }
                        if (chatDialog != null) {
                            chatDialog.onBlessBagReceived();
                        }
                    }

                    @Override
                    public void onFail(FailResponse<Object> response) {
                        // Any failure resets the flag to false, so the result shown in the dialog
                        // and the stored state agree.
                        awardDialog2.setReceiveResult(false);
                        AppPreferences.getInstance().putBoolean("is_bless_bag_got", false);
                        ToastUtils.show(YZBApplication.getContext(), "领取异常，请稍后重试。");
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        disposables.add(d);
                    }

                    @Override
                    public void onException(Throwable throwable) {

                        awardDialog2.setReceiveResult(false);
                        AppPreferences.getInstance().putBoolean("is_bless_bag_got", false);
                        // The throwable's message is shown to the user as it is.
                        ToastUtils.show(YZBApplication.getContext(), throwable.getMessage());
                    }
                });
    }

    private void scheduleDelayedAward(int delaySeconds) {
        // Emits delaySeconds after that many seconds and delivers it on the main thread.
        // showGiftPopup ignores the value.
        Disposable disposable = Observable.just(delaySeconds)
                .subscribeOn(Schedulers.io())
                .delay(delaySeconds, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    showGiftPopup(aLong);
                }, throwable -> handleLoadError(throwable), () -> onPlaybackError());
        disposables.add(disposable);
    }

    private void showGiftPopup(Integer aLong) throws Exception {
        // The guide is shown only while the gift icon is visible.
        if (giftIcon != null && giftIcon.getVisibility() == View.VISIBLE) {
            GiftIconGuide.show(this, giftIcon, () -> onSendGiftGuideFinished());
        }
    }

    private void showLiveEndingView() {
        // Player state is reset before the ending view is filled in.
        resetPlayerState();
        if (emptyView != null) {
            emptyView.findViewById(R.id.fr_live_ending_close).setOnClickListener(v -> closeLiveEnding(v));

            BlurryImageView backgroundView = emptyView.findViewById(R.id.living_end_head_profile);
            if (!TextUtils.isEmpty(logoUrl))
                backgroundView.setBlurryImage(logoUrl);

            AppCompatImageView profileView = emptyView.findViewById(R.id.fr_live_ending_profile);
            if (!TextUtils.isEmpty(logoUrl))
                ImageLoader.loadCircleImage(profileView, logoUrl);

            AppCompatTextView nameView = emptyView.findViewById(R.id.fr_live_ending_name);
            nameView.setText(nickname);

            AppCompatTextView descView = emptyView.findViewById(R.id.fr_live_ending_desc);

            AppCompatTextView focusView = emptyView.findViewById(R.id.fr_live_ending_focus);
            // Anchors see the live data block and an encouragement line. Viewers see the follow
            // button and a recommendation grid.
            focusView.setVisibility(isAnchor ? View.GONE : View.VISIBLE);
            AppCompatTextView hintView = emptyView.findViewById(R.id.fr_live_ending_hint);

            AppCompatTextView encourageView = emptyView.findViewById(R.id.fr_live_ending_encourage);
            encourageView.setVisibility(isAnchor ? View.VISIBLE : View.GONE);

            AppCompatTextView titleView = emptyView.findViewById(R.id.fr_live_ending_title);

            RecyclerView dataView = emptyView.findViewById(R.id.fr_live_ending_rv);
            dataView.setVisibility(isAnchor ? View.GONE : View.VISIBLE);
            emptyView.findViewById(R.id.fr_live_ending_data_layout).setVisibility(isAnchor ? View.VISIBLE : View.GONE);
            AppCompatTextView watchView = emptyView.findViewById(R.id.fr_live_ending_watch_count);
            AppCompatTextView flowerView = emptyView.findViewById(R.id.fr_live_ending_flower_count);
            AppCompatTextView likeView = emptyView.findViewById(R.id.fr_live_ending_like_count);

            if (isAnchor) {
                descView.setText(formatLiveDuration());
                hintView.setText(getString(R.string.keep_going));
                titleView.setText(getString(R.string.live_data));
                flowerView.setText(flowerCount + "");
                // With no videoEntity the method returns here, before emptyView is made visible.
                if (videoEntity == null) return;
                watchView.setText(videoEntity.getWatchCount() + "");
                likeView.setText(videoEntity.getLikeCount() + "");
            } else {
                descView.setText(mViewerCount + "人看过");
                hintView.setText(getString(R.string.focus_ta));
                titleView.setText(getString(R.string.recommend_for_you));
                if (videoEntity != null) {
                    // Viewers who already follow the anchor do not get the follow button or hint.
                    focusView.setVisibility(videoEntity.isFollow() ? View.GONE : View.VISIBLE);
                    hintView.setVisibility(videoEntity.isFollow() ? View.GONE : View.VISIBLE);
                }
                focusView.setOnClickListener(v -> onFocusClicked(focusView, v));
                if (videoEntity == null) return;

                LiveRecommendDialog.LiveRecommendDialogAdapter adapter = new LiveRecommendDialog.LiveRecommendDialogAdapter();

                // The recommendation list arrives asynchronously and fills the adapter after it is
                // attached below. On failure the grid stays empty.
                UserApi.getRecommendUsers(YZBApplication.getContext(), videoEntity.getName()).subscribe(new ResponseObserver<ArrayList<RecommendUserEntity>, Object>(YZBApplication.getContext()) {
                    @Override
                    public void onSuccess(ArrayList<RecommendUserEntity> data) {
                        adapter.setNewData(data);
                    }

                    @Override
                    public void onException(Throwable throwable) {

                    }

                    @Override
                    public void onFail(FailResponse response) {

                    }
                });

                adapter.setOnItemClickListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter quickAdapter, View view, int position) {
                        RecommendUserLiveEntity live = ((RecommendUserEntity) adapter.getItem(position)).getLive();
                        // A recommended user who is not live opens their profile. A live one opens
                        // the same player class for that vid.
                        if (live == null) {
                            String name = ((RecommendUserEntity) adapter.getItem(position)).getName();
                            startActivity(new Intent(PlayerActivity.this, UserCenterActivity.class).putExtra("extra_user_id", name));
                            finish();
                        } else {
                            // The current player is finished before the new one starts. The
                            // transition is turned off so the switch shows no animation.
                            finish();
                            Intent intent = new Intent();
                            intent.setClass(PlayerActivity.this, PlayerActivity.this.getClass());
                            intent.putExtra("extra_video_id", live.getVid());
                            intent.putExtra("extra_video_permission",
                                    IntParser.parse(live.getPerm(), 0));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            overridePendingTransition(0, 0);
                        }
                    }
                });
                dataView.setHasFixedSize(true);
                // The recommendations are laid out in two columns.
                dataView.setLayoutManager(new GridLayoutManager(this, 2));
                dataView.setAdapter(adapter);
            }

            emptyView.setVisibility(View.VISIBLE);
        }
    }

    private void closeLiveEnding(View v) {
        finish();
    }

    private void onFocusClicked(AppCompatTextView focusView, View v) {
        if (focusTipView != null) {
            focusTipView.setVisibility(View.GONE);
        }
        followAnchor(focusView);
    }

    private String formatLiveDuration() {
        // startTime is read as elapsed milliseconds. For example, 59000 gives "直播59秒", 60000 still
        // gives "直播60秒" because the test is <= 60, and 125000 gives "直播2分钟" because the division
        // drops the remainder.
        long secs = startTime / 1000;
        return secs <= 60 ? "直播" + secs + "秒" : "直播" + secs / 60 + "分钟";
    }

    private ObjectAnimator createPulseAnimator(View view, float percentage) {
        return AnimatorUtils.createScaleAnimator(view, percentage);
    }

    private void showFirstRechargeDialog() {
        // A single dialog instance is reused. If it is already showing, nothing changes.
        if (firstRechargeDialog == null) {
            firstRechargeDialog = new YZBFirstRechargeSendLotteryDialog(this);
        }

        if (firstRechargeDialog.isShowing()) {
            Log.i("Chosen", "已经显示了，直接返回");
            return;
        }
        // Orientation 2 selects the landscape layout, and any other value selects portrait. The
        // layout is set even when the promotion check below stops the dialog from showing.
        if (orientation == 2) {
            firstRechargeDialog.setLandscape();
        } else {
            firstRechargeDialog.setPortrait();
        }
        // The first-recharge dialog is not shown while a promotion dialog is on screen.
        if (currentDialog != null && currentDialog.isShowing()) {
            return;
        }
        Log.i("Chosen", "显示首充");
        firstRechargeDialog.show();
    }

    public void startFirstRechargeCountdown() {
        Log.i("Chosen", "开启首充倒计时");
        // Once the live has ended, no first-recharge prompt is scheduled.
        if (isLiveFinished) {
            Log.i("Chosen", "直播已经结束，不显示弹窗");
            return;
        }
        View viewStub = findViewById(R.id.fl_get_award);
        // The prompt is only for viewers with the gift award feature on, and only while
        // fl_get_award is not visible. It appears 5 seconds later.
        if (!isAnchor && GiftAwardConfig.isEnabled()) {
            if (viewStub.getVisibility() != View.VISIBLE) {
                RxTimer.timer(5L, TimeUnit.SECONDS, new BaseObserver() {
                    @Override
                    public void onNext(Object o) {
                        super.onNext(o);
                        showFirstRechargeDialog();
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        // The timer is added to disposables along with the activity's other
                        // subscriptions.
                        disposables.add(d);
                    }
                });
            }
        }
    }

    /**
     * 发送跑道喇叭
     */
    protected void sendRunwayMessage(String value) {
        // marqueeIndex holds the horn tool id that the gift panel handed over, sent as a decimal string.
        LiveRepository.INSTANCE.sendToolMessage(marqueeIndex + "", value)
                .subscribe(new ApiObserver() {
                    @Override
                    public void onNext(Object result) {
                        handleResult((JsonApi) result);
                    }

                    @Override
                    protected void onApiError(ApiException throwable) {
                        LogUtils.debug("跑道喇叭", "发送跑道喇叭异常：" + throwable.toString());
                    }

                    public void handleResult(JsonApi<Object> roomAdminListBean) {
                        LogUtils.debug("跑道喇叭", "onNext：" + roomAdminListBean.toString());
                        // The server message is shown on both success and failure. The gift panel
                        // closes only when retval is exactly "ok".
                        ToastUtils.show(PlayerActivity.this, roomAdminListBean.getReterr());
                        if (TextUtils.equals("ok", roomAdminListBean.getRetval())) {
                            giftPanelDialog.dismiss();
                        }
                    }
                });
    }

    /**
     * Fills contributorList with exactly three placeholder seats (index 1 to 3, value -1).
     * loadTopSeats writes slots 0 to 2 with set(), which throws on a shorter list, so this must
     * run first.
     */
    private void initSeatList() {
        seatRankDialog = new GrabSeatDialog(PlayerActivity.this, isAnchor);
        ContributorListBean index1 = new ContributorListBean(1, -1, true,
                new ContributorUser("", "", "", "虚位以待", 0, 0, 0, 0, 0, false,
                        new LiveBean("", 0), 0, 0, 0));
        ContributorListBean index2 = new ContributorListBean(2, -1, true,
                new ContributorUser("", "", "", "虚位以待", 0, 0, 0, 0, 0, false,
                        new LiveBean("", 0), 0, 0, 0));
        ContributorListBean index3 = new ContributorListBean(3, -1, true,
                new ContributorUser("", "", "", "虚位以待", 0, 0, 0, 0, 0, false,
                        new LiveBean("", 0), 0, 0, 0));
        contributorList.add(0, index1);
        contributorList.add(1, index2);
        contributorList.add(2, index3);
        grabSeatAdapter = new GrabSeatAdapter(contributorList);
        grabSeatAdapter.setOnSeatClickListener(bean -> {
            onSeatClick(bean);
        });
        seatRecycler.setHasFixedSize(true);
        seatRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        seatRecycler.setAdapter(grabSeatAdapter);
    }

    private void onSeatClick(ContributorListBean bean) {
        if (videoEntity == null) {
            return;
        }
        checkAndTakeSeat(videoEntity.getName(), bean);
    }

    /**
     * 检查并 且抢沙发
     */
    private void checkAndTakeSeat(String name, ContributorListBean bean) {
        LogUtils.debug("自己排名", " 点击的用户：" + JsonUtils.toJson(bean));
        for (int i = 0; i < contributorList.size(); i++) {
            ContributorListBean contributor = contributorList.get(i);
            LogUtils.debug("自己排名", "前三名中【" + i + "】：" + JsonUtils.toJson(contributor));
            // Matching is by user name against the logged-in user. Placeholder seats carry the
            // name "虚位以待".
            if (contributor.getUser().getName().equals(YZBApplication.getCurrentUser().getName())) {
                LogUtils.debug("自己排名", "自己的排名：" + contributor.getIndex() + " 点击的排名：" + bean.getIndex());
                if (contributor.getIndex() == 1 && bean.getIndex() == 1) {
                    seatRankDialog.showContributor(bean, null, "您已在座位上", true);
                    return;
                } else if (contributor.getIndex() == 1 && bean.getIndex() != 1) {
                    seatRankDialog.showContributor(bean, null, "你已经是榜单第一名了！", true);
                    return;
                } else if (contributor.getIndex() == 2 && bean.getIndex() == 2) {
                    seatRankDialog.showContributor(bean, null, "您已在座位上", true);
                    return;
                } else if (contributor.getIndex() == 2 && bean.getIndex() == 3) {
                    seatRankDialog.showContributor(bean, null, "你已经是榜单第二名了！", true);
                    return;
                } else if (contributor.getIndex() == 3 && bean.getIndex() == 3) {
                    seatRankDialog.showContributor(bean, null, "您已在座位上", true);
                    return;
                }
            }
        }

        // A value of -1 marks an empty placeholder seat. There is no one to surpass, so no price
        // is requested.
        if (bean.getValue() == -1) {
            seatRankDialog.setOnSpikeListener((bean1, entity) -> onSeatInfoResult(bean1, entity));
            seatRankDialog.showContributor(bean, null, "送送礼物就能上座哦", false);
            return;
        }
        if (videoEntity == null) {
            return;
        }
        // requestTakeSeat later adds to this same map, so the surpass query and the take-seat
        // request share anchorName, rankName and type.
        Map<String, String> map = new HashMap<>();
        map.put("anchorName", name);
        map.put("rankName", bean.getUser().getName());
        map.put("type", "DAY");

        ((PostRequest) ((PostRequest) com.lzy.okgo.OkGo.post(ApiUrls.getContributorSurpassInfoUrl()).tag(this))
                .params(map)).executeLotus(new f<SurpassInfoEntity>() {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<SurpassInfoEntity> response) {
                SurpassInfoEntity surpassEntity = response.body();
                if (surpassEntity != null) {
                    seatRankDialog.setOnSpikeListener((seatBean, entity) ->
                            takeSeatIfEnough(map, seatBean, entity)
                    );

                    // A required amount of 0 is treated as already holding the seat.
                    if (surpassEntity.getNeedEcoin() == 0) {
                        seatRankDialog.showContributor(bean, null, "您已在座位上", true);
                    } else {
                        seatRankDialog.showContributor(bean, surpassEntity, "", false);
                    }
                }
            }

            private void takeSeatIfEnough(Map map, ContributorListBean bean, SurpassInfoEntity entity) {
                // Equal balances count as enough. For example, needing 500 with 500 held sends the
                // request, while 499 held opens the charge dialog.
                if (entity.getNeedEcoin() <= entity.getCurrentEcoin()) {
                    requestTakeSeat(map, entity.getNeedEcoin(), videoEntity.getVid());
                } else {
                    showChargeDialog();
                }
            }

            @Override
            public void onErrorInfo(String code, String msg) {
                super.onErrorInfo(code, msg);
                Toast.makeText(PlayerActivity.this, msg, Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * Only a missing surpass entity is acted on. A non-null entity does nothing here.
     */
    private void onSeatInfoResult(ContributorListBean bean1, SurpassInfoEntity entity) {
        if (entity == null) {
            handleEmptySurpass();
        }
    }

    /**
     * 请求抢沙发
     */
    private void requestTakeSeat(Map<String, String> map, long surpassValue, String vid) {
        map.put("ecoin", surpassValue + "");
        map.put("seat", "1");
        map.put("type", "DAY");
        if (!TextUtils.isEmpty(vid)) {
            map.put("vid", vid);
        }
        ((PostRequest) ((PostRequest) com.lzy.okgo.OkGo.post(ApiUrls.getContributorSurpassRankUrl()).tag(this))
                .params(map)).executeLotus(new f<SurpassRankResultEntity>() {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<SurpassRankResultEntity> response) {
                SurpassRankResultEntity surpassResultEntity = response.body();
                if (surpassResultEntity != null) {
                    if (surpassResultEntity.getResult() == 1) {
                        ToastUtils.show(PlayerActivity.this, "恭喜你，抢座成功！");
                        // After a successful take, the strip is reloaded so the new order shows.
                        loadTopSeats();
                    } else {
                        ToastUtils.show(PlayerActivity.this, "抱歉，抢座失败！");
                    }
                }
            }

            @Override
            public void onErrorInfo(String code, String msg) {
                super.onErrorInfo(code, msg);
                Toast.makeText(PlayerActivity.this, msg, Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * 加载 前三名座位排行榜
     */
    protected void loadTopSeats() {
        // Asks for the first three of the day ranking (start 0, count 3) for this anchor.
        if (videoEntity == null || videoEntity.getName() == null) return;
        Map<String, String> params = new HashMap<>();
        params.put("name", videoEntity.getName());
        params.put("type", "DAY");
        params.put("start", String.valueOf(0));
        params.put("count", String.valueOf(3));
        params.put("displaySurpass", String.valueOf(0));

        LiveRepository.INSTANCE.getContributors(params)
                .subscribe(new ApiObserver() {
                    @Override
                    protected void onApiError(ApiException throwable) {
                        ToastUtils.show(PlayerActivity.this, throwable.getMessage());
                    }

                    @Override
                    public void onNext(Object t) {
                        handleContributors((ContributorBean) t);
                    }

                    public void handleContributors(ContributorBean t) {
                        // An empty or null list returns without notifying the adapter, so the
                        // current seats stay as they are.
                        if (t.getUsers().getList() == null || t.getUsers().getList().isEmpty()) {
                            return;
                        }
                        // Only the slots the server returned are replaced. With 2 results, slot 2
                        // keeps its earlier value, whether a placeholder or a previous
                        // contributor. Results past three are ignored.
                        if (t.getUsers().getList().size() == 1) {
                            contributorList.set(0, t.getUsers().getList().get(0));
                        } else if (t.getUsers().getList().size() == 2) {
                            contributorList.set(0, t.getUsers().getList().get(0));
                            contributorList.set(1, t.getUsers().getList().get(1));
                        } else if (t.getUsers().getList().size() >= 3) {
                            contributorList.set(0, t.getUsers().getList().get(0));
                            contributorList.set(1, t.getUsers().getList().get(1));
                            contributorList.set(2, t.getUsers().getList().get(2));
                        }
                        grabSeatAdapter.notifyDataSetChanged();

                    }

                });
    }

    /**
     * Must run before any envelope event arrives, because the observers below use these lists. 50
     * is only an initial capacity, not a limit. volatile covers the list references, not their
     * contents.
     */
    private void initEnvelopViews() {
        redEnvelopQueue = new ArrayList<>(50);
        pendingRedEnvelops = new ArrayList<>(50);
        countDownEnvelopQueue = new ArrayList<>(50);

        bottomDialog = new EnvelopRainDialog(this);
        bottomDialog.setOnRainEndListener(() -> onEnvelopAnimEnd());

        envelopLayout = rootView.findViewById(R.id.envelop_layout);
        countDownEnvelopLayout = rootView.findViewById(R.id.count_down_red_pack_layout);
        countDownEnvelopTime = rootView.findViewById(R.id.count_down_red_pack_time);
        countDownEnvelopTip = rootView.findViewById(R.id.count_down_red_pack_ber);
        followIconView = rootView.findViewById(R.id.live_limit_red_pack);
        countDownDialog = new RedEnvelopDialog(this);
        countDownDialog.setCloseListener(envelop -> onCountDownEnvelopClick(envelop));
        confirmDialog = new RedEnvelopDialog(this);
        confirmDialog.setTimeText("抢", 40);
        confirmDialog.setCloseListener(envelop -> onLimitEnvelopClose(envelop));
        confirmDialog.setOpenListener(envelop -> onLimitEnvelopOpen(envelop));

        noticeDialog = new RedPackDetailDialog(this);

        // The same keys are re-posted in onLimitEnvelopClose and onLimitEnvelopOpen to show the
        // next queued limit envelope, which leads back into handleRedEnvelop.
        LiveDataBusX.get().with("count_down_envelop_show_key", ChatMessageEntity.RedEnvelop.class).observe(this, envelop -> onCountDownEnvelopShow(envelop));
        LiveDataBusX.get().with("limit_envelop_show_key", ChatMessageEntity.RedEnvelop.class).observe(this, envelop -> onLimitEnvelopShow(envelop));


        countDownEnvelopLayout.setOnClickListener((view) -> onCountDownLayoutClick(view));
        followIconView.setOnClickListener(view -> onLimitIconClick(view));
    }

    /**
     * The head of countDownEnvelopQueue is the rain that just ended. It is dropped, and the next
     * head, if there is one, starts at once.
     */
    private void onEnvelopAnimEnd() {
        bottomDialog.dismiss();
        if (!countDownEnvelopQueue.isEmpty()) {
            countDownEnvelopQueue.remove(0);
            if (!countDownEnvelopQueue.isEmpty()) {
                String currentVid = TextUtils.isEmpty(vid) && videoEntity != null ? videoEntity.getVid() : vid;
                bottomDialog.startRain(countDownEnvelopQueue.get(0).code, currentVid);
                LogUtils.debug("红包", "动画结束，移除上一个红包雨 --> " + JsonUtils.toJson(countDownEnvelopQueue));
            } else {
                LogUtils.debug("红包", "动画结束，移除上一个红包雨为【空】...");
            }
        }
    }

    private void onCountDownEnvelopClick(ChatMessageEntity.RedEnvelop envelop) {
        countDownDialog.setTimeText("0", 15);
    }

    private void onLimitEnvelopClose(ChatMessageEntity.RedEnvelop envelop) {
        followIconView.setVisibility(View.GONE);
        if (envelopCountDownTimer != null) {
            envelopCountDownTimer.cancel();
            envelopCountDownTimer = null;
        }
        // Removal uses the envelope's equals. Once the current one is gone, the new head is
        // published through LiveDataBusX. setValue has to be called on the main thread. When no
        // limit envelope is left, currentLimitEnvelop is cleared so the icon click does nothing.
        if (!pendingRedEnvelops.isEmpty() && pendingRedEnvelops.contains(envelop)) {
            pendingRedEnvelops.remove(envelop);
            if (pendingRedEnvelops.isEmpty()) {
                currentLimitEnvelop = null;
                LogUtils.debug("红包", "点击Dialog关闭按钮，移除【上一个限时红包】，没有其他的限时红包");
            } else {
                LiveDataBusX.get().with("limit_envelop_show_key", ChatMessageEntity.RedEnvelop.class).setValue(pendingRedEnvelops.get(0));
                LogUtils.debug("红包", "点击Dialog关闭按钮，移除【上一个限时红包】列表 --> " + JsonUtils.toJson(pendingRedEnvelops));
            }
        }
    }

    private void onLimitEnvelopOpen(ChatMessageEntity.RedEnvelop envelop) {
        // The open request is always sent. The icon, timer and queue advance only when it is the
        // current limit envelope and its type is 1, 2 or 6.
        requestOpenEnvelop(envelop);
        if (currentLimitEnvelop != null && currentLimitEnvelop.code.equals(envelop.code)
                && (envelop.type == 1 || envelop.type == 2 || envelop.type == 6)) {
            followIconView.setVisibility(View.GONE);
            if (envelopCountDownTimer != null) {
                envelopCountDownTimer.cancel();
                envelopCountDownTimer = null;
            }
            if (!pendingRedEnvelops.isEmpty() && pendingRedEnvelops.contains(envelop)) {
                pendingRedEnvelops.remove(envelop);
                if (pendingRedEnvelops.isEmpty()) {
                    currentLimitEnvelop = null;
                    LogUtils.debug("红包", "点击openLimitEnvelopDialog，移除【上一个限时红包】后，limitEnvelopQueue为空。。。");
                } else {
                    LiveDataBusX.get().with("limit_envelop_show_key", ChatMessageEntity.RedEnvelop.class).setValue(pendingRedEnvelops.get(0));
                    LogUtils.debug("红包", "点击openLimitEnvelopDialog，移除【上一个限时红包】列表 --> " + JsonUtils.toJson(pendingRedEnvelops));
                }
            }
        }
    }

    private void onCountDownEnvelopShow(ChatMessageEntity.RedEnvelop envelop) {
        LogUtils.debug("红包", "收到【倒计时红包 -- 显示】的订阅事件, 显示下一个 --> " + envelop.toString());
        handleRedEnvelop(envelop);
    }

    private void onLimitEnvelopShow(ChatMessageEntity.RedEnvelop envelop) {
        LogUtils.debug("红包", "收到【限时红包 -- 显示】的订阅事件, 显示下一个 --> " + envelop.toString());
        handleRedEnvelop(envelop);
    }

    private void onCountDownLayoutClick(View view) {
        if (currentCountDownEnvelop != null) {
            // Clears any earlier open listener, so the count-down dialog opened from the layout
            // has no open action.
            countDownDialog.setOpenListener(null);
            countDownDialog.showEnvelope(currentCountDownEnvelop);
        }
    }

    private void onLimitIconClick(View view) {
        if (currentLimitEnvelop != null) {
            confirmDialog.showEnvelope(currentLimitEnvelop);
        }
    }

    /**
     * In PK mode the top margin is 20% of fl_mid's height, e.g. 1000 px gives 200 px. That is 0 if
     * fl_mid has not been laid out yet. Otherwise it is a fixed 220 dp, e.g. 660 px at density 3.
     */
    private void updateEnvelopMargin() {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) envelopLayout.getLayoutParams();
        if (inPk2) {
            int height = (int) (findViewById(R.id.fl_mid).getHeight() * 0.2f);
            params.topMargin = height;
        } else {
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 220, getResources().getDisplayMetrics());
            params.topMargin = height;
        }
        envelopLayout.setLayoutParams(params);
    }

    // 展示跑道动画
    private void showRunwayWithIcon(ChatMessageEntity.RunwayEntity runwayEntity) {
        // 需要展示 礼物图标
        String runWayIconUrl = "";
        // Linear search by goods id. With no match, runWayIconUrl stays unset and the image comes
        // from the load callbacks.
        List<GiftAllBean.GiftsBean> giftsBeans = DisplayUtils.getGiftList(PlayerActivity.this);
        GiftAllBean.GiftsBean giftsBean = null;
        for (GiftAllBean.GiftsBean giftAllBean :
                giftsBeans) {
            if (giftAllBean.getId() == runwayEntity.getGoodsid()) {
                giftsBean = giftAllBean;
                break;
            }
        }
        if (giftsBean != null) {
            runWayIconUrl = giftsBean.getPic();
        }
        // Fills the #from#, #to# and #number# placeholders. String.replace throws on a null
        // replacement, so from, to and number must be non-null.
        String message = runwayEntity.getRun_msg_format().replace("#from#", runwayEntity.getFrom()).replace("#to#", runwayEntity.getTo()).replace("#number#", runwayEntity.number);
        runwayText.setTextColor(Color.parseColor("#F9E150"));
        // Level 1 uses the low background. Every other level uses the high one.
        giftIcon.setImageResource(runwayEntity.level == 1 ?
                R.drawable.bg_gift_run_way_low : R.drawable.bg_gift_run_way_high);
        ((com.bumptech.glide.RequestBuilder) Glide.with(PlayerActivity.this)
                .asDrawable()
                .load(runWayIconUrl)
                .override(33, 23))
                .into(new com.bumptech.glide.request.target.SimpleTarget<Drawable>() {
                    // The icon is requested at 33 by 23 pixels. The text is only set when a
                    // callback fires, so it stays blank until the load succeeds or fails.
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable com.bumptech.glide.request.transition.Transition<? super Drawable> transition) {
                        runwayText.setText(buildGiftSpannable(message, resource));
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        // On failure, the error drawable is passed as is, and it may be null.
                        runwayText.setText(buildGiftSpannable(message, errorDrawable));
                    }
                });
    }

    private void showRunwayText(ChatMessageEntity.RunwayEntity runwayEntity) {
        // Names are wrapped in font tags and rendered by Html.fromHtml. #number# is not replaced
        // on this path.
        String from = "<font color=\"#F9E150\">" + runwayEntity.getFrom() + "</font>";
        String to = "<font color=\"#F9E150\">" + runwayEntity.getTo() + "</font>";
        String message = runwayEntity.getRun_msg_format().replace("#from#", from).replace("#to#", to);
        runwayText.setTextColor(Color.WHITE);
        runwayText.setText(Html.fromHtml(message));
        giftIcon.setImageResource(runwayEntity.level == 1 ?
                R.drawable.bg_gift_run_way_low : R.drawable.bg_gift_run_way_high);
    }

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
            ((com.bumptech.glide.RequestBuilder) Glide.with(this).asDrawable().load(data.tool_logo).override(33, 23))
                    .into(new com.bumptech.glide.request.target.SimpleTarget<Drawable>() {

                        // Both callbacks rebuild the same text. The second passes its placeholder,
                        // which may be null, and in that case the text keeps the plain "$". The
                        // logo is requested at 33 x 23 but drawn at the fixed span bounds.
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable com.bumptech.glide.request.transition.Transition<? super Drawable> transition) {
                            runwayText.setText(buildGiftSpannableSingle(spannStr, resource));
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable placeholder) {
                            super.onLoadFailed(placeholder);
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
                    DisplayUtils.enterLiveRoom(this, entity.getVid(), entity.getVideo_permission());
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

    private static Unit getDefaultSheet() {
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
