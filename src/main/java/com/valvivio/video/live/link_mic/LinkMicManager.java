/*
 * Keeps one link-mic attempt as a state (0 idle, STATE_WAITING, STATE_LINKED), the linked user's
 * name in linkUserId, and the uid from the channel join. Socket notices arrive through
 * onMicWaitList, onMicChannel, onMicStart and onMicStop. The engine's join arrives through
 * EventBus at onJoined, so register must run before a join, and the anchor's channel events arrive
 * through getRtcEventHandler. Each notice is matched against linkUserId by name, so notices about
 * other users change nothing. stopLinkMic undoes the link on the room's live status and the
 * listener, and reset returns the fields to idle.
 */
package com.valvivio.video.live.link_mic;

import android.app.Activity;

import com.valvivio.video.activity.RecorderActivity;
import com.valvivio.video.api.ApiCallback;
import com.valvivio.video.api.ApiHelper;
import com.valvivio.video.base.BasePlayerActivity;
import com.valvivio.video.bean.link_mic.MicWaitingUser;
import com.valvivio.video.bean.socket.ChatMessageEntity;
import com.valvivio.video.bean.video2.LiveMicEntity;
import com.valvivio.video.bean.video2.VideoEntity2;
import com.valvivio.video.prefs.AppPreferences;
import com.valvivio.video.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.valvivio.video.live.engine.LiveEventListener;

import java.util.List;

/**
 * Runs a viewer's or anchor's link mic (co-host) in a room: the socket's mic notices come in here
 * and the room hears back through {@link LinkMicListener}. A viewer applies (refresh), joins the
 * channel the anchor's acceptance names, confirms it is in to the server, and is linked when the
 * server's start notice says the anchor is in too; a stop notice or closeLinkMic ends the link.
 * The anchor sees the waiting count, takes the first waiting user (chooseMic), joins the same
 * channel, confirms it, and shows the user once the start notice carries the user's uid.
 */
public class LinkMicManager {
    /** Applied and waiting for the anchor. */
    private static final int STATE_WAITING = 1;
    /** Linked with the anchor (what onLinkMicStateChanged compares getState against). */
    private static final int STATE_LINKED = 100;
    /** The role RecorderActivity inits the manager with: the anchor takes waiting users on the mic. */
    private static final int ROLE_ANCHOR = 100;

    /** What the room does when the link-mic state changes. */
    public interface LinkMicListener {
        void onLinkMicOpened();

        void onLinkMicPrepared();

        void onMicWaitingChanged(boolean waitingForReply);

        void onLinkMicStateChanged(boolean started);

        void showMicWaitingUser(MicWaitingUser micWaitingUser);

        void onJoinChannel(String vendor, String channelId, String callId);

        void onJoinChannelResult(String channel, int uid, int elapsed);

        void leaveChannel();

        void onMicUserJoined(int uid, int elapsed);
    }

    private final Activity activity;
    /**
     * Compared with ROLE_ANCHOR; any other value takes the viewer path.
     */
    private int role;
    /**
     * 0 is idle; refresh runs only from 0, and reset brings the state back to it.
     */
    private int state;
    /**
     * The uid from the engine's join; 0 until then, and stopLinkMic asks the room to leave the
     * channel only when it is set.
     */
    private int uid;
    /**
     * The name of the user on the mic, set when onMicChannel accepts a notice; while it is
     * non-null a link is in progress and chooseMic takes no one else.
     */
    private String linkUserId;
    private String micConfig;
    /**
     * The channel from the join, handed to the anchor's activity when a remote user goes offline.
     */
    private String channel;
    private LinkMicListener listener;
    private VideoEntity2 video;
    private LiveMicEntity liveMic;
    private String vid;
    /**
     * The last list from onMicWaitList; chooseMic takes its first entry.
     */
    private List<MicWaitingUser> waitList;

    public LinkMicManager(Activity activity) {
        this.activity = activity;
    }

    public void init(int role, LinkMicListener listener) {
        this.role = role;
        this.listener = listener;
    }

    /** Hears the room engine's join reports. */
    public void register() {
        // The check lets register be called again safely, since EventBus throws when a subscriber
        // registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void setVideo(VideoEntity2 video) {
        this.video = video;
    }

    /** The anchor's live the link mic belongs to. */
    public void setVid(String vid) {
        this.vid = vid;
    }

    /** The anchor ends the running link before the live changes type. */
    public void disconnect() {
        stopLinkMic();
    }

    /** The anchor's link channel: the other user joining is shown, leaving brings the single layout back. */
    public LiveEventListener getRtcEventHandler() {
        return rtcEventHandler;
    }

    private final LiveEventListener rtcEventHandler = new LiveEventListener() {
        @Override
        public void onUserJoined(int uid, int elapsed) {
            // Joins go to the listener, the same path onMicStart takes with elapsed 0.
            if (listener != null) {
                listener.onMicUserJoined(uid, elapsed);
            }
        }

        @Override
        public void onJoinChannelSuccess(String channel, long uid, int elapsed) {
        }

        // This callback casts the activity to RecorderActivity, so the handler only fits the
        // anchor's room.
        @Override
        public void onUserOffline(int uid, int reason) {
            ((RecorderActivity) activity).onMicUserLeft(channel, uid, reason);
        }

        @Override
        public void onFirstRemoteVideoFrame() {
        }

        @Override
        public void onConnectionLost() {
        }

        @Override
        public void onPublishStopped() {
        }
    };

    public void setVideoEntity(VideoEntity2 video) {
        setVideo(video);
    }

    public void bindVideo(VideoEntity2 video) {
        setVideo(video);
    }

    /** Applies for the mic of the bound room; the room shows the waiting state once accepted. */
    public void refresh() {
        // Applying again while waiting or linked does nothing.
        if (video == null || state != 0) {
            return;
        }
        ApiHelper.getInstance(activity).getVideoDetail(video.getVid(), new ApiCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Waiting starts only when the server answers, so a failure leaves the state at 0
                // and the user can apply again.
                state = STATE_WAITING;
                if (listener != null) {
                    listener.onMicWaitingChanged(true);
                }
            }

            @Override
            public void onFailure(String errorText) {
                ToastUtils.show(activity, errorText);
            }
        });
    }

    /**
     * Leaves role, micConfig, channel, video, vid and waitList as they were.
     */
    public void reset() {
        state = 0;
        uid = 0;
        linkUserId = null;
        liveMic = null;
    }

    public void release() {
        reset();
        // With the listener gone, onMicChannel, onJoined and onMicStart find it null and change
        // nothing afterwards.
        listener = null;
        EventBus.getDefault().unregister(this);
    }

    /** While linked: mutes or unmutes the user's own mic. */
    public void toggleMic() {
        if (state == STATE_LINKED) {
            // The engine comes from the hosting BasePlayerActivity, so the activity must be one.
            MicEngine engine = ((BasePlayerActivity) activity).getMicEngine();
            engine.setAudioMuted(!engine.isAudioMuted());
        }
    }

    /** The user leaves: the server is told (a stop, or a cancel while waiting), the link ends here. */
    public void closeLinkMic() {
        // The server is told only when there is something to undo: a pending application or a
        // chosen user.
        if (video != null && (state == STATE_WAITING || linkUserId != null)) {
            ApiCallback<String> ignored = new ApiCallback<String>() {
                @Override
                public void onSuccess(String result) {
                }
            };
            // With a chosen user, removeVideoMark gets the joined uid; while still only waiting,
            // getVideoStats is called instead.
            if (linkUserId != null) {
                ApiHelper.getInstance(activity).removeVideoMark(video.getVid(), uid, ignored);
            } else {
                ApiHelper.getInstance(activity).getVideoStats(video.getVid(), ignored);
            }
        }
        // The local teardown runs whether or not the server was told, and without waiting for its
        // answer.
        stopLinkMic();
    }

    public void stopLinkMic() {
        if (linkUserId != null) {
            ((BasePlayerActivity) activity).getLiveStatus().removeLinkUser(linkUserId);
        }
        // The room hears that the link ended only if a user had been chosen, and it leaves the
        // channel only if the engine had joined.
        if (listener != null && linkUserId != null) {
            listener.onLinkMicStateChanged(false);
            if (uid != 0) {
                listener.leaveChannel();
            }
        }
        reset();
    }

    public void hideLinkMic() {
    }

    public int getRole() {
        return role;
    }

    public int getState() {
        return state;
    }

    public int getUid() {
        return uid;
    }

    public String getLinkUserId() {
        return linkUserId;
    }

    public String getMicConfig() {
        return micConfig;
    }

    public void setLiveMic(LiveMicEntity liveMic) {
        this.liveMic = liveMic;
    }

    /** The users waiting for the mic: the anchor's mic entry counts them, a viewer shows the first. */
    public void onMicWaitList(List<MicWaitingUser> waitList) {
        this.waitList = waitList;
        // Example: three waiting users give onPkStatus(3, true), and a null list gives
        // onPkStatus(0, false).
        if (role == ROLE_ANCHOR) {
            int count = waitList == null ? 0 : waitList.size();
            ((RecorderActivity) activity).onPkStatus(count, count > 0);
        } else if (listener != null && waitList != null && !waitList.isEmpty()) {
            listener.showMicWaitingUser(waitList.get(0));
        }
    }

    public void onMicAssistConfirm(ChatMessageEntity.MicAssistConfirmEntity entity) {
    }

    /** The anchor takes the first waiting user on the mic; the server then names the channel. */
    public void chooseMic() {
        // With no one waiting, a link already running or no room bound, nothing is sent.
        if (waitList == null || waitList.isEmpty() || linkUserId != null || video == null) {
            return;
        }
        // The success body is ignored because the channel notice in onMicChannel drives the next
        // step.
        ApiHelper.getInstance(activity).setVideoName(video.getVid(), waitList.get(0).getName(), new ApiCallback<String>() {
            @Override
            public void onSuccess(String result) {
            }

            @Override
            public void onFailure(String errorText) {
                ToastUtils.show(activity, errorText);
            }
        });
    }

    /**
     * The anchor took a user on the mic; if it is this waiting user (or this is the anchor, with no
     * link running), the room joins the channel.
     */
    public void onMicChannel(ChatMessageEntity.MicChannelEntity entity) {
        // && binds before ||: the anchor takes any channel notice while no link runs, and a viewer
        // takes one only while waiting and only if it names this user.
        boolean anchor = role == ROLE_ANCHOR && linkUserId == null;
        if ((anchor || state == STATE_WAITING && isMe(entity.getName())) && listener != null) {
            // On both sides this is the viewer on the mic: for the anchor the user taken, for the
            // viewer itself.
            linkUserId = entity.getName();
            micConfig = entity.getMicConfig();
            listener.onJoinChannel(entity.getVendor(), entity.getChannel(), entity.getCallId());
        }
    }

    /** The engine joined: the room takes the uid and the server hears that the user (or the anchor) is in. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onJoined(MicEngine.Joined joined) {
        // A join with no chosen user, listener or room is ignored, so engine joins outside a link
        // leave this state untouched.
        if (linkUserId == null || listener == null || video == null) {
            return;
        }
        uid = joined.uid;
        channel = joined.channel;
        listener.onJoinChannelResult(joined.channel, joined.uid, joined.elapsed);
        ApiCallback<String> ignored = new ApiCallback<String>() {
            @Override
            public void onSuccess(String result) {
            }
        };
        // The anchor confirms through setVideoMarkType with type 1, and a viewer through
        // setVideoMark; both send the joined uid.
        if (role == ROLE_ANCHOR) {
            ApiHelper.getInstance(activity).setVideoMarkType(video.getVid(), 1, uid, ignored);
        } else {
            ApiHelper.getInstance(activity).setVideoMark(video.getVid(), uid, ignored);
        }
    }

    /** Both sides are in the channel: the link starts and the other side (the remote user) is shown. */
    public void onMicStart(ChatMessageEntity.MicStartEntity entity) {
        if (linkUserId != null && linkUserId.equals(entity.getName()) && listener != null) {
            state = STATE_LINKED;
            ((BasePlayerActivity) activity).getLiveStatus().addLinkUser(linkUserId);
            listener.onLinkMicStateChanged(true);
            // The anchor shows the viewer by getUserUid; a viewer shows the anchor by getUid.
            listener.onMicUserJoined(role == ROLE_ANCHOR ? entity.getUserUid() : entity.getUid(), 0);
        }
    }

    public void onMicStop(ChatMessageEntity.MicStopEntity entity) {
        // A stop notice for another user leaves this link running.
        if (linkUserId != null && linkUserId.equals(entity.getName())) {
            stopLinkMic();
        }
    }

    private static boolean isMe(String name) {
        // Compares with the logged-in user name from AppPreferences; a null name never matches.
        return name != null && name.equals(AppPreferences.getInstance().getUserName());
    }
}
