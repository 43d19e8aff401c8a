package com.valvivio.video.live.link_mic;

import android.app.Activity;

import com.valvivio.video.bean.link_mic.MicWaitingUser;
import com.valvivio.video.bean.socket.ChatMessageEntity;
import com.valvivio.video.bean.video2.LiveMicEntity;
import com.valvivio.video.bean.video2.VideoEntity2;
import com.valvivio.video.live.engine.LiveEventListener;

import java.util.List;

/**
 * Runs a viewer's or anchor's link mic (co-host) in a room: the socket's mic notices come in here
 * and the room hears back through {@link LinkMicListener}. Shortest form until issue 11 (link mic).
 */
public class LinkMicManager {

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
    private int role;
    private int state;
    private int uid;
    private String linkUserId;
    private String micConfig;
    private LinkMicListener listener;
    private VideoEntity2 video;
    private LiveMicEntity liveMic;
    private String vid;

    public LinkMicManager(Activity activity) {
        this.activity = activity;
    }

    public void init(int role, LinkMicListener listener) {
        this.role = role;
        this.listener = listener;
    }

    public void register() {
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

    public LiveEventListener getRtcEventHandler() {
        return null;
    }

    public void setVideoEntity(VideoEntity2 video) {
        setVideo(video);
    }

    public void bindVideo(VideoEntity2 video) {
        setVideo(video);
    }

    public void refresh() {
    }

    public void reset() {
        state = 0;
        linkUserId = null;
        liveMic = null;
    }

    public void release() {
        reset();
        listener = null;
    }

    public void toggleMic() {
    }

    public void closeLinkMic() {
        stopLinkMic();
    }

    public void stopLinkMic() {
        if (listener != null && linkUserId != null) {
            listener.onLinkMicStateChanged(false);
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

    public void onMicWaitList(List<MicWaitingUser> waitList) {
        if (listener != null && waitList != null && !waitList.isEmpty()) {
            listener.showMicWaitingUser(waitList.get(0));
        }
    }

    public void onMicAssistConfirm(ChatMessageEntity.MicAssistConfirmEntity entity) {
    }

    public void onMicChannel(ChatMessageEntity.MicChannelEntity entity) {
    }

    public void onMicStart(ChatMessageEntity.MicStartEntity entity) {
    }

    public void onMicStop(ChatMessageEntity.MicStopEntity entity) {
        stopLinkMic();
    }
}
