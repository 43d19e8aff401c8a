package com.valvivio.video.activity;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import com.ccvideo.R;
import com.ksyun.media.player.KSYTextureView;
import com.lzy.okgo.b.f;
import com.lzy.okgo.model.Response;
import com.valvivio.video.activity_new.dialog.BenchDialog;
import com.valvivio.video.activity_new.dialog.NobleOpenDialog;
import com.valvivio.video.activity_new.dialog.PriceDifferenceDialog;
import com.valvivio.video.adapter.WatchingUserAdapter;
import com.valvivio.video.adapter.recycler.CommentRcvAdapter;
import com.valvivio.video.adapter_new.GrabSeatAdapter;
import com.valvivio.video.api.ApiHelper;
import com.valvivio.video.api.LiveContract;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.base.BasePlayerActivity;
import com.valvivio.video.bean.LiveRoomConfig;
import com.valvivio.video.bean.NobleOpenMessageEntity;
import com.valvivio.video.bean.guess.PkGuessEndEntity;
import com.valvivio.video.bean.guess.PkGuessPushEntity;
import com.valvivio.video.bean.pk.PkAssignConfirmTimeout;
import com.valvivio.video.bean.pk.PkAssignReject;
import com.valvivio.video.bean.pk.PkCanncelPulishEntity;
import com.valvivio.video.bean.pk.PkChannelEntity;
import com.valvivio.video.bean.pk.PkEndEntity;
import com.valvivio.video.bean.pk.PkExeceptionEntity;
import com.valvivio.video.bean.pk.PkInfoEntity;
import com.valvivio.video.bean.pk.PkMatchEntity;
import com.valvivio.video.bean.pk.PkRefuseEntity;
import com.valvivio.video.bean.pk.PkRevengeAcceptEntity;
import com.valvivio.video.bean.pk.PkRevengeApplyEntity;
import com.valvivio.video.bean.pk.PkScoreEntity;
import com.valvivio.video.bean.pk.PkTimeoutEntity;
import com.valvivio.video.bean.pk.PkToggleMode;
import com.valvivio.video.bean.pk.PunishScoreEntity;
import com.valvivio.video.bean.serverparam.HtmlStyleEntity;
import com.valvivio.video.bean.socket.ChatMessageEntity;
import com.valvivio.video.bean.socket.ExplosionlotteryEntity;
import com.valvivio.video.bean.socket.GuardianUpgradeEntity;
import com.valvivio.video.bean.socket.NewComment;
import com.valvivio.video.bean.socket.PkChipReward;
import com.valvivio.video.bean.socket.VideoModifyPrice;
import com.valvivio.video.bean.socket.WatchingUserEntity;
import com.valvivio.video.bean.solo.OneToOneEntity;
import com.valvivio.video.bean.user.User;
import com.valvivio.video.bean.video.SeatInfoEntity;
import com.valvivio.video.bean.video.VideoSwitchEntity;
import com.valvivio.video.bean.video2.VideoEntity2;
import com.valvivio.video.dialog.EnvelopRainDialog;
import com.valvivio.video.dialog.HornRunwayDialog;
import com.valvivio.video.live.link_mic.LinkMicManager;
import com.valvivio.video.live.pk.PkAnchorManager;
import com.valvivio.video.live.pk.PkClientViewManager;
import com.valvivio.video.live.solo.manager.SoloContract;
import com.valvivio.video.live.solo.manager.SoloLinkManager;
import com.valvivio.video.mvp.bean.ContributorListBean;
import com.valvivio.video.mvp.view.live_pager.LiveViewPager;
import com.valvivio.video.prefs.AppPreferences;
import com.valvivio.video.utils.DialogUtils;
import com.valvivio.video.utils.DisplayUtils;
import com.valvivio.video.utils.JsonUtils;
import com.valvivio.video.utils.LogUtils;
import com.valvivio.video.utils.NumberUtils;
import com.valvivio.video.utils.ToastUtils;
import com.valvivio.video.utils.UserInfoBinder;
import com.valvivio.video.view.BarrageAnimationView;
import com.valvivio.video.view.GiftRankViewWrapper;
import com.valvivio.video.view.MarqueeView;
import com.valvivio.video.view.level.LevelNoticeAnimationView;
import com.valvivio.video.view.luckyreward.RewardReceiveView;
import com.valvivio.video.view_new.ProgressRelativeLayout;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class PlayerActivity extends BasePlayerActivity implements
        View.OnClickListener,
        LiveContract.LiveContractCallback,
        LinkMicManager.LinkMicListener,
        SoloContract.SoloListener,
        GiftRankViewWrapper.GiftRankListener {

    protected PlayerHandler handler;
    protected LiveRoomConfig roomConfig;
    public boolean isAnchor;
    public ImageView iconView;
    protected View bottomBar;
    public SoloLinkManager soloManager;
    protected PkAnchorManager pkManager;
    protected PkClientViewManager pkViewManager;
    protected LinkMicManager linkMicManager;
    ImageView highAwardIcon;
    protected HornRunwayDialog hornRunwayDialog;
    protected RecyclerView seatRecycler;
    protected GrabSeatAdapter grabSeatAdapter;
    protected boolean isDataReady;
    protected EnvelopRainDialog bottomDialog;
    protected volatile List<ChatMessageEntity.RedEnvelop> redEnvelopQueue;
    protected volatile List<ChatMessageEntity.RedEnvelop> pendingRedEnvelops;
    protected volatile List<ChatMessageEntity.RedEnvelop> countDownEnvelopQueue;
    private boolean barrageSuppressed;
    private int commentCounter;
    private KSYTextureView videoView;
    public int fansGroupType;
    protected boolean isChatPaused;
    protected String extraText;
    protected MarqueeView marqueeView;
    LiveViewPager livePager;
    Dialog guardDialog;
    ChatMessageEntity.GiftAwardEntity giftAward;
    protected boolean inPk2;
    protected int awardIndex;
    private List<NewComment> pendingComments;
    private RewardReceiveView rewardReceiveView;
    private List<NobleOpenMessageEntity> nobleMessages;
    private SeatInfoEntity seatInfo;
    private PkMatchEntity pkMatch;
    private NobleOpenDialog nobleOpenDialog;
    private BarrageAnimationView barrageAnimationView;
    private LevelNoticeAnimationView levelNoticeView;
    private PriceDifferenceDialog currentDialog;
    private boolean isManager;
    private String logoUrl;
    private String anchorFansName;
    private int anchorFanLevel;
    private List<ChatMessageEntity.SurpassEntity> surpassList;
    private BenchDialog benchDialog;
    protected ProgressRelativeLayout progressLayout;
    private AppCompatCheckedTextView chatCheckBox;
    protected ImageView coverImage2;
    private View listPanel;
    private AppCompatTextView countDownEnvelopTip;
    private AppCompatImageView followIconView;
    private ChatMessageEntity.RedEnvelop currentCountDownEnvelop;
    protected RecyclerView commentRecycler2;
    protected CommentRcvAdapter commentAdapter2;
    protected List<NewComment> commentList;
    protected List<WatchingUserEntity> watchingUsers;
    protected WatchingUserAdapter watchingAdapter;
    protected AppPreferences mPreferences;
    public VideoEntity2 videoEntity;
    protected String vid = "";
    private String playUrl = "";
    protected List<ChatMessageEntity.RunwayEntity> runwayList = new ArrayList<>(50);
    private List<ChatMessageEntity.TopRunway> topRunwayList = new ArrayList<>(50);
    private volatile boolean runwayIdle = true;
    List<ChatMessageEntity.RunwayEntity> runwayList2 = new ArrayList<>();
    List<ChatMessageEntity.BarrageEntity> barrageList = new ArrayList<>();
    NewComment mPendingComment = new NewComment();
    protected List<ContributorListBean> contributorList = new ArrayList<>();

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
        if (channelPrimary && !TextUtils.isEmpty(mPreferences.getUserName())) {
            if (mPreferences.getUserName().equals(comment.getName()) && comment.getType() != 2) {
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
                            return;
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
                    loadGuardOptions(mPreferences.getUserName());
                } else if (videoEntity != null) {


                    loadGuardOptions(videoEntity.getName());
                }
            }
            giftAward = entity.getGiftAward();
            if (giftAward != null) {
                if (mPreferences.getUserName().equals(giftAward.getName())) {
                    int ecoin = NumberUtils.parseInt(giftAward.getEcoin());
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

                    if (name.equals(mPreferences.getUserName())) {
                        mPreferences.setLiveStealth(buy_noble_msg.isLive_stealth());
                        mPreferences.putInt("NOBLE_LEVEL", buy_noble_msg.getNoble_level());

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

                if (buy_noble_msg.isRoom_show() && !buy_noble_msg.getName().equals(mPreferences.getUserName())) {
                    nobleMessages.add(buy_noble_msg);

                    if (nobleOpenDialog == null || !nobleOpenDialog.isShowing()) {
                        showNextNoble();
                    }
                }
            }
            GuardianUpgradeEntity guardian_upgrade = entity.getGuardian_upgrade();
            if (guardian_upgrade != null) {
                if (guardian_upgrade.getName().equals(mPreferences.getUserName())) {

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

                        UserInfoBinder.saveUser(user);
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

                    if (!mPreferences.getUserName().equals(barrageEntity.getName()) && barrageEntity.getOnly_barrage() != 1) {
                        convertBarrages(barrageList);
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

                if (TextUtils.equals(mPreferences.getUserName(), fansGroupJoin.getName())) {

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

}
