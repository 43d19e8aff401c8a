/*
 * Each call carries one processed texture id with its format, size, rotation and timestamp.
 */
package com.valvivio.video.live.trtc;

/**
 * Receives each beauty-processed camera texture from the push engine's filter (KSY BeautyFilter,
 * Tencent BeautyProcessor), for the RTC channel's custom video.
 */
public interface BeautyFrameProvider {
    void onProcessedFrame(int format, int width, int height, int rotation, long timestamp, int textureId);
}
