package com.valvivio.video.live.rtmp.callback;

/**
 * Listener type taken by StreamEngine.setLifecycle.
 */
public interface EngineLifecycle {
    void onPushSuccess();

    void onPushReconnect();

    void onEncodeError();
}
