// Stand-in for Agora's frame consumer (io.agora.rtc.mediaio.IVideoFrameConsumer): where an external
// video source hands its frames to the engine.
package io.agora.rtc.mediaio;

public interface IVideoFrameConsumer {
    void consumeTextureFrame(int textureId, int format, int width, int height, int rotation,
            long timestamp, float[] matrix);
}
