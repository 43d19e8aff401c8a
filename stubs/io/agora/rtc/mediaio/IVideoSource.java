// Stand-in for Agora's external video source (io.agora.rtc.mediaio.IVideoSource): the lifecycle an
// engine drives a source through once it is set as the engine's video source.
package io.agora.rtc.mediaio;

public interface IVideoSource {
    boolean onInitialize(IVideoFrameConsumer consumer);

    boolean onStart();

    void onStop();

    void onDispose();

    int getBufferType();
}
