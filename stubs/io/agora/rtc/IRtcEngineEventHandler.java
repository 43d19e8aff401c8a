// Stand-in for Agora's channel event callbacks (io.agora.rtc.IRtcEngineEventHandler; Agora is served
// only as Android native code): each does nothing unless the app overrides it.
package io.agora.rtc;

public abstract class IRtcEngineEventHandler {
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onUserJoined(int uid, int elapsed) {
    }

    /** reason 0: the user left; 1: dropped (timed out). */
    public void onUserOffline(int uid, int reason) {
    }
}
