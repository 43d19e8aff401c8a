// Stand-in for Tencent LiteAV's pusher (com.tencent.rtmp.TXLivePusher; camera, encoder and RTMP in
// native code, not rebuilt). It keeps the preview and push states and reports the events a real
// one sends, on the main thread: 1003 (camera opened) when the preview starts, 1001 (connected) and
// 1002 (push begun) when pushing starts to the URL given. Nothing is captured, encoded or sent.
package com.tencent.rtmp;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePusher {
    public static final int PUSH_EVT_CONNECT_SUCC = 1001;
    public static final int PUSH_EVT_PUSH_BEGIN = 1002;
    public static final int PUSH_EVT_OPEN_CAMERA_SUCC = 1003;

    public interface VideoCustomProcessListener {
        int onTextureCustomProcess(int textureId, int width, int height);

        void onDetectFacePoints(float[] points);

        void onTextureDestoryed();
    }

    public interface ITXSnapshotListener {
        void onSnapshot(Bitmap bmp);
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * Only onTextureDestoryed is ever called here; with no camera frames, onTextureCustomProcess
     * and onDetectFacePoints never are, while the real pusher calls onTextureCustomProcess for
     * each frame.
     */
    private VideoCustomProcessListener processListener;
    /**
     * onNetStatus is never sent here, while the real pusher reports its network status about every
     * two seconds.
     */
    private ITXLivePushListener pushListener;
    private TXCloudVideoView preview;
    private boolean pushing;

    public TXLivePusher(Context context) {
    }

    public void setVideoProcessListener(VideoCustomProcessListener listener) {
        processListener = listener;
    }

    public void setPushListener(ITXLivePushListener listener) {
        pushListener = listener;
    }

    // Camera, encoder and audio settings: there is no camera, encoder or microphone here.
    public void setConfig(TXLivePushConfig config) {
    }

    public void setMirror(boolean mirror) {
    }

    public void switchCamera() {
    }

    public void setMute(boolean mute) {
    }

    public void startCameraPreview(TXCloudVideoView view) {
        if (preview == null) {
            preview = view;
            event(PUSH_EVT_OPEN_CAMERA_SUCC);
        }
    }

    /** Stops the preview; the GL context that frames were processed in goes with it. */
    public void stopCameraPreview(boolean clearLastFrame) {
        if (preview != null) {
            preview = null;
            if (processListener != null) {
                processListener.onTextureDestoryed();
            }
        }
    }

    /** There is no torch on a stand-in camera: the request fails. */
    public boolean turnOnFlashLight(boolean enable) {
        return false;
    }

    /** Answers with a blank frame of the preview's size while previewing (no camera), else null. */
    public void snapshot(final ITXSnapshotListener listener) {
        final Bitmap shot = preview != null && preview.getWidth() > 0 && preview.getHeight() > 0
                ? Bitmap.createBitmap(preview.getWidth(), preview.getHeight(), Bitmap.Config.ARGB_8888)
                : null;
        main.post(() -> listener.onSnapshot(shot));
    }

    /** 0 when pushing starts; -1 for a URL that is not rtmp:// (as the real one answers). */
    public int startPusher(String url) {
        if (url == null || !url.trim().toLowerCase().startsWith("rtmp://")) {
            return -1;
        }
        pushing = true;
        event(PUSH_EVT_CONNECT_SUCC);
        event(PUSH_EVT_PUSH_BEGIN);
        return 0;
    }

    public void stopPusher() {
        pushing = false;
    }

    public boolean isPushing() {
        return pushing;
    }

    private void event(final int event) {
        main.post(() -> {
            if (pushListener != null) {
                pushListener.onPushEvent(event, new Bundle());
            }
        });
    }
}
