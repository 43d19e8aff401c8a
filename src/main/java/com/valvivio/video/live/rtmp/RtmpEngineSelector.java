/*
 * Holds the process-wide choice of push engine. setEngine maps "kls" to the KsyPusher singleton
 * and "trtc" to the TencentPusher singleton, and leaves any other value unchanged. getEngine falls
 * back to KsyPusher until something is set.
 */
package com.valvivio.video.live.rtmp;

import android.text.TextUtils;

import com.valvivio.video.live.rtmp.beauty.TencentPusher;
import com.valvivio.video.live.rtmp.callback.StreamEngine;
import com.valvivio.video.live.rtmp.ksy.KsyPusher;

public class RtmpEngineSelector {
    static StreamEngine engine;

    public static StreamEngine getEngine() {
        return engine == null ? KsyPusher.getInstance() : engine;
    }

    public static void setEngine(String engineVendor) {
        if (TextUtils.equals("kls", engineVendor)) {
            engine = KsyPusher.getInstance();
        } else if (TextUtils.equals("trtc", engineVendor)) {
            engine = TencentPusher.getInstance();
        }
    }
}
