/*
 * Declares a single engine surface that mixes Tencent TRTC types, such as frames and
 * TXCloudVideoView, with Agora's LiveTranscoding, leaving the SDK work to subclasses. The base
 * only records state: init stores the profile, and joinChannel records the channel and uid and
 * sets inChannel. leaveChannel and destroy clear inChannel. A subclass that overrides these keeps
 * the fields current only if it calls super.
 */
package com.valvivio.video.live.engine;

import android.content.Context;
import android.view.SurfaceView;

import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloudDef;
import com.valvivio.video.live.rtmp.callback.SnapshotListener;

import io.agora.rtc.live.LiveTranscoding;

/**
 * An RTC engine for the anchor's PK and link-mic channel (TrtcLiveStreamer). The base keeps the
 * profile, the channel joined and the local uid. Shortest form: nothing creates a TrtcLiveStreamer.
 */
public abstract class LiveStreamEngine {
    protected final Context context;
    protected String engineName;
    protected boolean available;
    protected int profile;
    protected String channel;
    /**
     * Kept as a long, while onUserJoined and setupRemoteVideo take int uids.
     */
    protected long uid;
    protected boolean inChannel;

    public LiveStreamEngine(Context context) {
        this.context = context;
    }

    public void init(int profile) {
        this.profile = profile;
    }

    /**
     * The base keeps no token; only the channel and uid are stored.
     */
    public void joinChannel(String token, String channel, long uid) {
        this.channel = channel;
        this.uid = uid;
        inChannel = true;
    }

    public void leaveChannel(boolean showLog) {
        // In the base, showLog has no effect.
        inChannel = false;
    }

    public void destroy() {
        // Like leaveChannel, this leaves channel and uid as they were, so only inChannel tells
        // whether the engine is joined.
        inChannel = false;
    }

    public abstract void sendVideoFrame(TRTCCloudDef.TRTCVideoFrame frame);

    public abstract void setChannelId(long channelId);

    public abstract void addEventListener(LiveEventListener listener);

    public abstract void removeEventListener(LiveEventListener listener);

    public abstract void setMixEnabled(boolean enabled);

    public abstract void setupRemoteVideo(TXCloudVideoView remoteView, int uid);

    public abstract void setupRemoteVideo(SurfaceView remoteView, int uid, int renderMode);

    public abstract void muteRemoteAudio(int uid, boolean mute);

    public abstract SurfaceView createRendererView(Context context);

    public abstract void startPublish(String url);

    public abstract void stopPublish(String url);

    public abstract void setLocalAudioEnabled(boolean enabled);

    public abstract void prepare();

    public abstract void setVideoSize(int width, int height);

    public abstract long getLocalUid();

    public abstract void setTimestamp(long timestamp);

    public abstract void setLocalVideoEnabled(boolean enabled);

    public abstract void setSpeakerEnabled(boolean enabled);

    public abstract void setFrontCamera(boolean front);

    public abstract void setAudioEnabled(boolean enabled);

    public abstract void setLiveTranscoding(LiveTranscoding transcoding);

    public abstract void snapshot(SnapshotListener listener);
}
