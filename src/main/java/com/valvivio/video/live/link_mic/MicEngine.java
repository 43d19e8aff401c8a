/*
 * Keeps the room's link-mic flags and drives two RTC SDKs. joinChannel picks the vendor: for any
 * vendor but Tencent it joins an Agora channel through a lazily made RtcEngine, while a Tencent
 * room is entered separately through enterRoom on the shared TRTCCloud. Both paths feed a
 * successful join into reportJoined, which posts a Joined event and then tells every added
 * LiveEventListener, timing the join from the call that began it. The tencent flag set by the last
 * join or enter decides what leaveChannel and release tear down. Most setters only record flags
 * for callers to read back.
 */
package com.valvivio.video.live.link_mic;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceView;

import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;
import com.valvivio.video.prefs.AppPreferences;

import org.greenrobot.eventbus.EventBus;

import java.util.concurrent.atomic.AtomicInteger;

import com.valvivio.video.live.engine.LiveEventListener;
import com.valvivio.video.live.rtmp.callback.SnapshotListener;
import java.util.ArrayList;
import java.util.List;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.live.LiveTranscoding;
import io.agora.rtc.mediaio.TextureSource;

/**
 * The room's link-mic engine, handed out by BasePlayerActivity. It keeps the link state the room
 * reads (joined, linking, muted, the uid) and reaches the Tencent TRTC stand-in for the Tencent
 * vendor and Agora's (RtcEngine) for the others; the other users joining and leaving an Agora
 * channel go to the listeners added. A join
 * (TRTC's once it entered the room) is reported as {@link Joined} on the EventBus, on the main
 * thread, as the SDKs' join callback does; the link-mic manager hears it, and the listeners added
 * (the anchor's PK) are told too.
 */
public class MicEngine {
    /** The engine joined {@code channel} as {@code uid}, {@code elapsed} ms after asking. */
    public static class Joined {
        public final String channel;
        public final int uid;
        public final int elapsed;

        Joined(String channel, int uid, int elapsed) {
            this.channel = channel;
            this.uid = uid;
            this.elapsed = elapsed;
        }
    }

    /** A uid of 0 asks the engine for one, as the SDKs do. */
    private static final AtomicInteger NEXT_UID = new AtomicInteger(1000);
    /**
     * The application context, kept instead of the caller's so the engine does not hold an
     * activity alive.
     */
    private final Context context;
    private int role;
    private String micConfig;
    private boolean tencent;
    private boolean initialized;
    private boolean joining;
    private boolean pkJoining;
    private long pkChannel;
    private boolean inChannel;
    private boolean linking;
    private boolean audioMuted;
    private boolean videoMuted;
    private boolean speakerMuted;
    private boolean beautyEnabled;
    private int uid;
    private final List<LiveEventListener> listeners = new ArrayList<>();
    private boolean externalVideo;
    private TextureSource videoSource;
    private boolean pkLayout;
    private LiveTranscoding transcoding;
    private String publishUrl;
    private RtcEngine rtc;
    /**
     * Start time of the pending Agora join. The join callback reads it because the SDK's own
     * elapsed value is not used.
     */
    private long joinBegan;
    private final IRtcEngineEventHandler rtcEvents = new IRtcEngineEventHandler() {
        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            // The SDK callback is moved to the main thread before inChannel is set and the join is
            // reported, so subscribers hear it there. The SDK's elapsed argument is ignored in
            // favour of the time since joinChannel.
            new Handler(Looper.getMainLooper()).post(() -> {
                inChannel = true;
                reportJoined(channel, joinBegan);
            });
        }
        @Override
        public void onUserJoined(int uid, int elapsed) {
            // Dispatch walks a copy, so a listener may add or remove listeners while being told
            // without a ConcurrentModificationException. Unlike the join, these two callbacks are
            // not moved to the main thread.
            for (LiveEventListener listener : new ArrayList<>(listeners)) {
                listener.onUserJoined(uid, elapsed);
            }
        }

        @Override
        public void onUserOffline(int uid, int reason) {
            for (LiveEventListener listener : new ArrayList<>(listeners)) {
                listener.onUserOffline(uid, reason);
            }
        }
    };

    public MicEngine(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setRole(int role) {
        this.role = role;
    }

    /** The mic config the link-mic manager got from the server; "pk" marks a PK channel. */
    public void setMicConfig(String micConfig) {
        this.micConfig = micConfig;
    }

    public boolean isPkMode() {
        // Matches only the exact lower-case "pk"; a null config gives false.
        return "pk".equals(micConfig);
    }

    public void setPkJoining(boolean pkJoining) {
        this.pkJoining = pkJoining;
    }

    public void setPkChannel(long pkChannel) {
        this.pkChannel = pkChannel;
    }

    public void setJoining(boolean joining) {
        this.joining = joining;
    }

    /** Joins the vendor's channel; a "tencent" vendor goes through TRTC (see {@link #enterRoom}). */
    public void joinChannel(String vendor, String channelId, int uid) {
        // Taken before any SDK work, so the reported elapsed time also covers creating the engine.
        final long began = SystemClock.uptimeMillis();
        // The match is case-insensitive, and a null vendor gives false, so anything but "tencent"
        // takes the Agora path. For Tencent nothing is joined here and enterRoom must follow.
        tencent = "tencent".equalsIgnoreCase(vendor);
        // A uid of 0 draws the next shared number: the first one generated is 1001, then 1002,
        // across every engine in the process.
        this.uid = uid != 0 ? uid : NEXT_UID.incrementAndGet();
        initialized = true;
        joining = false;
        if (!tencent) {
            joinBegan = began;
            // The Agora engine is made once and kept even through release, so later joins reuse it
            // with the same event handler.
            if (rtc == null) {
                rtc = RtcEngine.create(context, "", rtcEvents);
            }
            rtc.joinChannel(null, channelId, null, this.uid);
        }
    }

    private void reportJoined(String channel, long began) {
        // The elapsed time is the uptime difference cut to int: a join begun at 5000 ms that
        // succeeds at 5320 ms reports 320.
        Joined joined = new Joined(channel, uid, (int) (SystemClock.uptimeMillis() - began));
        // The EventBus post comes before the listeners, so the link-mic manager hears the join
        // before the anchor's PK handler does.
        EventBus.getDefault().post(joined);
        for (LiveEventListener listener : new ArrayList<>(listeners)) {
            listener.onJoinChannelSuccess(channel, uid, joined.elapsed);
        }
    }

    /** Enters the TRTC room (the PK channel) with the user's signature. */
    public void enterRoom(String userSign, String userId, long roomId) {
        final long began = SystemClock.uptimeMillis();
        tencent = true;
        initialized = true;
        // A uid already set by joinChannel or setUid is kept; only 0 draws a new one.
        if (uid == 0) {
            uid = NEXT_UID.incrementAndGet();
        }
        TRTCCloudDef.TRTCParams params = new TRTCCloudDef.TRTCParams();
        // The app id comes from preferences and is 0 when it was never stored.
        params.sdkAppId = AppPreferences.getInstance(context).getSharedPreferences().getInt("tencent_sdk_app_id", 0);
        // An empty user id falls back to the stored user name; a null one would throw on isEmpty.
        params.userId = userId.isEmpty() ? AppPreferences.getInstance(context).getUserName() : userId;
        params.userSig = userSign;
        // A room id of 0 falls back to the channel set through setPkChannel. The long is cast to
        // int, so a value above Integer.MAX_VALUE wraps.
        params.roomId = (int) (roomId != 0 ? roomId : pkChannel);
        params.role = role;
        // Built from the cast room id, so the Joined event names the room that was actually
        // entered.
        final String channel = String.valueOf(params.roomId);
        // setListener replaces any earlier TRTC listener, so only the latest enterRoom reports.
        // Only an onEnterRoom result above 0, the success case, is reported.
        TRTCCloud.sharedInstance(context).setListener(new TRTCCloudListener() {
            @Override
            public void onEnterRoom(long result) {
                if (result > 0) {
                    reportJoined(channel, began);
                }
            }
        });
        TRTCCloud.sharedInstance(context).enterRoom(params, 1);
        // inChannel and pkJoining change as soon as entry is asked for, not when onEnterRoom
        // arrives.
        inChannel = true;
        pkJoining = false;
    }

    public void exitRoom() {
        TRTCCloud.sharedInstance(context).exitRoom();
        inChannel = false;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public boolean isTencent() {
        return tencent;
    }

    public void setInChannel(boolean inChannel) {
        this.inChannel = inChannel;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void setLinking(boolean linking) {
        this.linking = linking;
    }

    public boolean isAudioMuted() {
        return audioMuted;
    }

    public void setAudioMuted(boolean audioMuted) {
        this.audioMuted = audioMuted;
    }

    public void setVideoMuted(boolean videoMuted) {
        this.videoMuted = videoMuted;
    }

    public void setSpeakerMuted(boolean speakerMuted) {
        this.speakerMuted = speakerMuted;
    }

    public void setBeautyEnabled(boolean beautyEnabled) {
        this.beautyEnabled = beautyEnabled;
    }

    /**
     * Leaves the Agora channel whenever an engine exists, but exits TRTC and drops its listener
     * only if the last join was Tencent. The uid and the Agora engine are kept.
     */
    public void release() {
        if (rtc != null) {
            rtc.leaveChannel();
        }
        if (tencent) {
            TRTCCloud.sharedInstance(context).exitRoom();
            TRTCCloud.sharedInstance(context).setListener(null);
        }
        initialized = false;
        inChannel = false;
        joining = false;
        pkJoining = false;
    }

    public void startRemoteView(TXCloudVideoView view, int uid) {
        TRTCCloud.sharedInstance(context).startRemoteView(String.valueOf(uid), TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, view);
    }

    /** The view a remote user's video is drawn into (the vendor SDK's renderer view). */
    public SurfaceView createRenderView(Context context) {
        // Uses the caller's context rather than the stored application context, since the view
        // belongs to the caller's screen.
        return new SurfaceView(context);
    }

    public void subscribeRemote(int uid, int streamType) {
    }

    public void setupRemoteVideo(SurfaceView view, int renderMode, int uid) {
    }

    // The anchor's side (RecorderActivity): PK and link-mic publish the mixed picture through here.

    public void addEventListener(LiveEventListener listener) {
        // Null and duplicate listeners are ignored, so a listener added twice hears each event
        // once.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeEventListener(LiveEventListener listener) {
        listeners.remove(listener);
    }

    public boolean isInChannel() {
        return inChannel;
    }

    /** Enters the TRTC room of a channel as the anchor. */
    public void enterRoom(long roomId) {
        // Passes an empty signature and user id, so enterRoom uses the stored user name and the
        // role last set.
        enterRoom("", "", roomId);
    }

    public void leaveChannel() {
        // Unlike release, this keeps initialized and the TRTC listener, so a later join starts
        // from the same engine state.
        if (tencent) {
            exitRoom();
        }
        if (rtc != null) {
            rtc.leaveChannel();
        }
        inChannel = false;
    }

    public void enableCustomVideo(boolean enable) {
        TRTCCloud.sharedInstance(context).enableCustomVideoCapture(enable);
    }

    public void sendCustomVideoFrame(TRTCCloudDef.TRTCVideoFrame frame) {
        TRTCCloud.sharedInstance(context).sendCustomVideoData(frame);
    }

    public void enableLocalVideo(boolean enable) {
        // Only recorded as videoMuted; no SDK is called.
        videoMuted = !enable;
    }

    public void setExternalVideoSource(boolean external) {
        externalVideo = external;
    }

    public void setVideoSource(TextureSource source) {
        videoSource = source;
    }

    public void setLinkMicMode(boolean linkMicMode) {
        linking = linkMicMode;
    }

    public void setPkLayout(boolean pkLayout) {
        this.pkLayout = pkLayout;
    }

    public void setLiveTranscoding(LiveTranscoding transcoding) {
        this.transcoding = transcoding;
    }

    /** Publishes the channel's mixed stream to the anchor's push URL. */
    public void startPublish(String url) {
        // Only TRTC relays to the CDN here; on the Agora path the URL is just remembered in
        // publishUrl.
        if (tencent) {
            TRTCCloudDef.TRTCPublishCDNParam param = new TRTCCloudDef.TRTCPublishCDNParam();
            param.url = url;
            TRTCCloud.sharedInstance(context).startPublishCDNStream(param);
        }
        publishUrl = url;
    }

    public void updateRemoteStream(int uid, boolean mute) {
        // The TRTC user id is the numeric uid as text, the same form startRemoteView uses.
        TRTCCloud.sharedInstance(context).muteRemoteAudio(String.valueOf(uid), mute);
    }

    public void snapshot(SnapshotListener listener) {
        // The snapshot's result goes to the listener's snapshotBack through a method reference.
        TRTCCloud.sharedInstance(context).snapshotVideo(null, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, listener::snapshotBack);
    }
}
