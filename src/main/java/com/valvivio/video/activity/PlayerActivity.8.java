package com.valvivio.video.activity;

import android.animation.AnimatorInflater;
import android.animation.LayoutTransition;
import android.animation.ValueAnimator;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.valvivio.video.adapter.base.recycler.CommonRcvAdapter;
import com.valvivio.video.adapter.item.CommentItem;
import com.valvivio.video.adapter.recycler.CommentRcvAdapter;
import com.valvivio.video.adapter.recycler.GiftQuantityRcvAdapter;
import com.valvivio.video.api.LiveContract;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.base.BasePlayerActivity;
import com.valvivio.video.bean.LiveRoomConfig;
import com.valvivio.video.bean.socket.ChatMessageEntity;
import com.valvivio.video.bean.socket.NewComment;
import com.valvivio.video.bean.video.GameInPlayerEntity;
import com.valvivio.video.bean.video.LivePrepareConfig;
import com.valvivio.video.bean.video2.VideoEntity2;
import com.valvivio.video.live.LiveInputController;
import com.valvivio.video.live.link_mic.LinkMicManager.LinkMicListener;
import com.valvivio.video.live.link_mic.MicLivingButton;
import com.valvivio.video.live.solo.manager.SoloManager.SoloListener;
import com.valvivio.video.mvp.view.dialog.ChatDialog;
import com.valvivio.video.mvp.view.gift.FrameGiftManager;
import com.valvivio.video.mvp.view.gift.FrameSurfaceView;
import com.valvivio.video.mvp.view.gift.SlideGiftManager;
import com.valvivio.video.mvp.view.gift.SlideInOutView;
import com.valvivio.video.mvp.view.graffiti.GraffitiDisplayView;
import com.valvivio.video.mvp.view.live_pager.LiveViewPager;
import com.valvivio.video.prefs.AppPreferences;
import com.valvivio.video.utils.DisplayUtils;
import com.valvivio.video.utils.IntParser;
import com.valvivio.video.utils.JsonUtils;
import com.valvivio.video.utils.LocaleUtils;
import com.valvivio.video.utils.LogUtils;
import com.valvivio.video.utils.TimeUtils;
import com.valvivio.video.view.BarrageAnimationView;
import com.valvivio.video.view.ClickableRelativeLayout;
import com.valvivio.video.view.GameView;
import com.valvivio.video.view.GiftRankViewWrapper;
import com.valvivio.video.view.GuideTipView;
import com.valvivio.video.view.JoinAnimationView;
import com.valvivio.video.view.LotteryDrawView;
import com.valvivio.video.view.MarqueeView;
import com.valvivio.video.view.MediaController;
import com.valvivio.video.view.MyRecyclerView;
import com.valvivio.video.view.MyUserPhoto;
import com.valvivio.video.view.VerticalFlipViewWrapper;
import com.valvivio.video.view.bubble.BubbleView;
import com.valvivio.video.view.level.LevelNoticeAnimationView;
import com.valvivio.video.view.luckyreward.RewardReceiveView;
import com.valvivio.video.view_new.ProgressRelativeLayout;
import com.valvivio.video.view_new.marqueeview.SurfaceMarqueeView;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

/**
 * The player screen, shared by anchors and viewers. isAnchor selects which controls are shown and
 * wired.
 */
public class PlayerActivity extends BasePlayerActivity implements View.OnClickListener, LiveContract.LiveContractCallback, LinkMicListener, SoloListener, GiftRankViewWrapper.GiftRankListener {

    protected LiveRoomConfig roomConfig;
    public boolean isAnchor;
    public ImageView iconView;
    public LiveInputController liveController;
    FrameLayout guideLayout;
    ImageView guideImage;
    ImageView guideAttention;
    ImageView guideGuard;
    ImageView giftIcon2;
    ImageView guideComment;
    ImageView guideBottomImage;
    ImageView followIcon;
    ImageView flowerIcon;
    ImageView chatIcon;
    ImageView guideLinkMicImage;
    ImageView highAwardIcon;
    ValueAnimator valueAnimator;
    LiveViewPager livePager;

    protected MyRecyclerView watchingUserRv;
    protected TextView nicknameText;
    protected TextView idText;

    protected BubbleView mBubbleView;
    protected TextView hintText;
    protected RecyclerView commentRecycler2;
    protected CommentRcvAdapter commentAdapter;
    protected LinearLayout.LayoutParams commentListParams;
    protected RelativeLayout.LayoutParams bubbleLayoutParams;
    protected FrameLayout.LayoutParams containerLayoutParams;
    protected ClickableRelativeLayout clickableLayout;
    protected AppPreferences preferences;
    protected long startTime;
    protected TextView duration;
    protected FrameLayout containerLayout;

    protected com.cocosw.bottomsheet.BottomSheet bottomSheet;
    protected TextView countText;

    protected MarqueeView marqueeView2;
    protected SurfaceMarqueeView marqueeView;
    /**
     * This is a display queue. Index 0 is the message currently running, and later entries wait
     * their turn. The 50 is only an initial capacity, not a limit.
     */
    private List<ChatMessageEntity.TopRunway> topRunwayList = new ArrayList<>(50);
    // true while no top runway message is being shown
    private volatile boolean runwayIdle = true;
    protected ConvenientBanner bannerView2;
    protected View activityLayout;
    protected ImageView coverImage;
    protected VerticalFlipViewWrapper verticalFlipView;
    protected ImageView gameEntryIcon, coverImage2;
    protected GameView gameView;
    protected LotteryDrawView lotteryDrawView;
    protected List<GameInPlayerEntity> gameList = new ArrayList<>();

    protected GraffitiDisplayView graffitiView;

    protected List<NewComment> commentList;

    protected List<NewComment> commentBuffer = new ArrayList<>();
    private GiftQuantityRcvAdapter giftQuantityAdapter;
    protected boolean isBuffering;
    private TextView contributeText;
    private RewardReceiveView rewardReceiveView;
    private RecyclerView chatRecycler;
    public VideoEntity2 videoEntity;
    private JoinAnimationView joinAnimationView;
    private BarrageAnimationView barrageAnimationView;
    private FrameSurfaceView frameSurfaceView;
    private LevelNoticeAnimationView levelNoticeView;
    private SlideInOutView slideView;
    private ImageView linkMicIcon;
    protected ImageView upMicIcon;
    private MicLivingButton micLivingButton;
    private boolean flipEnabled;
    public View guestPanelView;
    private TextView pkTimeText;
    private ImageView signIcon;

    protected View livingRoomView;
    protected View bottomRoomView;
    protected View bottomBarView;
    protected View micHintView;
    protected View closeMicButton;
    private TextView soloWatcherCount;
    private View bottomBar3;
    private GuideTipView anchorSoloTip;
    private GuideTipView watchSoloTip;
    protected LivePrepareConfig livePrepareConfig;
    protected View commentChannelLayout;
    protected RecyclerView seatRecycler;
    private LinearLayout bottomButtonLayout;
    private MediaController mediaController;
    private TextView nameText;
    private ImageView avatarIcon;
    private ChatDialog chatDialog;
    private TextView anchorTaskText;
    private ViewGroup gameLayout;
    private View hornRunwayLayout;
    private AppCompatTextView hornRunwayNickName;
    protected ProgressRelativeLayout progressLayout;
    protected MyUserPhoto anchorLogo;
    private AppCompatCheckedTextView chatCheckBox;
    private AppCompatCheckedTextView fansChannelCheck;
    private ImageView hideView;
    private RelativeLayout gameLayout2;
    private ImageView gameIcon;
    private ImageView gameRoomIcon;
    private ImageView followedIcon;
    private TextView followText;
    private ImageView gameTopIcon;
    private boolean fullGameShown;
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
            PlayerActivity.this.onKeyboardViewClick(view);
        }

        @Override
        public void onHide() {
            PlayerActivity.this.onKeyboardHide();
        }

        @Override
        public void onSend(String content, boolean isBarrage) {
            PlayerActivity.this.sendComment(content, isBarrage);
        }
    };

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
                gameTopIcon.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The flags are set before the orientation toggle, in the same order as
                        // the type-3 top runway click below.
                        fullGameShown = true;
                        isBuffering = false;
                        DisplayUtils.toggleOrientation(PlayerActivity.this);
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
                                                              showGameView(isAnchor);
                                                          }
                                                      } else if (!isAnchor && topRunway.getType() == 3
                                                              && preferences.getBoolean("key_param_show_full_game", false) && !isAnchor) {
                                                          fullGameShown = true;
                                                          isBuffering = false;
                                                          DisplayUtils.toggleOrientation(PlayerActivity.this);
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
        FrameGiftManager.INSTANCE.attach(frameSurfaceView);
        SlideGiftManager.INSTANCE.attach(slideView);
        levelNoticeView = (LevelNoticeAnimationView) rootLayout.findViewById(com.ccvideo.R.id.level_anim_view);
        mediaController = new MediaController(this);
        mediaController.setMediaPlayer(mediaControllerListener);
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
                    startTime = TimeUtils.parseTime(videoEntity.getLiveStartTime()) + position;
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

}
