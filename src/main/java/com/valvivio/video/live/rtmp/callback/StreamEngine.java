/*
 * Declares what a live-push engine provides: preview sizing and view, camera, flash, mirror and
 * audio control, pushing to a stream path with lifecycle callbacks, snapshots, and setters for an
 * external frame provider and IVideoFrameConsumer. getBeautyController exposes the engine's
 * EffectCallback so the beauty panel can drive its effects.
 */
package com.valvivio.video.live.rtmp.callback;

import android.view.View;

import com.valvivio.video.live.trtc.BeautyFrameProvider;

import io.agora.rtc.mediaio.IVideoFrameConsumer;

public interface StreamEngine {
    void setPreviewSize(int width, int height);

    void setPreviewView(View v);

    void setFrameProvider(BeautyFrameProvider provider);

    void setLifecycle(EngineLifecycle listener);

    void takeSnapshot(SnapshotListener listener);

    void setFrameConsumer(IVideoFrameConsumer consumer);

    void startPush(String path);

    void setMirror(boolean mirror);

    /** Mutes the microphone when {@code enabled} is false. */
    void setAudioEnabled(boolean enabled);

    boolean isStreaming();

    void setFlashOn(boolean on);

    boolean isGlRender();

    void initEngine();

    void switchCamera();

    void toggleMute();

    void toggleFlash();

    void stopPush();

    void release();

    void resume();

    void stopPreview();

    EffectCallback getBeautyController();
}
