// Stand-in for Tencent LiteAV's push settings (com.tencent.rtmp.TXLivePushConfig): camera, encoder
// and audio settings, which the stand-in pusher accepts and has no camera or encoder to apply to.
package com.tencent.rtmp;

public class TXLivePushConfig {
    public void setHomeOrientation(int orientation) {
    }

    public void setTouchFocus(boolean touchFocus) {
    }

    public void setEnableZoom(boolean enable) {
    }

    public void setLocalVideoMirrorType(int type) {
    }

    public void setVideoEncoderXMirror(boolean mirror) {
    }

    public void setVideoResolution(int resolution) {
    }

    public void setVideoFPS(int fps) {
    }

    public void setVideoBitrate(int kbps) {
    }

    public void setMaxVideoBitrate(int kbps) {
    }

    public void setMinVideoBitrate(int kbps) {
    }

    public void setAutoAdjustBitrate(boolean enable) {
    }

    public void setAudioSampleRate(int rate) {
    }

    public void setAudioChannels(int channels) {
    }

    public void setCustomModeType(int type) {
    }

    public void setHardwareAcceleration(int mode) {
    }

    public void enableVideoHardEncoderMainProfile(boolean enable) {
    }

    public void enableAudioEarMonitoring(boolean enable) {
    }
}
