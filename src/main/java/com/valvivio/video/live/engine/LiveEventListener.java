/*
 * Channel callbacks in plain ints and strings: other users joining and leaving by uid, the local
 * join, the first remote frame, a lost connection and a stopped publish.
 */
package com.valvivio.video.live.engine;

/** Events of an RTC channel that a LiveStreamEngine reports. */
public interface LiveEventListener {
    void onUserJoined(int uid, int elapsed);

    void onJoinChannelSuccess(String channel, long uid, int elapsed);

    void onUserOffline(int uid, int reason);

    void onFirstRemoteVideoFrame();

    void onConnectionLost();

    void onPublishStopped();
}
