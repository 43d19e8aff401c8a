// Stand-in for the app's backend server: the endpoints of the end page of a live or a replay —
// deleting the recording of an ended live (the anchor's own; keeping it needs no request), setting
// the price the recording sells for, and the likes and dislikes a replay gets. It also gives the
// room's join reply the recording's facts: how long the live ran, whether it may be sold, and its
// votes. The recordings are RoomApi's rooms.
package com.ccvideo.stub;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class EndApi {
    /** vid -> votes {user, type}: type "1" a like, "2" a dislike. */
    private static final Map<String, List<String[]>> VOTES = new LinkedHashMap<>();

    private EndApi() {
    }

    static void register() {
        StubServer.route("/video/video/del", EndApi::delete);
        StubServer.route("/app/video/price/modify", EndApi::setPrice);
        StubServer.route("/v2/interaction", EndApi::vote);
    }

    /** The votes the video got, each {user, type}. */
    public static synchronized List<String[]> votes(String vid) {
        return new ArrayList<>(VOTES.getOrDefault(vid, List.of()));
    }

    /** Whether the recording of the live is still kept. */
    public static boolean kept(String vid) {
        synchronized (RoomApi.class) {
            return RoomApi.ROOMS.containsKey(vid);
        }
    }

    /** The recording's facts for the join reply: when the live started, seconds it ran, whether it may be sold (a free live), votes. */
    static synchronized Map<String, Object> recording(RoomApi.Room room) {
        Map<String, Object> facts = new LinkedHashMap<>();
        long end = room.living ? System.currentTimeMillis() : room.endedAt;
        facts.put("liveStartTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(room.openedAt)));
        facts.put("sentTimeLength", (end - room.openedAt) / 1000);
        facts.put("allowSaveAsPay", room.price == 0 && room.ticket == 0);
        facts.put("like", count(room.vid, "1"));
        facts.put("dislike", count(room.vid, "2"));
        return facts;
    }

    private static int count(String vid, String type) {
        int n = 0;
        for (String[] vote : VOTES.getOrDefault(vid, List.of())) if (vote[1].equals(type)) n++;
        return n;
    }

    /** vid: the anchor deletes the recording of an ended live. */
    static Reply delete(StubRequest request) {
        synchronized (RoomApi.class) {
            RoomApi.Room room = RoomApi.ROOMS.get(request.param("vid", ""));
            String me = request.sessionUser();
            if (me == null) return Reply.gatewayError(UserApi.NOT_LOGGED_IN, "not logged in");
            if (room == null) return Reply.gatewayError(RoomApi.NOT_A_VIDEO, "no such video");
            if (!me.equals(room.anchor)) return Reply.gatewayError(RoomApi.NOT_A_VIDEO, "not your video");
            RoomApi.ROOMS.remove(room.vid);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("vid", room.vid);
            return Reply.gateway(data);
        }
    }

    /** price, vid: the anchor sells the recording at the price (e-coins). */
    static Reply setPrice(StubRequest request) {
        synchronized (RoomApi.class) {
            RoomApi.Room room = RoomApi.ROOMS.get(request.param("vid", ""));
            String me = request.sessionUser();
            if (me == null) return Reply.gatewayError(UserApi.NOT_LOGGED_IN, "not logged in");
            if (room == null || !me.equals(room.anchor)) return Reply.gatewayError(RoomApi.NOT_A_VIDEO, "not your video");
            long price = Long.parseLong(request.param("price", "0"));
            if (price <= 0) return Reply.gatewayError(RoomApi.NOT_A_VIDEO, "the price must be positive");
            room.price = price;
            return Reply.gateway(String.valueOf(price));
        }
    }

    /** vid, type ("1" like, "2" dislike): the caller's vote on the video (legacy). */
    static Reply vote(StubRequest request) {
        String vid = request.param("vid", "");
        String type = request.param("type", "");
        String me = request.sessionUser();
        if (me == null) return Reply.legacyError("E_SESSION", "not logged in");
        if (!kept(vid)) return Reply.legacyError("E_VIDEO_NOT_EXISTS", "no such video");
        if (!type.equals("1") && !type.equals("2")) return Reply.legacyError("E_PARAM", "unknown vote");
        synchronized (EndApi.class) {
            VOTES.computeIfAbsent(vid, k -> new ArrayList<>()).add(new String[]{me, type});
            return Reply.legacy(String.valueOf(count(vid, type)));
        }
    }
}
