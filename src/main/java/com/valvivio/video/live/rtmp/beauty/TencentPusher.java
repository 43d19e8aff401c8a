/*
 * Wraps one TXLivePusher behind the StreamEngine interface as a single shared instance. initEngine
 * builds the pusher once, applies the fixed push configuration and installs a BeautyProcessor as
 * the video process listener. It also installs a push listener that passes a few events on to the
 * EngineLifecycle given through setLifecycle. Most other methods call the pusher directly, so
 * initEngine must have run first; isStreaming, getBeautyController and the frame setters check for
 * null instead. release stops pushing and preview and detaches the lifecycle and frame hooks but
 * keeps the pusher, so a later initEngine does not build a new one.
 */
package com.valvivio.video.live.rtmp.beauty;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.tencent.rtmp.ITXLivePushListener;
import com.tencent.rtmp.TXLiveBase;
import com.tencent.rtmp.TXLivePushConfig;
import com.tencent.rtmp.TXLivePusher;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.live.rtmp.callback.EffectCallback;
import com.valvivio.video.live.rtmp.callback.EngineLifecycle;
import com.valvivio.video.live.rtmp.callback.SnapshotListener;
import com.valvivio.video.live.rtmp.callback.StreamEngine;
import com.valvivio.video.live.trtc.BeautyFrameProvider;
import com.valvivio.video.utils.LogUtils;

import io.agora.rtc.mediaio.IVideoFrameConsumer;

public class TencentPusher implements StreamEngine {
    /**
     * Created eagerly when the class loads, and the constructor is private, so every caller shares
     * this pusher, its flags and its listener.
     */
    private static TencentPusher instance = new TencentPusher();
    private TXLivePusher pusher;

    /**
     * Receives onPushSuccess and onPushReconnect from the push event callback; it is null until
     * setLifecycle runs and again after release, so each use checks it first.
     */
    private EngineLifecycle pushListener;
    /**
     * Public and created together with the pusher; it stays null until initEngine runs.
     */
    public BeautyProcessor videoProcessor;

    /**
     * Target, ceiling and floor bitrates given to the config with automatic adjustment on, so the
     * pusher can move the rate between 800 and 1200 starting from 1000.
     */
    private final int videoBitrate = 1000;
    private final int maxVideoBitrate = 1200;
    private final int minVideoBitrate = 800;
    private final int videoFps = 15;
    private final int audioSampleRate = 48000;

    private TencentPusher() {
    }

    public static TencentPusher getInstance() {
        return instance;
    }

    @Override
    public EffectCallback getBeautyController() {
        if (videoProcessor != null) {
            return videoProcessor.effectListener;
        } else {
            return null;
        }
    }

    @Override
    public boolean isStreaming() {
        // Returns false before initEngine as well as whenever the pusher is not pushing.
        return pusher != null && pusher.isPushing();
    }

    @Override
    public void initEngine() {
        // This guard makes initEngine run its setup once: a second call keeps the existing pusher,
        // processor and listeners.
        if (pusher == null) {
            TXLiveBase.getInstance().setLicence(YZBApplication.getInstance().getApplicationContext(), "", "");
            pusher = new TXLivePusher(YZBApplication.getInstance().getApplicationContext());
            videoProcessor = new BeautyProcessor(YZBApplication.getInstance().getApplicationContext());
            // applyConfig reads pusher, so it can only run after the assignment above.
            applyConfig();
            pusher.setVideoProcessListener(videoProcessor);
            pusher.setPushListener(new ITXLivePushListener() {

                @Override
                public void onPushEvent(int event, Bundle param) {
                    // Only event 1002 reaches the lifecycle listener, as onPushSuccess, and only -1307 or
                    // -1313 reach it, as onPushReconnect. Every other event is only logged.
                    if (event == 1002) {
                        LogUtils.log("ssss", "推流成功");

                        if (pushListener != null) {
                            pushListener.onPushSuccess();
                        }
                    } else if (event == 1001) {
                        LogUtils.log("ssss", "已经成功连接到云端服务器");
                    } else if (event == -1301) {
                        LogUtils.log("ssss", "推流失败[打开摄像头失败]");
                    } else if (event == -1302) {
                        LogUtils.log("ssss", "推流失败[打开麦克风失败]");
                    } else if (event == -1307
                            || event == -1313) {
                        LogUtils.log("ssss", "推流失败[网络断开] startPusher 674");

                        if (pushListener != null) {
                            pushListener.onPushReconnect();
                        }
                    } else if (event == 1008) {
                        LogUtils.log("ssss", "编码器启动");
                    } else if (event == 1003) {
                        LogUtils.log("ssss", "已成功启动摄像头");
                    } else if (event == 1007) {
                        LogUtils.log("ssss", "首帧画面采集完成");
                    } else if (event == 1101) {
                        LogUtils.log("ssss", "上行网速不够用，建议提示用户改善当前的网络环境");
                    } else if (event == 3004) {
                        LogUtils.log("ssss", "RTMP 服务器主动断开，请检查推流地址的合法性或防盗链有效期");
                    } else {
                        LogUtils.log("ssss", "onPushEvent " + event);
                    }
                }

                @Override
                public void onNetStatus(Bundle status) {
                }
            });
        }
    }

    @Override
    public void setPreviewView(View view) {
        // Any other view type is ignored and no preview starts; pusher must already exist here.
        if (view instanceof TXCloudVideoView)
            pusher.startCameraPreview((TXCloudVideoView) view);
    }

    @Override
    public void setLifecycle(EngineLifecycle listener) {
        this.pushListener = listener;
    }

    /**
     * Public, but it uses pusher, so it must not be called before initEngine.
     */
    public void applyConfig() {
        // Each call builds a new config from these fixed values and passes it to setConfig, so
        // repeated calls give the same settings.
        TXLivePushConfig mTXCameraConfig = new TXLivePushConfig();
        mTXCameraConfig.setHomeOrientation(1);
        mTXCameraConfig.setTouchFocus(false);
        mTXCameraConfig.setEnableZoom(false);
        mTXCameraConfig.setLocalVideoMirrorType(0);
        mTXCameraConfig.setVideoEncoderXMirror(true);
        mTXCameraConfig.setVideoResolution(1);
        mTXCameraConfig.setVideoFPS(videoFps);
        mTXCameraConfig.setVideoBitrate(videoBitrate);
        mTXCameraConfig.setMaxVideoBitrate(maxVideoBitrate);
        mTXCameraConfig.setMinVideoBitrate(minVideoBitrate);
        mTXCameraConfig.setAutoAdjustBitrate(true);
        mTXCameraConfig.setAudioSampleRate(audioSampleRate);
        mTXCameraConfig.setAudioChannels(1);
        mTXCameraConfig.setCustomModeType(8);
        mTXCameraConfig.setHardwareAcceleration(2);
        mTXCameraConfig.enableVideoHardEncoderMainProfile(true);
        mTXCameraConfig.enableAudioEarMonitoring(true);
        pusher.setConfig(mTXCameraConfig);
    }

    @Override
    public void setMirror(boolean mirror) {
        pusher.setMirror(mirror);
    }

    @Override
    public void switchCamera() {
        pusher.switchCamera();
    }

    @Override
    public void toggleMute() {
        // muted is shared with setAudioEnabled, so after setAudioEnabled(false) a toggle flips
        // muted from true to false and sends setMute(false).
        muted = !muted;
        pusher.setMute(muted);
    }

    @Override
    public void setAudioEnabled(boolean enabled) {
        this.muted = !enabled;
        pusher.setMute(muted);
    }

    @Override
    public void setFlashOn(boolean on) {
        // Keeps torchOn in step so that a later toggleFlash flips from here; for example,
        // setFlashOn(true) followed by toggleFlash sends false.
        this.torchOn = on;
        pusher.turnOnFlashLight(on);
    }

    @Override
    public boolean isGlRender() {
        // Reports that this engine does not render through a GL surface; its preview goes to a
        // TXCloudVideoView instead.
        return false;
    }

    @Override
    public void toggleFlash() {
        torchOn = !torchOn;
        pusher.turnOnFlashLight(torchOn);
    }

    @Override
    public void takeSnapshot(final SnapshotListener listener) {
        // The bitmap goes straight to the listener without a null check, so listener must not be
        // null when the snapshot arrives.
        pusher.snapshot(new TXLivePusher.ITXSnapshotListener() {
            @Override
            public void onSnapshot(Bitmap bmp) {
                listener.snapshotBack(bmp);
            }
        });
    }

    @Override
    public void stopPush() {
        pusher.stopPusher();
    }

    @Override
    public void startPush(String path) {
        // The return value of startPusher is only logged and not reported to the caller.
        LogUtils.log("ssss", path + "    " + "推流返回值" + pusher.startPusher(path));
    }

    @Override
    public void setFrameConsumer(IVideoFrameConsumer consumer) {
        // Like setFrameProvider, a call made before initEngine is dropped and must be repeated
        // once the processor exists.
        if (videoProcessor != null) {
            videoProcessor.setFrameConsumer(consumer);
        }
    }

    @Override
    public void setFrameProvider(BeautyFrameProvider sink) {
        LogUtils.log("ssss", "tikTokBeauty.setTencentVideoFrameProvider");
        // Ignored before initEngine because the processor does not exist yet.
        if (videoProcessor != null) {
            videoProcessor.setFrameListener(sink);
        }
    }

    @Override
    public void release() {
        // Detached before stopping so that push events raised while shutting down no longer reach
        // the old lifecycle listener.
        pushListener = null;
        if (pusher != null){
            pusher.stopPusher();
            pusher.stopCameraPreview(false);
        }
        if (videoProcessor != null) {
            // Only the processor's hooks are cleared; the processor and pusher remain, so the
            // frame setters can attach new hooks without another initEngine.
            videoProcessor.frameListener = null;
            videoProcessor.frameConsumer = null;
        }
    }

    /**
     * This method, resume and stopPreview do nothing here; resolution comes from applyConfig, and
     * preview is started by setPreviewView and stopped by release.
     */
    @Override
    public void setPreviewSize(int width, int height) {

    }

    @Override
    public void resume() {
    }

    @Override
    public void stopPreview() {
    }

    /**
     * muted and torchOn hold the last state sent to the pusher by the mute and flash methods.
     */
    public boolean muted = false;
    public boolean torchOn = false;
    public boolean mirror = true;

}
