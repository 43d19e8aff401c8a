// Stand-in for the app backend's bench-grab game (not available here): the anchor of a live starts a
// round for a bench number; the round runs a minute and collects the bench numbers grabbed in it. The
// permission call tells the room's state: 0 no round, 1 a round running, 2 a round over (its numbers).
// In-memory state.
package com.ccvideo.stub;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class BenchApi {
    static final int BAD_BENCH = 19701;
    static final long ROUND_MILLIS = 60_000;
    /** vid -> the live's last round: startTime, endTime, benchNo, benchNoList. */
    static final Map<String, Map<String, Object>> ROUNDS = new LinkedHashMap<>();

    private BenchApi() {
    }

    static void register() {
        StubServer.route("/app/room/benchGame/permission", BenchApi::permission);
        StubServer.route("/app/room/benchGame/start", BenchApi::start);
    }

    public static synchronized Map<String, Object> round(String vid) {
        return ROUNDS.get(vid);
    }

    /** name, vid: the state of the live's bench game. */
    static synchronized Reply permission(StubRequest request) {
        Map<String, Object> round = ROUNDS.get(request.param("vid", ""));
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", round == null ? 0 : System.currentTimeMillis() < (Long) round.get("endTime") ? 1 : 2);
        answer.put("bench", round);
        return Reply.gateway(answer);
    }

    /** benchNo, vid: the live's anchor starts a round for a bench number (1 or more). */
    static synchronized Reply start(StubRequest request) {
        String me = request.sessionUser();
        if (me == null) return Reply.gatewayError(UserApi.NOT_LOGGED_IN, "not logged in");
        LiveApi.Live live = LiveApi.live(request.param("vid", ""));
        if (live == null || !me.equals(live.anchor)) return Reply.gatewayError(LiveApi.NOT_YOUR_LIVE, "no such live of yours");
        String benchNo = request.param("benchNo", "");
        if (!benchNo.matches("[1-9][0-9]*")) return Reply.gatewayError(BAD_BENCH, "no such bench");
        long now = System.currentTimeMillis();
        Map<String, Object> round = new LinkedHashMap<>();
        round.put("startTime", now);
        round.put("endTime", now + ROUND_MILLIS);
        round.put("benchNo", benchNo);
        round.put("benchNoList", new ArrayList<String>());
        ROUNDS.put(live.vid, round);
        return Reply.gateway(round);
    }
}
