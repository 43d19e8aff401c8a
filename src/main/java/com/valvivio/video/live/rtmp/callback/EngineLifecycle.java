package com.valvivio.video.live.rtmp.callback;

/**
 * Listener type taken by StreamEngine.setLifecycleListener.
 */
public interface EngineLifecycle {
    void start();

    void stop();

    void destroy();
}
