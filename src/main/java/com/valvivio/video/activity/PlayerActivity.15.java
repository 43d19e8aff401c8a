package com.valvivio.video.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.ccvideo.R;
import com.brivatix.ui.dialog.ReceiveAwardDialog;
import com.valvivio.video.activity_new.dialog.AwardDialog;
import com.valvivio.video.activity_new.dialog.FansTaskDialog;
import com.valvivio.video.activity_new.dialog.OverlayDialog;
import com.valvivio.video.adapter.WatchingUserAdapter;
import com.valvivio.video.adapter.recycler.CommentRcvAdapter;
import com.valvivio.video.api.LiveContract;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.base.BasePlayerActivity;
import com.valvivio.video.bean.LiveRoomConfig;
import com.valvivio.video.bean.chat.KickUserMessage;
import com.valvivio.video.bean.chat.ShutupMsgEntity;
import com.valvivio.video.bean.socket.ChatMessageEntity;
import com.valvivio.video.bean.socket.ChatStatusEntity;
import com.valvivio.video.bean.socket.InfoUpdate;
import com.valvivio.video.bean.socket.NewComment;
import com.valvivio.video.bean.socket.WatchingUserEntity;
import com.valvivio.video.bean.video.SeatInfoEntity;
import com.valvivio.video.bean.video2.VideoEntity2;
import com.valvivio.video.dialog.KickUserResultDialog;
import com.valvivio.video.live.link_mic.listener.LinkMicListener;
import com.valvivio.video.live.solo.mvp.contract.SoloListener;
import com.valvivio.video.mvp.bean.ShowGiftBean;
import com.valvivio.video.mvp.view.dialog.YZBFirstRechargeSendLotteryDialog;
import com.valvivio.video.mvp.view.gift.FrameSurfaceView;
import com.valvivio.video.mvp.view.gift.FrameGiftManager;
import com.valvivio.video.mvp.view.live_pager.LiveViewPager;
import com.valvivio.video.prefs.AppPreferences;
import com.valvivio.video.utils.BuildChannel;
import com.valvivio.video.utils.DialogUtils;
import com.valvivio.video.utils.DisplayUtils;
import com.valvivio.video.utils.FansTaskTimer;
import com.valvivio.video.utils.LogUtils;
import com.valvivio.video.utils.ManagerUtils;
import com.valvivio.video.view.GiftAwardConfig;
import com.valvivio.video.view.GiftRankViewWrapper;
import com.valvivio.video.view.JoinAnimationView;
import com.valvivio.video.view.MarqueeView;
import com.valvivio.video.view.MyRecyclerView;
import com.valvivio.video.view_new.ProgressRelativeLayout;
import java.util.ArrayList;
import java.util.List;

/**
 * Viewer-side live room screen that reacts to room socket events (joins, leaves, info updates,
 * permission changes, kicks, mutes, fans-channel comments) and paces the follow and first-recharge
 * prompts by the presenter's tickCount.
 */
public class PlayerActivity extends BasePlayerActivity implements View.OnClickListener, LiveContract.LiveContractCallback, LinkMicListener, SoloListener, GiftRankViewWrapper.GiftRankListener {

    public VideoEntity2 videoEntity;

    /**
     * Starts at -1 so the first info update with any non-negative count always writes the
     * contribution text.
     */
    protected long lastRiceRollCount = -1L;

    protected AppPreferences preferences;

    protected long riceRollCount;

    protected int currentTabIndex;

    protected int commentCount;

    protected int mWatchCount;

    protected int giftCountCache;

    protected LiveContract commentPresenter;

    protected PlayerHandler handler;

    protected int awardIndex;

    protected LiveRoomConfig roomConfig;

    protected CommentRcvAdapter commentAdapter;

    protected MyRecyclerView commentRecycler;

    /**
     * A value of 2 puts the first-recharge dialog in landscape; any other value gives portrait.
     */
    public int orientation = 1;

    protected ConvenientBanner bannerView2;

    protected long flowerCount;

    public ImageView topIcon;
    ImageView flowerIcon;
    protected RecyclerView commentRecycler2;
    protected CommentRcvAdapter commentAdapter2;
    protected ProgressRelativeLayout progressLayout;
    protected List<NewComment> commentList;

    public boolean isAnchor;
    protected List<WatchingUserEntity> watchingUsers;
    protected WatchingUserAdapter watchingAdapter;

    protected com.cocosw.bottomsheet.BottomSheet bottomSheet;
    protected Dialog loadingDialog;

    LiveViewPager livePager;
    int displayedCount;
    /**
     * Counts dismissals of the first-recharge dialog. The dialog is offered only while this is
     * below 2.
     */
    int firstRechargeCount = 0;
    /**
     * Kept far above any early tickCount so the "15 ticks after dismissal" retry can't match
     * before the first dismissal. Once dismissed, it holds the tick of that dismissal.
     */
    int barrageLimit = 10000;

    private boolean isDialogBlocked = false;
    public boolean isFirstChargeShown = false;

    private KickUserResultDialog kickResultDialog;
    private Handler uiHandler;
    private boolean isManager;
    private TextView contributeText;

    private boolean fansGroupChannel;
    private AppCompatCheckedTextView fansChannelCheck;
    private View chatListView;
    private RecyclerView barrageList2;

    private String anchorFansName;
    private int anchorFanLevel;

    protected List<NewComment> commentBuffer = new ArrayList<>();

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

    private List<NewComment> pendingCommentList;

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
                commentRecycler.scrollToPosition(watchingAdapter.getItemCount() - 1);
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

    private JoinAnimationView joinAnimationView;
    private FrameSurfaceView frameSurfaceView;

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
                        Dialog dlg = DialogUtils.createTipDialog(this, getString(com.ccvideo.R.string.set_owner_manager_success), false, true, null);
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
                        Dialog dlg = DialogUtils.createTipDialog(this, getString(com.ccvideo.R.string.anchor_has_cancel_manager), false, true, null);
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

    private SeatInfoEntity seatInfo;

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
                    onFollowClick((View) null);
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
    private NewComment followTipComment;
    private NewComment tempComment;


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
                String[] s = from.split(":");
                String s1 = s[0];
                //去掉最前面"@"符
                s1 = s1.substring(1);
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

    private boolean hasFansTask;
    private FansTaskTimer effectHelper;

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

    private FansTaskDialog fansTaskDialog;
    private OverlayDialog currentDialog;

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

    protected ProgressRelativeLayout unusedLayoutPlaceholderRemoved;
    protected ImageView coverImage;
    protected MarqueeView marqueeView;

    private ImageView firstChargeImage;
    private ImageView firstChargeImage2;

    private ReceiveAwardDialog awardDialog2;


    private YZBFirstRechargeSendLotteryDialog firstRechargeDialog;

    private AwardDialog awardDialog;

    private String logoUrl;

    private String nickname;


}
