// Stand-in for Agora's engine (io.agora.rtc.RtcEngine; Agora is served only as Android native code,
// and its cloud is not rebuilt). Channels are kept in this process: an engine that joins a channel
// hears its own join and the users already in it, the others hear it join, and when it leaves they
// hear it go offline; each event on the main thread, as the SDK's handler is told. Nothing is
// captured, sent or drawn. Another device (the other side of a link) is an engine of its own.
package io.agora.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RtcEngine {
    private static final Map<String, List<RtcEngine>> CHANNELS = new LinkedHashMap<>();
    private static int nextUid = 5000;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final IRtcEngineEventHandler handler;
    private String channel;
    private int uid;

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    public static RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) {
        return new RtcEngine(handler);
    }

    /** Joins channelName as optionalUid (0: one is given); 0 on success, -17 while in a channel. */
    public int joinChannel(String token, String channelName, String optionalInfo, int optionalUid) {
        synchronized (CHANNELS) {
            if (channel != null) {
                return -17;
            }
            channel = channelName;
            // A uid of 0 is given the next number in this process, 5001 for the first such join;
            // Agora's cloud assigns its own uid instead.
            uid = optionalUid != 0 ? optionalUid : ++nextUid;
            List<RtcEngine> in = CHANNELS.computeIfAbsent(channelName, k -> new ArrayList<>());
            final int me = uid;
            main.post(() -> handler.onJoinChannelSuccess(channelName, me, 0));
            for (RtcEngine other : in) {
                final int them = other.uid;
                main.post(() -> handler.onUserJoined(them, 0));
                other.main.post(() -> other.handler.onUserJoined(me, 0));
            }
            in.add(this);
        }
        return 0;
    }

    public int leaveChannel() {
        synchronized (CHANNELS) {
            List<RtcEngine> in = channel == null ? null : CHANNELS.get(channel);
            if (in != null && in.remove(this)) {
                final int me = uid;
                for (RtcEngine other : in) {
                    other.main.post(() -> other.handler.onUserOffline(me, 0));
                }
                if (in.isEmpty()) {
                    CHANNELS.remove(channel);
                }
            }
            channel = null;
        }
        return 0;
    }
}
