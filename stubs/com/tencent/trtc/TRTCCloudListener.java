// Stand-in for Tencent TRTC's event callbacks (com.tencent.trtc.TRTCCloudListener): each does
// nothing unless the app overrides it.
package com.tencent.trtc;

import android.graphics.Bitmap;

public abstract class TRTCCloudListener {
    public interface TRTCSnapshotListener {
        void onSnapshotComplete(Bitmap bmp);
    }

    /** result: the time taken in ms when above 0, an error code when below. */
    public void onEnterRoom(long result) {
    }

    public void onExitRoom(int reason) {
    }

    public void onRemoteUserEnterRoom(String userId) {
    }

    public void onRemoteUserLeaveRoom(String userId, int reason) {
    }

    public void onFirstVideoFrame(String userId, int streamType, int width, int height) {
    }

    public void onConnectionLost() {
    }

    public void onSetMixTranscodingConfig(int errCode, String errMsg) {
    }

    public void onStartPublishCDNStream(int errCode, String errMsg) {
    }

    public void onStopPublishCDNStream(int errCode, String errMsg) {
    }
}
