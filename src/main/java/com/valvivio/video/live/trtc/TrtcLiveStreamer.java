/*
 * Adapts the TRTC SDK to the app's LiveStreamEngine contract for a host broadcast. init sets up
 * the shared TRTCCloud for custom video capture and local audio. setChannelId and then joinChannel
 * enter a room, sendVideoFrame pushes frames the caller supplies, and startPublish relays the room
 * to a CDN URL. SDK callbacks arrive through one TRTCCloudListener, which tracks a single remote
 * user id, forwards events to the attached LiveEventListener, and sends one of three cloud-mix
 * layouts: host alone, host and remote side by side, or host full-screen with the remote kept at
 * 1x1. trtcCloud is null before init and after leaveChannel or destroy, so calls that use it need
 * init first.
 */
package com.valvivio.video.live.trtc;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.SurfaceView;

import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;
import com.valvivio.video.live.engine.LiveEventListener;
import com.valvivio.video.live.engine.LiveStreamEngine;
import com.valvivio.video.live.rtmp.callback.SnapshotListener;
import com.valvivio.video.prefs.AppPreferences;
import com.valvivio.video.utils.LogUtils;

import io.agora.rtc.live.LiveTranscoding;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class TrtcLiveStreamer extends LiveStreamEngine {
    private TRTCCloud trtcCloud;
    /**
     * Set only by setChannelId and 0 until then; it is sent as the TRTC room id and, as a string,
     * as the room id of every mix user.
     */
    private int roomId;
    /**
     * The one remote user used for views, mute, mixing and snapshots; each remote entry overwrites
     * it, and it is cleared when that user leaves or on leaveChannel.
     */
    private String remoteUserId;

    public TrtcLiveStreamer(Context context) {
        super(context);
        engineName = "trtc";
        available = true;
    }

    @Override
    public void init(int profile) {
        super.init(profile);
        // The SDK object is a shared singleton, so leaveChannel and destroy release it with
        // destroySharedInstance and then null the field.
        trtcCloud = TRTCCloud.sharedInstance(context);
        // Routes every SDK callback handled in listener below to this engine; leaveChannel
        // detaches it before releasing the instance.
        trtcCloud.setListener(listener);
        // With custom capture on, the video the SDK sends comes from sendCustomVideoData, which
        // sendVideoFrame calls.
        trtcCloud.enableCustomVideoCapture(true);
        TRTCCloudDef.TRTCVideoEncParam encParam = new TRTCCloudDef.TRTCVideoEncParam();
        encParam.videoResolution = 110;
        // Uses the 1000 kbps and 15 fps constants declared below; startPublish reapplies the same
        // values as literals.
        encParam.videoBitrate = videoBitrate;
        encParam.videoFps = frameRate;
        encParam.videoResolutionMode = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_MODE_PORTRAIT;
        trtcCloud.setVideoEncoderParam(encParam);
        trtcCloud.enableAudioEarMonitoring(true);
        trtcCloud.startLocalAudio(2);

    }

    @Override
    public void sendVideoFrame(TRTCCloudDef.TRTCVideoFrame data) {
        // Needs init first; before init or after leaveChannel or destroy, trtcCloud is null and
        // this throws NullPointerException.
        trtcCloud.sendCustomVideoData(data);
    }

    @Override
    public void joinChannel(final String userSig, final String channel, final long uid) {
        // The channel and uid arguments do not reach TRTC; the room comes from an earlier
        // setChannelId and the user id from preferences.
        super.joinChannel(userSig, channel, uid);
        final TRTCCloudDef.TRTCParams trtcParams = new TRTCCloudDef.TRTCParams();
        // Falls back to 0 when the preference is unset.
        trtcParams.sdkAppId = AppPreferences.getInstance().getInt("tencent_sdk_app_id", 0);
        LogUtils.log("ssss", "sdkAppId " + trtcParams.sdkAppId);
        trtcParams.userId = AppPreferences.getInstance().getUserId();
        LogUtils.log("ssss", "userId " + trtcParams.userId);
        trtcParams.roomId = roomId;
        LogUtils.log("ssss", "trtcParams.userSig " + trtcParams.userSig);
        LogUtils.log("ssss", "trtcParams.userSig " + (TextUtils.isEmpty(userSig) ? "empty" : "set"));
        trtcParams.userSig = userSig;
        // Always joins as anchor so the local custom video is published.
        trtcParams.role = TRTCCloudDef.TRTCRoleAnchor;
        // Gain control and noise suppression are switched on before every room entry.
        enableAudioAgc(true);
        enableAudioAns(true);
        // Completion is reported asynchronously through onEnterRoom.
        trtcCloud.enterRoom(trtcParams, 1);

    }

    @Override
    public void setChannelId(long channelId) {
        LogUtils.log("ssss", "设置房间id " + channelId);
        // The narrowing cast keeps only the low 32 bits: 4294967297 becomes 1, and 2147483648
        // becomes -2147483648.
        this.roomId = (int) channelId;
    }

    @Override
    public void addEventListener(LiveEventListener listener) {
        LogUtils.log("ssss", "trc manager addEventListener");
        // Only one listener is held, so adding one replaces any earlier one.
        this.eventListener = listener;
    }

    @Override
    public void removeEventListener(LiveEventListener listener) {
        LogUtils.log("ssss", "trc manager removeEventListener");
        // Clears the listener whichever one is passed.
        this.eventListener = null;
    }

    @Override
    public void setMixEnabled(boolean enabled) {
        // Read only when a remote user joins or a CDN publish starts; changing it does not resend
        // the current layout.
        mixEnabled = enabled;
    }

    /**
     * Every callback checks this for null before forwarding, so events that arrive with no
     * listener attached are dropped.
     */
    LiveEventListener eventListener;

    private boolean mixEnabled = false;
    private boolean audioEnabled = false;
    private final int videoBitrate = 1000;
    private final int bitrateMax = 1200;
    private final int bitrateMin = 800;
    private final int frameRate = 15;
    private final int audioSampleRate = 48000;
    private final int audioBitrate = 48;

    TRTCCloudListener listener = new TRTCCloudListener() {
        @Override
        public void onRemoteUserEnterRoom(String userId) {

            super.onRemoteUserEnterRoom(userId);
            LogUtils.log("ssss", " onRemoteUserEnterRoom : " + userId + " , ");
            if (eventListener != null) {
                // The id is stored only while a listener is attached; without one, no remote is
                // tracked and no layout is sent.
                remoteUserId = userId;
                // parseInt requires the string user id to be a decimal integer; any other id
                // throws NumberFormatException out of the callback.
                eventListener.onUserJoined(Integer.parseInt(userId), 0);
                // mixEnabled selects the side-by-side mix; otherwise the host stays full-screen
                // and the remote is kept in the mix at 1x1.
                if (mixEnabled) {
                    setLayout();
                } else {
                    setLayoutSolo(true);
                }
            }
        }

        @Override
        public void onEnterRoom(long result) {
            super.onEnterRoom(result);
            LogUtils.log("ssss", " onEnterRoom :  加入房间成功" + (eventListener == null));
            if (eventListener != null) {
                // The result argument is not passed on; the listener gets an empty channel name
                // and zeros.
                eventListener.onJoinChannelSuccess("", 0L, 0);
            }
        }

        @Override
        public void onRemoteUserLeaveRoom(String userId, int reason) {
            super.onRemoteUserLeaveRoom(userId, reason);
            LogUtils.log("ssss", reason + " onRemoteUserLeaveRoom :  " + userId);
            // Only the tracked user reverts the mix to the host alone; any other user who leaves
            // is still reported but the layout is unchanged.
            if (TextUtils.equals(userId, remoteUserId)) {
                remoteUserId = null;
                setLayoutSelf();
            }
            if (eventListener != null) {
                eventListener.onUserOffline(Integer.parseInt(userId), reason);
            }
        }

        @Override
        public void onFirstVideoFrame(String userId, int streamType, int width, int height) {
            super.onFirstVideoFrame(userId, streamType, width, height);
            LogUtils.log("ssss", " onFirstVideoFrame :  " + userId);
            // First frames from users other than the tracked remote are ignored.
            if (TextUtils.equals(userId, remoteUserId)) {
                if (eventListener != null) {
                    eventListener.onFirstRemoteVideoFrame();
                }
            }
        }

        @Override
        public void onConnectionLost() {
            super.onConnectionLost();
            LogUtils.log("ssss", " onConnectionLost :  onConnectionLost");
            if (eventListener != null) {
                eventListener.onConnectionLost();
            }
        }

        @Override
        public void onSetMixTranscodingConfig(int errCode, String errMsg) {
            super.onSetMixTranscodingConfig(errCode, errMsg);
            // The mix result is only logged and not forwarded to the listener.
            LogUtils.log("sssss ", errCode + " onSetMixTranscodingConfig " + errMsg);
        }

        @Override
        public void onStartPublishCDNStream(int errCode, String errMsg) {
            super.onStartPublishCDNStream(errCode, errMsg);
            LogUtils.log("sssss ", errCode + " onStartPublishCDNStream " + errMsg);
            // Runs whatever errCode is: with no tracked remote the mix is the host alone;
            // otherwise it follows mixEnabled, as on remote entry.
            if (TextUtils.isEmpty(remoteUserId)) {
                setLayoutSelf();
            } else {
                if (mixEnabled) {
                    setLayout();
                } else {
                    setLayoutSolo(true);
                }
            }
        }

        @Override
        public void onStopPublishCDNStream(int errCode, String errMsg) {
            super.onStopPublishCDNStream(errCode, errMsg);
            LogUtils.log("sssss ", errCode + " onStopPublishCDNStream " + errMsg);
            if (eventListener != null) {
                eventListener.onPublishStopped();
            }
        }
    };


    /**
     * Builds a 540x960 mix with both streams as 270x351 tiles at y=192, so they cover rows 192 to
     * 542 and split the width at x=270 (host 0 to 269, remote 270 to 539). The remote tile takes
     * remoteUserId as it stands at call time.
     */
    public void setLayout() {
        LogUtils.log("ssss", "setLayout 开始  混流   ");
        final TRTCCloudDef.TRTCTranscodingConfig config = new TRTCCloudDef.TRTCTranscodingConfig();
        config.videoWidth = 540;
        config.videoHeight = 960;
        config.videoGOP = 2;
        config.videoFramerate = 15;
        config.videoBitrate = 1000;
        config.audioSampleRate = 48000;
        config.audioBitrate = 48;
        config.audioChannels = 1;
        config.mode = 1;
        config.mixUsers = new ArrayList<>();
        config.backgroundImage = "168";
        // Local and remote streams side by side
        TRTCCloudDef.TRTCMixUser selfMixUser = new TRTCCloudDef.TRTCMixUser();
        selfMixUser.userId = AppPreferences.getInstance().getUserId();
        selfMixUser.roomId = roomId + "";
        selfMixUser.streamType = TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG;
        selfMixUser.zOrder = 1;
        selfMixUser.x = 0;
        selfMixUser.y = 192;
        selfMixUser.width = 270;
        selfMixUser.height = 351;
        config.mixUsers.add(selfMixUser);
        TRTCCloudDef.TRTCMixUser remoteMixUser = new TRTCCloudDef.TRTCMixUser();
        remoteMixUser.userId = remoteUserId;
        remoteMixUser.roomId = roomId + "";
        remoteMixUser.streamType = TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG;
        // The higher zOrder puts the remote above the host where they overlap; in this layout the
        // tiles do not overlap.
        remoteMixUser.zOrder = 2;
        remoteMixUser.x = 270;
        remoteMixUser.y = 192;
        remoteMixUser.width = 270;
        remoteMixUser.height = 351;
        config.mixUsers.add(remoteMixUser);
        trtcCloud.setMixTranscodingConfig(config);
    }

    /**
     * The host fills the whole 540x960 canvas. When mix is true, the remote stays in the mix as a
     * 1x1 tile at the top-left above the host. When mix is false, only the host is mixed, which is
     * what muteRemoteAudio sends on mute.
     */
    public void setLayoutSolo(boolean mix) {
        LogUtils.log("ssss", "setLayoutSolo 开始  混流   ");
        final TRTCCloudDef.TRTCTranscodingConfig config = new TRTCCloudDef.TRTCTranscodingConfig();
        config.videoWidth = 540;
        config.videoHeight = 960;
        config.videoGOP = 2;
        config.videoFramerate = 15;
        config.videoBitrate = 1000;
        config.audioSampleRate = 48000;
        config.audioBitrate = 48;
        config.audioChannels = 1;
        config.mode = 1;
        config.mixUsers = new ArrayList<>();
        TRTCCloudDef.TRTCMixUser selfMixUser = new TRTCCloudDef.TRTCMixUser();
        selfMixUser.userId = AppPreferences.getInstance().getUserId();
        selfMixUser.roomId = roomId + "";
        selfMixUser.streamType = TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG;
        selfMixUser.zOrder = 1;
        selfMixUser.x = 0;
        selfMixUser.y = 0;
        selfMixUser.width = 540;
        selfMixUser.height = 960;
        config.mixUsers.add(selfMixUser);
        if (mix) {
            // Remote stream stays in the mix at 1x1 size
            TRTCCloudDef.TRTCMixUser remoteMixUser = new TRTCCloudDef.TRTCMixUser();
            remoteMixUser.userId = remoteUserId;
            remoteMixUser.roomId = roomId + "";
            remoteMixUser.streamType = TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG;
            remoteMixUser.zOrder = 2;
            remoteMixUser.x = 0;
            remoteMixUser.y = 0;
            remoteMixUser.width = 1;
            remoteMixUser.height = 1;
            config.mixUsers.add(remoteMixUser);
        }
        trtcCloud.setMixTranscodingConfig(config);
    }

    /**
     * Produces the same mix as setLayoutSolo(false); it is sent when no remote is tracked or when
     * the tracked remote leaves.
     */
    public void setLayoutSelf() {
        LogUtils.log("ssss", "setLayoutS 开始  混流   ");
        final TRTCCloudDef.TRTCTranscodingConfig config = new TRTCCloudDef.TRTCTranscodingConfig();
        config.videoWidth = 540;
        config.videoHeight = 960;
        config.videoGOP = 2;
        config.videoFramerate = 15;
        config.videoBitrate = 1000;
        config.audioSampleRate = 48000;
        config.audioBitrate = 48;
        config.audioChannels = 1;
        config.mode = 1;
        config.mixUsers = new ArrayList<>();
        TRTCCloudDef.TRTCMixUser selfMixUser = new TRTCCloudDef.TRTCMixUser();
        selfMixUser.userId = AppPreferences.getInstance().getUserId();
        selfMixUser.roomId = roomId + "";
        selfMixUser.streamType = TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG;
        selfMixUser.zOrder = 1;
        selfMixUser.x = 0;
        selfMixUser.y = 0;
        selfMixUser.width = 540;
        selfMixUser.height = 960;
        config.mixUsers.add(selfMixUser);
        trtcCloud.setMixTranscodingConfig(config);
    }

    @Override
    public void setupRemoteVideo(TXCloudVideoView remoteView, int uid) {
        // The uid argument is ignored and the view binds to the tracked remote, so this needs
        // onRemoteUserEnterRoom to have stored that id.
        trtcCloud.startRemoteView(remoteUserId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, remoteView);
    }

    @Override
    public void muteRemoteAudio(int uid, boolean mute) {
        // Muting drops the remote from the mix entirely; unmuting restores the side-by-side layout
        // whether or not mixEnabled is set. The uid argument is ignored.
        trtcCloud.muteRemoteAudio(remoteUserId, mute);
        if (mute) {
            setLayoutSolo(false);
        } else {
            setLayout();
        }
    }

    @Override
    public SurfaceView createRendererView(Context context) {
        // Remote video here renders into a TXCloudVideoView through the other setupRemoteVideo, so
        // no SurfaceView is created.
        return null;
    }

    @Override
    public void setupRemoteVideo(SurfaceView remoteView, int uid, int renderMode) {

    }

    @Override
    public void startPublish(String url) {
        // Reapplies the same encoder values as init before the CDN relay starts.
        TRTCCloudDef.TRTCVideoEncParam encParam = new TRTCCloudDef.TRTCVideoEncParam();
        encParam.videoResolution = 110;
        encParam.videoBitrate = 1000;
        encParam.videoFps = 15;
        encParam.videoResolutionMode = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_MODE_PORTRAIT;
        trtcCloud.setVideoEncoderParam(encParam);
        LogUtils.log("ssss", " 推流地址 " + url);
        TRTCCloudDef.TRTCPublishCDNParam params = new TRTCCloudDef.TRTCPublishCDNParam();
        // The app id and biz id come from preferences and default to 0 when unset.
        int i = AppPreferences.getInstance().getInt("tencent_app_id", 0);
        params.appId = i;
        params.bizId = AppPreferences.getInstance().getInt("tencent_biz_id", 0);
        params.url = url;
        // The outcome arrives in onStartPublishCDNStream, which then sends the mix layout.
        trtcCloud.startPublishCDNStream(params);

    }

    @Override
    public void stopPublish(String url) {
        // The url argument is ignored; onStopPublishCDNStream later notifies the listener.
        trtcCloud.stopPublishCDNStream();
    }

    @Override
    public void setLocalAudioEnabled(boolean enabled) {
        if (enabled) {
            trtcCloud.startLocalAudio(2);
        } else {
            trtcCloud.stopLocalAudio();
        }
    }

    @Override
    public void leaveChannel(boolean showLog) {
        // super runs even if the SDK is already released; the null check then makes repeated calls
        // return early.
        super.leaveChannel(showLog);
        if (trtcCloud == null) {
            return;
        }
        LogUtils.log("ssss", "tencent leaveChannel");
        // Stops the remote view, the CDN relay and local audio while still in the room. It then
        // exits, detaches the listener and releases the shared instance.
        trtcCloud.stopRemoteView(remoteUserId);
        remoteUserId = null;
        trtcCloud.stopPublishCDNStream();
        trtcCloud.stopLocalAudio();
        trtcCloud.exitRoom();
        trtcCloud.setListener(null);
        trtcCloud.destroySharedInstance();
        trtcCloud = null;
    }

    @Override
    public void prepare() {

    }

    @Override
    public void setVideoSize(int width, int height) {

    }

    @Override
    public long getLocalUid() {
        // Always 0; TRTC identifies the local user by the string id from preferences.
        return 0;
    }

    @Override
    public void setTimestamp(long ts) {

    }

    @Override
    public void setLocalVideoEnabled(boolean enabled) {

    }

    @Override
    public void setSpeakerEnabled(boolean enabled) {

    }

    @Override
    public void setFrontCamera(boolean front) {

    }

    @Override
    public void setAudioEnabled(boolean enabled) {
        audioEnabled = enabled;
    }

    @Override
    public void setLiveTranscoding(LiveTranscoding transcoding) {
    }

    @Override
    public void snapshot(SnapshotListener snapshotListener) {
        // Captures the tracked remote stream, not the local one; the listener is null-checked only
        // when the bitmap arrives.
        trtcCloud.snapshotVideo(remoteUserId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, new TRTCCloudListener.TRTCSnapshotListener() {
            @Override
            public void onSnapshotComplete(Bitmap bitmap) {
                if (snapshotListener != null) {
                    snapshotListener.snapshotBack(bitmap);
                }
            }
        });
    }

    // Toggles automatic gain control through TRTC's experimental API
    public void enableAudioAgc(boolean mix) {
        // For true this sends {"api":"enableAudioAGC","params":{"enable":1,"level":"30"}}; false
        // sends enable 0 with the same level string.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("api", "enableAudioAGC");
            JSONObject paramsonObj = new JSONObject();
            paramsonObj.put("enable", mix ? 1 : 0);
            paramsonObj.put("level", "30");
            jsonObject.put("params", paramsonObj);
            trtcCloud.callExperimentalAPI(jsonObject.toString());
        } catch (JSONException e1) {
            // A JSON error skips the experimental call and only prints the stack trace.
            e1.printStackTrace();
        }
    }

    // Toggles noise suppression through TRTC's experimental API
    public void enableAudioAns(boolean mix) {
        // Same JSON shape as enableAudioAgc, with the api name enableAudioANS.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("api", "enableAudioANS");
            JSONObject paramsonObj = new JSONObject();
            paramsonObj.put("enable", mix ? 1 : 0);
            paramsonObj.put("level", "30");
            jsonObject.put("params", paramsonObj);
            trtcCloud.callExperimentalAPI(jsonObject.toString());
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    @Override
    public void destroy() {
        // Unlike leaveChannel, this does not exit the room or stop publishing; it only releases
        // the shared instance if it is still held, so after leaveChannel only super runs.
        super.destroy();
        if (trtcCloud != null) {
            trtcCloud.destroySharedInstance();
            trtcCloud = null;
        }
    }
}
