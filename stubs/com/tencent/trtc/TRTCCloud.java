// Stand-in for Tencent TRTC (com.tencent.trtc.TRTCCloud; native SDK and Tencent's cloud, not
// rebuilt). It keeps the room and CDN states and reports them as the real one does, on the main
// thread, to the listener set when each event is delivered: onEnterRoom with the time taken (or -1
// when the params lack an app id, user, signature or room), onExitRoom, and the mix and CDN results
// (-1 outside a room or without a URL). No remote user ever joins; nothing is captured or sent.
package com.tencent.trtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TRTCCloud {
    private static TRTCCloud instance;

    private final Handler main = new Handler(Looper.getMainLooper());
    private TRTCCloudListener listener;
    private TRTCCloudDef.TRTCParams room;
    private String cdnUrl;

    public static synchronized TRTCCloud sharedInstance(Context context) {
        if (instance == null) {
            instance = new TRTCCloud();
        }
        return instance;
    }

    public static synchronized void destroySharedInstance() {
        instance = null;
    }

    public void setListener(TRTCCloudListener listener) {
        this.listener = listener;
    }

    public void enterRoom(TRTCCloudDef.TRTCParams params, int scene) {
        final long began = SystemClock.uptimeMillis();
        final boolean ok = params.sdkAppId != 0 && params.roomId != 0
                && !TextUtils.isEmpty(params.userId) && !TextUtils.isEmpty(params.userSig);
        room = ok ? params : null;
        // The real SDK reports the time the network join took. Here the clock is read again only
        // when the event is delivered, so the result is just the posting delay. Math.max keeps it
        // at 1 or more: a delivery in the same millisecond gives 1, never 0.
        post(l -> l.onEnterRoom(ok ? Math.max(1, SystemClock.uptimeMillis() - began) : -1));
    }

    public void exitRoom() {
        if (room != null) {
            room = null;
            cdnUrl = null;
            post(l -> l.onExitRoom(0));
        }
    }

    public void setMixTranscodingConfig(TRTCCloudDef.TRTCTranscodingConfig config) {
        final boolean ok = room != null;
        post(l -> l.onSetMixTranscodingConfig(ok ? 0 : -1, ok ? "" : "not in a room"));
    }

    public void startPublishCDNStream(TRTCCloudDef.TRTCPublishCDNParam param) {
        final boolean ok = room != null && !TextUtils.isEmpty(param.url);
        cdnUrl = ok ? param.url : null;
        post(l -> l.onStartPublishCDNStream(ok ? 0 : -1, ok ? "" : "not in a room or no url"));
    }

    public void stopPublishCDNStream() {
        if (cdnUrl != null) {
            cdnUrl = null;
            post(l -> l.onStopPublishCDNStream(0, ""));
        }
    }

    /** No remote video is ever received here, so there is no frame to take. */
    public void snapshotVideo(String userId, int streamType, final TRTCCloudListener.TRTCSnapshotListener l) {
        main.post(() -> l.onSnapshotComplete(null));
    }

    // Capture, encoder, audio and remote-view settings: nothing is captured, encoded, played or drawn.
    public void enableCustomVideoCapture(boolean enable) {
    }

    public void sendCustomVideoData(TRTCCloudDef.TRTCVideoFrame frame) {
    }

    public void setVideoEncoderParam(TRTCCloudDef.TRTCVideoEncParam param) {
    }

    public void enableAudioEarMonitoring(boolean enable) {
    }

    public void startLocalAudio(int quality) {
    }

    public void stopLocalAudio() {
    }

    public void startRemoteView(String userId, int streamType, TXCloudVideoView view) {
    }

    public void stopRemoteView(String userId) {
    }

    public void muteRemoteAudio(String userId, boolean mute) {
    }

    public void callExperimentalAPI(String json) {
    }

    private interface Event {
        void deliver(TRTCCloudListener listener);
    }

    private void post(final Event event) {
        main.post(() -> {
            if (listener != null) {
                event.deliver(listener);
            }
        });
    }
}
