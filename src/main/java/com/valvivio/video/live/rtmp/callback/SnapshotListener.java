package com.valvivio.video.live.rtmp.callback;

import android.graphics.Bitmap;

public interface SnapshotListener {

    /**
     * Listener passed to StreamEngine.takeSnapshot. It receives a captured frame as a
     * bitmap.
     */
    void snapshotBack(Bitmap snapshotBackBitmap);
}
