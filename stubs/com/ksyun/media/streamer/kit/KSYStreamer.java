// Stand-in for the KSY streamer (com.ksyun.media.streamer.kit.KSYStreamer; camera, encoder and RTMP
// in native code, not rebuilt). It keeps the preview and stream states and reports them as the
// real one does, on the main thread: info 1000 (camera ready) when the preview starts and info 0
// (stream opened) when streaming starts to the URL given. Nothing is captured, encoded or sent.
package com.ksyun.media.streamer.kit;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ksyun.media.streamer.filter.imgtex.ImgTexFilterMgt;
import com.ksyun.media.streamer.util.gles.GLRender;

public class KSYStreamer {
    public static final int KSY_STREAMER_OPEN_STREAM_SUCCESS = 0;
    public static final int KSY_STREAMER_CAMERA_INIT_DONE = 1000;

    public interface OnInfoListener {
        void onInfo(int what, int msg1, int msg2);
    }

    public interface OnErrorListener {
        void onError(int what, int msg1, int msg2);
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final GLRender glRender = new GLRender();
    private final ImgTexFilterMgt filterMgt = new ImgTexFilterMgt();
    private OnInfoListener onInfo;
    private GLSurfaceView display;
    private String url;
    private boolean previewing;
    private boolean streaming;

    private static KSYStreamer last;
    private boolean frontCamera = true;
    private boolean mirror;
    private boolean muted;
    private boolean torch;

    public KSYStreamer(Context context) {
        last = this;
    }

    /** The streamer made last (an app keeps one), to read what reached it. */
    public static KSYStreamer last() {
        return last;
    }

    public String getUrl() {
        return url;
    }

    public boolean isStreaming() {
        return streaming;
    }

    public boolean isFrontCamera() {
        return frontCamera;
    }

    public boolean isFrontCameraMirror() {
        return mirror;
    }

    public boolean isAudioMuted() {
        return muted;
    }

    public boolean isTorchOn() {
        return torch;
    }

    // Capture and encoder settings: nothing is captured or encoded here.
    public void setTargetResolution(int resolution) {
    }

    public void setPreviewResolution(int resolution) {
    }

    public void setPreviewResolution(int width, int height) {
    }

    public void setPreviewFps(float fps) {
    }

    public void setTargetFps(float fps) {
    }

    public void setFrontCameraMirror(boolean mirror) {
        this.mirror = mirror;
    }

    public void setEncodeMethod(int method) {
    }

    public void setVideoKBitrate(int initial, int max, int min) {
    }

    public void setAudioSampleRate(int rate) {
    }

    public void setAudioEncodeProfile(int profile) {
    }

    public void setAudioKBitrate(int kbps) {
    }

    public void setUseDummyAudioCapture(boolean dummy) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public GLRender getGLRender() {
        return glRender;
    }

    public ImgTexFilterMgt getImgTexFilterMgt() {
        return filterMgt;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        onInfo = listener;
    }

    /** No error ever comes from a stand-in with no camera, microphone or socket. */
    public void setOnErrorListener(OnErrorListener listener) {
    }

    public void setDisplayPreview(GLSurfaceView view) {
        display = view;
    }

    public void startCameraPreview() {
        if (!previewing) {
            previewing = true;
            info(KSY_STREAMER_CAMERA_INIT_DONE);
        }
    }

    public void stopCameraPreview() {
        previewing = false;
    }

    /** Answers with a blank frame of the preview's size while previewing (no camera), else null. */
    public void requestScreenShot(final GLRender.ScreenShotListener listener) {
        final Bitmap shot = previewing && display != null && display.getWidth() > 0 && display.getHeight() > 0
                ? Bitmap.createBitmap(display.getWidth(), display.getHeight(), Bitmap.Config.ARGB_8888)
                : null;
        main.post(() -> listener.onBitmapAvailable(shot));
    }

    /** Front and back camera swap; the torch goes off with the back camera. */
    public void switchCamera() {
        frontCamera = !frontCamera;
        torch = false;
    }

    public void setMuteAudio(boolean mute) {
        muted = mute;
    }

    /** The torch of the camera in use (no device: the request is only recorded). */
    public boolean toggleTorch(boolean open) {
        torch = open;
        return true;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /** False without a URL or when already streaming; else the stream opens for the URL set. */
    public boolean startStream() {
        if (TextUtils.isEmpty(url) || streaming) {
            return false;
        }
        streaming = true;
        info(KSY_STREAMER_OPEN_STREAM_SUCCESS);
        return true;
    }

    public boolean stopStream() {
        boolean was = streaming;
        streaming = false;
        return was;
    }

    private void info(final int what) {
        main.post(() -> {
            if (onInfo != null) {
                onInfo.onInfo(what, 0, 0);
            }
        });
    }
}
