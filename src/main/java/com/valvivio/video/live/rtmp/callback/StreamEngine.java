package com.valvivio.video.live.rtmp.callback;

import android.view.View;

import com.valvivio.video.live.trtc.BeautyFrameProvider;

import io.agora.rtc.mediaio.IVideoFrameConsumer;

/**
 * Common contract of the push engines returned by RtmpEngineSelector, so callers work the same
 * whichever vendor is active.
 */
public interface StreamEngine {
    void setSize(int width, int height);

    void setPreviewView(View v);

    void setFrameSink(BeautyFrameProvider provider);

    void setLifecycleListener(EngineLifecycle listener);

    void setSnapshotListener(SnapshotListener listener);

    void setFrameConsumer(IVideoFrameConsumer consumer);

    void setResourcePath(String path);

    void setBeautyEnabled(boolean enabled);

    void setMirror(boolean mirror);

    boolean isStreaming();

    void setMuted(boolean mute);

    boolean isMuted();

    void startPreview();

    void stopPreview();

    void switchCamera();

    void startStreaming();

    void stopStreaming();

    void release();

    void pause();

    void resume();

    /**
     * Returns the sink the effect panel sends its beauty settings to.
     */
    EffectCallback getEffectCallback();
}
