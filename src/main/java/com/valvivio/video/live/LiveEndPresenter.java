/*
 * Fills in and wires the end screen shown after a live broadcast or a replay, using a root view
 * that holds the expected child ids. The presenter is built with an activity, a video entity and a
 * RoomCallback. showLiveOverView and showReplayOverView each return early when the entity is null,
 * decide whether the viewer is the anchor of a still-live broadcast, set labels, visibility and
 * click handlers, and only then make the root view visible. Anchors get save, playback, delete and
 * pay actions, and a too-short recording is deleted at once; viewers get follow, chat and, on
 * replays, a single like or dislike vote. Network work goes through ApiHelper for follows,
 * requestVote for votes and deleteVideo for deletions, and every click handler reads the
 * videoEntity field at tap time.
 */
package com.valvivio.video.live;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ccvideo.R;
import com.lzy.okgo.model.Response;
import com.valvivio.flavor.activity.HomeTabActivity;
import com.valvivio.video.api.ApiCallback;
import com.valvivio.video.api.ApiHelper;
import com.valvivio.video.api.UserAgentUtils;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.DataEntity;
import com.valvivio.video.bean.LiveRoomConfig;
import com.valvivio.video.bean.user.User;
import com.valvivio.video.bean.video.VideoEntity;
import com.valvivio.video.bean.video2.VideoEntity2;
import com.valvivio.video.callback.NumberCallback;
import com.valvivio.video.callback.FollowCallback;
import com.valvivio.video.chat_new.ChatUtil;
import com.valvivio.video.dialog.VideoSetPriceDialog;
import com.valvivio.video.mvp.net.exception.ApiException;
import com.valvivio.video.mvp.net.exception.ApiObserver;
import com.valvivio.video.mvp.net.LiveRepository;
import com.valvivio.video.prefs.AppPreferences;
import com.valvivio.video.utils.Analytics;
import com.valvivio.video.utils.DisplayUtils;
import com.valvivio.video.utils.LogUtils;
import com.valvivio.video.utils.UserInfoBinder;
import com.valvivio.video.view.MyUserPhoto;
import com.valvivio.video.view.gift.listener.AnimatorEndListener;

import java.util.HashMap;

public class LiveEndPresenter {
    public static final String TAG = "e";

    private Activity activity;
    private VideoEntity2 videoEntity;
    /**
     * Fetched once here for the save-duration threshold and for deleteVideo's cleanup, while the
     * hash checks below call AppPreferences.getInstance() with no activity.
     */
    private AppPreferences prefs;
    /**
     * Told when a follow or unfollow started from the end page succeeds, so the room behind it can
     * match.
     */
    private RoomCallback listener;
    /**
     * Set by the first tap on like or dislike so only one vote is sent per replay end page;
     * showReplayOverView resets it to false.
     */
    private boolean voted;

    public LiveEndPresenter(Activity activity, VideoEntity2 videoEntity, RoomCallback listener) {
        this.activity = activity;
        this.videoEntity = videoEntity;
        this.prefs = AppPreferences.getInstance(activity);
        this.listener = listener;
    }

    /**
     * Builds the page shown when a live broadcast ends: riceRollCount is displayed as given,
     * logoUrl fills the avatar, and isPs picks which stored hash, video_ps_hash or video_nps_hash,
     * controls whether leaving deletes the recording.
     */
    public void showLiveOverView(View deView, long riceRollCount, String logoUrl, boolean isPs) {
        if (videoEntity == null) {
            return;
        }
        boolean isSelf;
        // The viewer counts as the anchor only when the entity still reports living == 1 and its
        // name matches the stored user name; a finished replay of one's own video, with living 0,
        // takes the viewer branch below.
        if (videoEntity.getLiving() == 1 && videoEntity.getName().equals(AppPreferences.getInstance(activity).getUserName())) {
            isSelf = true;
        } else {
            isSelf = false;
        }
        MyUserPhoto userPhoto = deView.findViewById(R.id.live_user_portrait);
        TextView tipTv = deView.findViewById(R.id.live_over_tip_tv);
        TextView riceRollNumber = deView.findViewById(R.id.ed_rice_roll_number_tv);
        TextView substitutionTv = deView.findViewById(R.id.ed_view_number_tv);
        TextView ascriptionTv = deView.findViewById(R.id.ed_like_number_tv);
        TextView closeTv = deView.findViewById(R.id.lep_left_tv);
        TextView backRoomTv = deView.findViewById(R.id.lep_right_tv);
        TextView learnMoreTv = deView.findViewById(R.id.living_action_tv);
        ImageView closeIv = deView.findViewById(R.id.lep_close_iv);
        TextView errorTeck = deView.findViewById(R.id.live_over_error_tip_tv);
        TextView returnLiveRoomTv = deView.findViewById(R.id.return_live_room_tv);
        TextView backTv = deView.findViewById(R.id.back_tv);
        TextView tv_set_pay = deView.findViewById(R.id.tv_set_pay);
        LinearLayout twoBtnLayout = deView.findViewById(R.id.twoBtnLayout);
        // The delete decision here rereads the preference on each tap, while the label set further
        // down is fixed when the page is built.
        backTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSelf)
                    Analytics.onEvent("live_save");
                //未注册保存上一次录制的视频(删除视频)
                if (isPs) {
                    if (isSelf && TextUtils.isEmpty(AppPreferences.getInstance().getString("video_ps_hash"))) {
                        deleteVideo(videoEntity.getVid());
                    }
                } else {
                    if (isSelf && TextUtils.isEmpty(AppPreferences.getInstance().getString("video_nps_hash"))) {
                        deleteVideo(videoEntity.getVid());
                    }
                }
                activity.finish();
            }
        });
        tv_set_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number chosen in the dialog is ignored; the activity finishes only when the
                // dialog reports a number through onNumber.
                new VideoSetPriceDialog(activity, videoEntity.getVid(), new NumberCallback() {
                    @Override
                    public void onNumber(int number) {
                        if (isSelf)
                            Analytics.onEvent("live_save");
                        activity.finish();
                    }
                }).show();
            }
        });
        returnLiveRoomTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the live room by the anchor's name, with selfRoom copied from isSelf; this
                // page is left open.
                LiveRoomConfig liveRoomConfig = new LiveRoomConfig();
                liveRoomConfig.setName(videoEntity.getName());
                liveRoomConfig.setLiveRoom(true);
                if (isSelf) {
                    liveRoomConfig.setSelfRoom(true);
                } else {
                    liveRoomConfig.setSelfRoom(false);
                }
                DisplayUtils.openLiveRoom(activity, liveRoomConfig);
            }
        });
        // The label must agree with the click handler above. When the hash for the mode is empty,
        // the button reads registered_break and a click by the anchor deletes the video. Otherwise it reads
        // save_video_audio.
        backTv.setText(R.string.save_video_audio);
        if (isPs) {
            if (TextUtils.isEmpty(AppPreferences.getInstance().getString("video_ps_hash"))) {
                backTv.setText(R.string.registered_break);
            }
        } else {
            if (TextUtils.isEmpty(AppPreferences.getInstance().getString("video_nps_hash"))) {
                backTv.setText(R.string.registered_break);
            }
        }

        // 更新头像
        UserInfoBinder.loadAvatar(activity, logoUrl, userPhoto);
        // Anchor branch: the close icon and the follow/chat row are hidden, and the left and right
        // buttons turn into playback and delete, with white text and no background.
        if (isSelf) {
            closeIv.setVisibility(View.GONE);
            twoBtnLayout.setVisibility(View.GONE);
            // Pay-to-save needs both the entity's flag and a non-empty video_nps_hash, whatever
            // isPs is; the replay page checks only the flag.
            if (videoEntity.isAllowSaveAsPay() && !TextUtils.isEmpty(AppPreferences.getInstance().getString("video_nps_hash")))
                tv_set_pay.setVisibility(View.VISIBLE);

            closeTv.setText(R.string.playback);
            backRoomTv.setText(R.string.delete_immediately);
            closeTv.setTextColor(activity.getResources().getColor(R.color.white));
            backRoomTv.setTextColor(activity.getResources().getColor(R.color.white));
            closeTv.setBackground(null);
            backRoomTv.setBackground(null);
            com.valvivio.video.utils.DisplayUtils.setTextViewDrawable(activity, closeTv, R.drawable.icon_live_playback);
            com.valvivio.video.utils.DisplayUtils.setTextViewDrawable(activity, backRoomTv, R.drawable.icon_delete);
            // The threshold comes from key_param_switch_save_duration with 0 as its default, so
            // with nothing stored a length of 0 or more never trips it, and mode 1 is exempt at
            // any length. When it trips, the recording is deleted at once, so playback, delete and
            // pay are hidden and the back button only confirms.
            if (videoEntity.getSentTimeLength() < prefs.getLong("key_param_switch_save_duration", 0L) && videoEntity.getMode() != 1) {
                //自己直播时，如果达不到最低保存时间，提示错误信息
                closeTv.setVisibility(View.GONE);
                backRoomTv.setVisibility(View.GONE);
                errorTeck.setVisibility(View.VISIBLE);
                backTv.setText(R.string.confirm);
                deleteVideo(videoEntity.getVid());//删除视频

                tv_set_pay.setVisibility(View.GONE);
            }
            tipTv.setText(R.string.live_over_tip);

        } else {
            // Viewer branch: the back label is forced to registered_break, replacing the
            // hash-based label chosen above, and the two buttons become follow and chat.
            twoBtnLayout.setVisibility(View.VISIBLE);
            //如果不是自己直播，则变为退出按钮
            backTv.setText(R.string.registered_break);
            // closeTv starts as the follow action and switches to the followed look when the
            // entity says the viewer already follows; its click handler below flips between the
            // two states.
            closeTv.setText(R.string.follow_plus);
            com.valvivio.video.utils.DisplayUtils.setTextViewDrawable(activity, closeTv, R.drawable.icon_attention);
            backRoomTv.setText(R.string.chat_send);
            if (videoEntity.isFollow()) {
                closeTv.setText(R.string.followed);
                com.valvivio.video.utils.DisplayUtils.setTextViewDrawable(activity, closeTv, R.drawable.icon_concerned);
            }
            // living is 1 here only for someone else's live room, because the anchor of a live
            // room took the branch above.
            if (videoEntity.getLiving() == 1) {
                tipTv.setText(R.string.live_watching_over_tip);
            } else {
                //判断是不是自己的回放
                if (null != videoEntity && !TextUtils.isEmpty(videoEntity.getName()) && videoEntity.getName().equals(AppPreferences.getInstance(activity).getUserName())) {
                    closeTv.setVisibility(View.INVISIBLE);
                    backRoomTv.setVisibility(View.INVISIBLE);
                }
                tipTv.setText(R.string.taped_watching_over_tip);
            }


        }
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        // Returns to the home screen: the extra selects the main page tab, the
        // action_tab_main_page_hot_refresh_data broadcast is sent before the activity starts, and
        // finishing removes the end page.
        learnMoreTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, HomeTabActivity.class);
                intent.putExtra("extra_tab_id", R.id.tab_main_page);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                activity.sendBroadcast(new Intent("action_tab_main_page_hot_refresh_data"));
                activity.startActivity(intent);
                activity.finish();
            }
        });
        // For the anchor this opens playback; for a viewer it toggles following, with the request
        // chosen by the entity's current follow flag.
        closeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSelf) {
                    Analytics.onEvent("live_playback");
                    com.valvivio.video.utils.DisplayUtils.openPlayback(activity, videoEntity);
                } else {
                    Analytics.onEvent("live_add_follow");
                    if (videoEntity.isFollow()) {
                        //已关注
                        ApiHelper.postUserDataById(activity, videoEntity.getName(), "", new com.lzy.okgo.b.f<DataEntity>() {
                            @Override
                            public void onSuccess(Response<DataEntity> response) {
                                DataEntity body = response.body();
                                if (body != null) {
                                    if (activity.isFinishing()) {
                                        return;
                                    }
                                    User currentUser = YZBApplication.getCurrentUser();
                                    if (body.getData()) {
                                        videoEntity.setFollow(false);
                                        closeTv.setText(R.string.follow_plus);
                                        com.valvivio.video.utils.DisplayUtils.setTextViewDrawable(activity, closeTv, R.drawable.icon_attention);
                                        //除掉一个关注
                                        currentUser.setFollow_count(currentUser.getFollow_count() - 1);
                                        // The room behind the end page shows the anchor unfollowed too.
                                        listener.onUnfollowed();
                                    }
                                }
                            }

                            @Override
                            public void onLotusError(int code, String message) {
                                // The server message is shown as a toast and the follow state
                                // stays unchanged, so the user can tap again.
                                super.onLotusError(code, message);
                                UserAgentUtils.showToast(message);
                            }
                        });
                    } else {
                        //未关注
                        ApiHelper.postUserData(activity, videoEntity.getName(), "", new com.lzy.okgo.b.f<DataEntity>() {
                            @Override
                            public void onSuccess(Response<DataEntity> response) {
                                DataEntity body = response.body();
                                if (body != null) {
                                    if (activity.isFinishing()) {
                                        return;
                                    }
                                    User currentUser = YZBApplication.getCurrentUser();
                                    // Mirror of the unfollow path: on a true result the flag and
                                    // label switch to followed, the current user's follow count
                                    // goes up by one (10 becomes 11), and the room is told through
                                    // onFollowed.
                                    if (body.getData()) {
                                        videoEntity.setFollow(true);
                                        closeTv.setText(R.string.followed);
                                        com.valvivio.video.utils.DisplayUtils.setTextViewDrawable(activity, closeTv, R.drawable.icon_concerned);
                                        //新增一个关注
                                        currentUser.setFollow_count(currentUser.getFollow_count() + 1);
                                        listener.onFollowed();
                                    }
                                }
                            }

                            @Override
                            public void onLotusError(int code, String message) {
                                super.onLotusError(code, message);
                                UserAgentUtils.showToast(message);
                            }
                        });
                    }

                }
            }
        });
        // Both roles leave the page after this tap. The anchor's tap starts a deletion; a viewer's
        // tap opens a chat only when the entity has an imuser value, and the chat is found by the
        // anchor's name, not by that value.
        backRoomTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSelf) {
                    deleteVideo(videoEntity.getVid());
                } else {
                    //私聊
                    Analytics.onEvent("other_talk");
                    if (!TextUtils.isEmpty(videoEntity.getImuser())) {
                    ChatUtil.openChatRoomByNumber(activity, videoEntity.getName());
                    }
                }
                activity.finish();
            }
        });
        // Counts are turned into text by string concatenation with no formatting, so a
        // riceRollCount of 1200 shows as 1200. The root view appears only after every label and
        // handler is set.
        riceRollNumber.setText("" + riceRollCount);
        substitutionTv.setText("" + videoEntity.getWatchCount());
        ascriptionTv.setText("" + videoEntity.getLikeCount());
        deView.setVisibility(View.VISIBLE);
    }

    /**
     * 设置回放结束的界面
     */
    public void showReplayOverView(View deView, long riceRollCount, boolean isRoomVideo, boolean isPs, VideoEntity dataEntity, final int from) {
        if (videoEntity == null) {
            return;
        }
        // Reset so that each new replay end page allows one fresh vote.
        voted = false;
        boolean isSelf;
        if (videoEntity.getLiving() == 1 && videoEntity.getName().equals(AppPreferences.getInstance(activity).getUserName())) {
            isSelf = true;
        } else {
            isSelf = false;
        }
        LogUtils.debug("showLivePlayEndView===", isSelf + "showLivePlayEndView");
        TextView tipTv = deView.findViewById(R.id.live_over_tip_tv);
        final TextView deRiceRoll = deView.findViewById(R.id.ed_rice_roll_number_tv);
        TextView deView1 = deView.findViewById(R.id.ed_view_number_tv);
        TextView deLike = deView.findViewById(R.id.ed_like_number_tv);

        TextView learnMore = deView.findViewById(R.id.living_action_tv);
        ImageView deClose = deView.findViewById(R.id.lep_close_iv);
        TextView errorTeck = deView.findViewById(R.id.live_over_error_tip_tv);
        TextView deThumbsupNumber = deView.findViewById(R.id.thumbsup_number);
        TextView deTreadNumnber = deView.findViewById(R.id.tread_number);
        TextView deFlagSupport = deView.findViewById(R.id.flag_support);
        TextView deFlagCai = deView.findViewById(R.id.flag_cai);
        MyUserPhoto deHead = deView.findViewById(R.id.iv_head);
        ImageView deActionThumbsup = deView.findViewById(R.id.action_thumbsup);
        ImageView deActionTread = deView.findViewById(R.id.action_tread);

        TextView backTv = deView.findViewById(R.id.back_tv);
        TextView tv_set_pay = deView.findViewById(R.id.tv_set_pay);
        LinearLayout twoBtnLayout = deView.findViewById(R.id.twoBtnLayout);
        final TextView deActionThumbsupAnimation = deView.findViewById(R.id.action_thumbsup_animation);
        final TextView deActionTreadAnimation = deView.findViewById(R.id.action_tread_animation);
        // Unlike the live page, leaving here never deletes the recording; it logs the event for
        // the anchor and finishes.
        backTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSelf)
                    Analytics.onEvent("live_save");
                activity.finish();
            }
        });
        tv_set_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new VideoSetPriceDialog(activity, videoEntity.getVid(), new NumberCallback() {
                    @Override
                    public void onNumber(int number) {
                        if (isSelf)
                            Analytics.onEvent("live_save");
                        activity.finish();
                    }
                }).show();
            }
        });

        // The shown count is the entity's like value plus one, worked out locally and not from any
        // server reply, so 41 shows as 42; the entity itself is not updated, and after a failure
        // only a toast appears.
        deActionThumbsup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (voted) {
                    return;
                }
                voted = true;
                // The type "1" marks a like and "2" a dislike in the vote request.
                requestVote(videoEntity.getVid(), "1");
                playFloatUpAnimation(deActionThumbsupAnimation);
                deActionThumbsup.setImageResource(R.drawable.icon_after_support);
                deThumbsupNumber.setText("" + (videoEntity.getLike() + 1));
                deThumbsupNumber.setTextColor(activity.getResources().getColor(R.color.red_live_end));
                deFlagSupport.setTextColor(activity.getResources().getColor(R.color.red_live_end));
            }
        });
        // Same flow as the like button: it shares the voted guard, so after either tap both
        // buttons are inert.
        deActionTread.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (voted) {
                    return;
                }
                voted = true;
                requestVote(videoEntity.getVid(), "2");
                playFloatUpAnimation(deActionTreadAnimation);
                deActionTread.setImageResource(R.drawable.icon_after_cai);
                deTreadNumnber.setText("" + (videoEntity.getDislike() + 1));
                deTreadNumnber.setTextColor(activity.getResources().getColor(R.color.red_live_end));
                deFlagCai.setTextColor(activity.getResources().getColor(R.color.red_live_end));
            }
        });

        // 更新头像
        UserInfoBinder.loadAvatar(activity, videoEntity.getLogourl(), deHead);
        ((TextView) deView.findViewById(R.id.return_live_room_tv)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap calls finish, so isFinishing is true for any second tap and the
                // room opens only once.
                if (activity != null && !activity.isFinishing()) {
                    activity.finish();
                    LiveRoomConfig liveRoomConfig = new LiveRoomConfig();
                    liveRoomConfig.setName(videoEntity.getName());
                    liveRoomConfig.setLiveRoom(true);
                    liveRoomConfig.setSelfRoom(true);
                    DisplayUtils.openLiveRoom(activity, liveRoomConfig);
                }
            }
        });
        backTv.setText(R.string.save_video_audio);
        // Anchor branch: pay is offered on the entity's flag alone, and the short-recording check
        // below hides it again once the video is deleted.
        if (isSelf) {
            deClose.setVisibility(View.GONE);
            if (videoEntity.isAllowSaveAsPay())
                tv_set_pay.setVisibility(View.VISIBLE);
            twoBtnLayout.setVisibility(View.GONE);

            // Same threshold rule as the live page, but only the error text, the confirm label and
            // the pay button change, because this method sets up no playback or delete buttons.
            if (videoEntity.getSentTimeLength() < prefs.getLong("key_param_switch_save_duration", 0L) && videoEntity.getMode() != 1) {
                //自己直播时，如果达不到最低保存时间，提示错误信息
                errorTeck.setVisibility(View.VISIBLE);
                backTv.setText(R.string.confirm);
                deleteVideo(videoEntity.getVid());//删除视频
                tv_set_pay.setVisibility(View.GONE);
            }
            tipTv.setText(R.string.live_over_tip);
        } else {
            // Viewers always see registered_break as the back label, replacing the
            // save_video_audio set just above.
            backTv.setText(R.string.registered_break);
            twoBtnLayout.setVisibility(View.VISIBLE);
            // For a replay, isRoomVideo chooses the live wording over the taped one.
            if (videoEntity.getLiving() == 1) {
                //正在直播
                tipTv.setText(R.string.live_watching_over_tip);
            } else {
                //回放
                if (isRoomVideo) {
                    tipTv.setText(R.string.live_watching_over_tip);
                } else {
                    tipTv.setText(R.string.taped_watching_over_tip);
                }
            }
        }
        deClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        learnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, HomeTabActivity.class);
                intent.putExtra("extra_tab_id", R.id.tab_main_page);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                activity.sendBroadcast(new Intent("action_tab_main_page_hot_refresh_data"));
                activity.startActivity(intent);
                activity.finish();
            }
        });

        // These show the entity's own vote counts; a vote tap later replaces one of them with that
        // value plus one.
        deThumbsupNumber.setText("" + (videoEntity.getLike()));
        deTreadNumnber.setText("" + (videoEntity.getDislike()));
        deRiceRoll.setText("" + riceRollCount);
        deView1.setText("" + videoEntity.getWatchCount());
        deLike.setText("" + videoEntity.getLikeCount());
        deView.setVisibility(View.VISIBLE);
    }

    /** What the room's user card and menus ask the room to do (one interface). */
    public interface RoomCallback {
        /**
         * Of these methods, this class calls only onFollowed and onUnfollowed, after a follow
         * change has succeeded and the page has updated.
         */
        boolean checkPermission(String location, String message);

        void onFollow(String anchorId, boolean focus, FollowCallback callback);

        void onReport(String id);

        void onKickOut(String name);

        void onShowMessage(String name);

        void onReply(long id, String name, String scid);

        void onFollowed();

        void onUnfollowed();

        void onFreeze(String uid);

        void onLinkMicClose();
    }

    /**
     * Click handlers already installed read this field when tapped, so a replacement redirects
     * them to the new entity, while isSelf and the labels keep what was worked out at show time.
     */
    public void setVideoEntity(VideoEntity2 videoEntity) {
        this.videoEntity = videoEntity;
    }

    /**
     * Floats the view 200 pixels up from its current y while fading alpha from 1 to 0 over 1500
     * ms, then restores y and alpha and hides it again. The voted guard means it runs at most once
     * per replay end page.
     */
    private void playFloatUpAnimation(final View view) {
        // Captured before the animator moves the view so that the end listener can put it back at
        // the same spot.
        final float startY = view.getY();
        view.setVisibility(View.VISIBLE);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(
                view,
                PropertyValuesHolder.ofFloat("y", startY, startY - 200),
                PropertyValuesHolder.ofFloat("alpha", 1f, 0f)
        );
        animator.addListener(new AnimatorEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setY(startY);
                view.setAlpha(1f);
                view.setVisibility(View.INVISIBLE);
            }
        });
        animator.setDuration(1500);
        animator.start();
    }

    /**
     * Sends the vote for videoId with the given type; a failure shows the error text as a toast,
     * and the optimistic counts on the page stay as they are.
     */
    private void requestVote(String videoId, String type) {
        ApiHelper.getInstance(activity).setVideoStatus(videoId, type, new ApiCallback() {
            @Override
            public void onSuccess(Object result) {
                handleResult((String) result);
            }

            @Override
            public void onFailure(String error) {
                UserAgentUtils.showToast(error);
            }

            @Override
            public void onError(String api) {
                super.onError(api);
            }

            public void handleResult(String result) {
            }
        });
    }

    /**
     * Logs the delete event, then posts the vid through LiveRepository; errors only show a toast
     * and change no local state.
     */
    private void deleteVideo(String vid) {
        Analytics.onEvent("live_delete");

        HashMap<String, String> params = new HashMap<>();
        params.put("vid", vid);
        LiveRepository.INSTANCE.postParameters(params)
                .subscribe(new ApiObserver<Object>() {
                    @Override
                    protected void onError(ApiException e) {
                        UserAgentUtils.showToast(e.getMessage());
                    }

                    @Override
                    public void onNext(Object data) {
                        // A successful delete lowers the current user's living count by one, for
                        // example from 5 to 4.
                        User currentUser = YZBApplication.getCurrentUser();
                        currentUser.setLiving_count(currentUser.getLiving_count() - 1);

                        // The three last_live keys are cleared only on success, so after a failed
                        // delete they remain stored.
                        prefs.remove("last_live_interrupt_vid");
                        prefs.remove("last_live_is_audio_mode");
                        prefs.remove("last_live_interrupt_push_url");
                    }
                });
    }
}
