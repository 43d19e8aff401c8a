/*
 * Each method flattens its arguments into one space-separated "name key=value" text and hands it
 * to Analytics.onEvent; nothing is kept between calls. Only reportLiveStart takes its event name
 * from the caller.
 */
package com.valvivio.video.utils.stats;

import android.content.Context;

import com.valvivio.video.utils.Analytics;

/**
 * Playback statistics of a video (event codes: 3 prepared, 7 closed, 9 dragged), counted through
 * {@link Analytics} like the app's other events.
 */
public class PlaybackReporter {

    public static void reportPlay(String vid, String statsId, boolean hardwareDecode, String source, String url) {
        // String concatenation prints a null argument as "null".
        Analytics.onEvent("play vid=" + vid + " stats=" + statsId + " hw=" + hardwareDecode + " source=" + source + " url=" + url);
    }

    public static void reportEvent(String vid, String statsId, int event) {
        // event is one of the codes listed in the class comment; reportEventWithDuration writes
        // the same text plus a duration.
        Analytics.onEvent("play_event vid=" + vid + " stats=" + statsId + " event=" + event);
    }

    public static void reportEventWithDuration(String vid, String statsId, int event, int millis) {
        Analytics.onEvent("play_event vid=" + vid + " stats=" + statsId + " event=" + event + " duration=" + millis);
    }

    public static void reportBufferEnd(String vid, String statsId, int millis) {
        // Example: vid "a", stats "b" and 800 give "play_buffer vid=a stats=b duration=800".
        Analytics.onEvent("play_buffer vid=" + vid + " stats=" + statsId + " duration=" + millis);
    }

    public static void reportError(String vid, String statsId, int what, int extra) {
        // Example: what 1 and extra 2 end the text with "what=1 extra=2".
        Analytics.onEvent("play_error vid=" + vid + " stats=" + statsId + " what=" + what + " extra=" + extra);
    }

    /** The anchor's push: "successed" once the stream is up. */
    public static void reportPush(Context context, String vid, String extra, String status) {
        Analytics.onEvent("push vid=" + vid + " extra=" + extra + " status=" + status);
    }

    /** The anchor's live stopped, with the reason ("normal", "serverstop", ...). */
    public static void reportStop(Context context, String vid, String extra, String reason) {
        Analytics.onEvent("push_stop vid=" + vid + " extra=" + extra + " reason=" + reason);
    }

    public static void reportLiveStart(Context context, String event, String url, String vid, int code1, int code2,
                                       int code3, int code4, String extra) {
        // The four codes are joined by commas into one codes field, for example "codes=1,0,0,2".
        Analytics.onEvent(event + " vid=" + vid + " url=" + url + " codes=" + code1 + "," + code2 + "," + code3 + ","
                + code4 + " extra=" + extra);
    }
}
