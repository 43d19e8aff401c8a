/*
 * Wraps one KSYStreamer behind StreamEngine as a single shared instance, with a BeautyFilter
 * inserted into the streamer's texture filter chain. initEngine sets resolution, frame rate,
 * encoding and bitrates once. It then installs info and error listeners that report success and
 * encode errors to the EngineLifecycle; for one error code they instead stop the stream and
 * restart it on the last URL after 500 ms. startPush records that URL for the restart. release
 * cancels a pending restart, stops streaming and preview and detaches the filter's hooks, while
 * stopPreview and resume pause and restart camera and audio capture.
 */
package com.valvivio.video.live.rtmp.ksy;

import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.view.View;

import com.ksyun.media.streamer.kit.KSYStreamer;
import com.ksyun.media.streamer.util.device.DeviceInfo;
import com.ksyun.media.streamer.util.device.DeviceInfoTools;
import com.ksyun.media.streamer.util.gles.GLRender;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.live.rtmp.callback.EffectCallback;
import com.valvivio.video.live.rtmp.callback.EngineLifecycle;
import com.valvivio.video.live.rtmp.callback.SnapshotListener;
import com.valvivio.video.live.rtmp.callback.StreamEngine;
import com.valvivio.video.live.trtc.BeautyFrameProvider;
import com.valvivio.video.utils.LogUtils;

import io.agora.rtc.mediaio.IVideoFrameConsumer;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class KsyPusher implements StreamEngine {
    private static KsyPusher instance = new KsyPusher();
    private KSYStreamer streamer;
    private String streamUrl;
    private EngineLifecycle pushListener;
    private BeautyFilter customFilter;
    /**
     * Set while a delayed restart is pending, so repeated -1007 errors schedule only one retry; it
     * is volatile because the error callback and the retry's main-thread completion both write it.
     */
    volatile boolean reconnecting;
    /**
     * Handle of the pending retry, set in onSubscribe, so that release can cancel the restart.
     */
    private volatile Disposable retryDisposable;
    public boolean muted = false;
    public boolean torchOn = false;
    public boolean frontMirror = true;
    /**
     * These values are applied in initEngine after the encoder branch, so they replace whichever
     * bitrate that branch set.
     */
    private final int videoBitrate = 1000;
    private final int maxVideoBitrate = 1200;
    private final int minVideoBitrate = 800;
    private final int videoFps = 15;
    private final int audioSampleRate = 48000;


    public static KsyPusher getInstance(){
        return instance;
    }
    private KsyPusher() {
    }
    @Override
    public void initEngine() {
        // This guard makes initEngine run its setup once; a second call keeps the existing
        // streamer, filter and listeners.
        if (streamer == null) {
            streamer = new KSYStreamer(YZBApplication.getInstance().getApplicationContext());
            streamer.setTargetResolution(2);
            streamer.setPreviewResolution(2);
            streamer.setPreviewFps(videoFps);
            streamer.setTargetFps(videoFps);
            streamer.setFrontCameraMirror(true);
            // The result of isH264Supported decides which encode method is set last.
            if (isH264Supported()) {
                streamer.setEncodeMethod(2);
                streamer.setVideoKBitrate(800, 1200, 500);
                streamer.setEncodeMethod(3);
            } else {
                streamer.setEncodeMethod(3);
                streamer.setVideoKBitrate(700, 1000, 400);
                streamer.setEncodeMethod(2);
            }

            streamer.setVideoKBitrate(videoBitrate,maxVideoBitrate,minVideoBitrate);
            streamer.setAudioSampleRate(audioSampleRate);
            streamer.setAudioEncodeProfile(1);
            streamer.setAudioKBitrate(48);
            // The filter is built against this streamer's GL render once, kept across release, and
            // added to the filter chain before any preview starts.
            if (customFilter == null) {
                customFilter = new BeautyFilter(YZBApplication.getInstance().getApplicationContext(), streamer.getGLRender());
            }
            streamer.getImgTexFilterMgt().addFilter(customFilter);

            streamer.setOnInfoListener(new KSYStreamer.OnInfoListener() {
                @Override
                public void onInfo(int i, int i1, int i2) {
                    LogUtils.log("ssss", " onInfo i = " + i + " i1 = " + i1 + " i2 =" + i2);
                    // Only info code 0 is passed on, as onPushSuccess; every other code is only
                    // logged.
                    if (i == 0){
                        if (pushListener != null){
                            pushListener.onPushSuccess();
                        }
                    }
                }
            });

            streamer.setOnErrorListener(new KSYStreamer.OnErrorListener() {
                @Override
                public void onError(int i, int i1, int i2) {
                    LogUtils.log("ssss", "onError i = " + i + " i1 = " + i1 + " i2 =" + i2);
                    switch (i) {
                        // These codes end the session through onEncodeError(). Code -1007 retries
                        // instead, and any other code is only logged.
                        case -2005:
                        case -2003:
                        case -1011:
                        case -1008:
                            if (pushListener != null) {
                                pushListener.onEncodeError();
                            }
                            break;
                        case -1007:
                            // stop the stream, then restart it with the last URL after a short delay
                            if (!reconnecting) {
                                reconnecting = true;
                                LogUtils.log("ssss", "disposable == null");
                                // onSubscribe runs right away at subscription and stops the
                                // stream. The empty item is then delayed 500 ms on an io scheduler
                                // and delivered on the main thread, where onComplete restarts the
                                // stream. For example, an error at time 0 stops the stream at
                                // once, and the stream restarts at about 500 ms.
                                Observable.just("")
                                        .delay(500L, TimeUnit.MILLISECONDS)
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Observer<String>() {
                                            @Override
                                            public void onSubscribe(Disposable d) {
                                                // Stored so that release can dispose it, which keeps
                                                // onComplete, and so the restart, from running.
                                                retryDisposable = d;
                                                stopPush();
                                            }

                                            @Override
                                            public void onNext(String s) {

                                            }

                                            @Override
                                            public void onError(Throwable e) {

                                            }

                                            @Override
                                            public void onComplete() {
                                                // Cleared before startPush so that a -1007 raised by
                                                // the new attempt can schedule another retry.
                                                reconnecting = false;
                                                startPush(streamUrl);
                                            }
                                        });
                            }
                            break;
                        default:
                            break;
                    }
                }
            });
        }
    }

    @Override
    public void setPreviewSize(int width, int height) {
        // Needs initEngine first; it sets an explicit width and height in place of the preset
        // chosen in initEngine.
        streamer.setPreviewResolution(width, height);
    }

    @Override
    public void setPreviewView(View view) {
        // Only a GLSurfaceView attaches the display and starts the camera preview; any other view
        // is ignored.
        if (view instanceof GLSurfaceView) {
            streamer.setDisplayPreview((GLSurfaceView) view);
            streamer.startCameraPreview();
        }
    }

    @Override
    public void takeSnapshot(final SnapshotListener listener) {
        streamer.requestScreenShot(new GLRender.ScreenShotListener() {
            @Override
            public void onBitmapAvailable(Bitmap bitmap) {
                // A null listener is allowed here, and the bitmap is then dropped.
                if (listener != null) {
                    listener.snapshotBack(bitmap);
                }
            }
        });
    }

    @Override
    public EffectCallback getBeautyController() {
        // Null until initEngine has created the filter.
        if (customFilter != null) {
            LogUtils.log("ssss", "imgTexCustomFilter != null");
            return customFilter.effectCallback;
        } else {
            LogUtils.log("ssss", "imgTexCustomFilter == null");
            return null;
        }
    }

    @Override
    public boolean isStreaming() {
        // Returns false before initEngine as well as whenever the streamer is not streaming.
        return streamer != null && streamer.isStreaming();
    }

    @Override
    public void setLifecycle(EngineLifecycle listener) {
        this.pushListener = listener;
    }
    @Override
    public void setMirror(boolean mirror){
        streamer.setFrontCameraMirror(mirror);
    }

    @Override
    public void switchCamera() {
        streamer.switchCamera();
    }

    @Override
    public void toggleMute() {
        // muted is shared with setAudioEnabled, so after setAudioEnabled(false) a toggle unmutes:
        // muted goes from true to false.
        muted = !muted;
        streamer.setMuteAudio(muted);
    }

    @Override
    public void setAudioEnabled(boolean enabled) {
        muted = !enabled;
        streamer.setMuteAudio(muted);
    }
    @Override
    public void setFlashOn(boolean on) {
        torchOn = on;
        // Keeps torchOn in step so that a later toggleFlash flips from the state set here.
        streamer.toggleTorch(on);
    }

    @Override
    public void toggleFlash() {
        torchOn = !torchOn;
        streamer.toggleTorch(torchOn);
    }

    @Override
    public void stopPush() {
        LogUtils.log("ssss", " ksyStreamer.stopStream();");
        // The -1007 retry also calls this, and it later restarts with streamUrl, so streamUrl is
        // left unchanged here.
        streamer.stopStream();
    }

    @Override
    public void startPush(String path) {
        // Stored before starting so that the -1007 retry can restart on the same URL; the result
        // of startStream is only logged.
        streamUrl = path;
        streamer.setUrl(path);
        LogUtils.log("ssss", path + "    " + "推流返回值 " + streamer.startStream());
    }

    @Override
    public boolean isGlRender() {
        // Tells callers that this engine renders through GL, which matches setPreviewView
        // accepting only a GLSurfaceView.
        return true;
    }

    @Override
    public void setFrameConsumer(IVideoFrameConsumer consumer) {
        // Ignored before initEngine because the filter does not exist yet, so call it again once
        // the preview has started.
        if (customFilter != null) {
            LogUtils.log("ssss", "    imgTexCustomFilter.mIVideoFrameConsumer = mIVideoFrameConsumer");
            // The filter reads this field directly, so a new consumer takes effect without
            // rebuilding the filter.
            customFilter.frameConsumer = consumer;
        }
    }

    @Override
    public void setFrameProvider(BeautyFrameProvider sink) {
        if (customFilter != null) {
            // Like setFrameConsumer, a call made before initEngine is dropped because the filter
            // is still null.
            customFilter.frameSink = sink;
        }
    }

    private boolean isH264Supported() {
        // Returns true only when device info is available and its encode_h264 flag equals 1;
        // missing info yields false.
        DeviceInfo deviceInfo = DeviceInfoTools.getInstance().getDeviceInfo();
        boolean ret = false;
        if (deviceInfo != null) {
            ret = (deviceInfo.encode_h264 == 1) ? true : ret;
        }
        return ret;
    }
    @Override
    public void release() {
        // Cleared first so that no success or error callback raised during shutdown reaches the
        // old listener.
        pushListener = null;
        if (retryDisposable != null) {
            // Disposing here stops a pending retry from calling startPush after release.
            retryDisposable.dispose();
            retryDisposable = null;
        }
        // Reset so that a later -1007 can schedule a retry even if one was cancelled just above.
        reconnecting = false;
        if (streamer != null){
            streamer.stopStream();
            streamer.stopCameraPreview();
        }
        if (customFilter != null) {
            // The filter object itself is kept for reuse; its release is called and both frame
            // hooks are cleared.
            customFilter.release();
            customFilter.frameSink = null;
            customFilter.frameConsumer = null;
        }
    }

    @Override
    public void resume() {
        if (streamer != null) {
            // Reverses stopPreview: the camera preview restarts, the streamer resumes, and real
            // audio capture replaces the dummy source.
            streamer.startCameraPreview();
            streamer.onResume();
            streamer.setUseDummyAudioCapture(false);
        }
    }

    @Override
    public void stopPreview() {
        if (streamer != null) {
            // Switches to dummy audio capture while paused, and resume switches back.
            streamer.onPause();
            streamer.setUseDummyAudioCapture(true);
            streamer.stopCameraPreview();
        }
    }
}
