// Stand-in for the backend's room moderation, which can't be had: the report reasons and reports
// (userreport?, userinform?), freezing a user (userfreeze?) and putting a user out of an anchor's
// live room (kickedoutroom?). Only the room's anchor or one of its managers may freeze or put out a
// user of the room; the user then can't come back in and gets the room's kicked_out_room message.
// Also the rooms whose fans-group comment channel is on (the join reply's fansGroupChannel) and the
// manager rights a room's member gets or loses (a "permission" line, {mng}, on the member's stream).
package com.ccvideo.stub;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class RoomChatApi {
    private static final List<String> REASONS = List.of("Spam", "Abuse", "Indecent content");
    private static final List<String[]> REPORTS = new ArrayList<>();
    private static final Set<String> FROZEN = new LinkedHashSet<>();
    private static final Set<String> FANS_CHANNELS = new LinkedHashSet<>();

    private RoomChatApi() {
    }

    static void register() {
        StubServer.route("/v2/userreport", RoomChatApi::reasons);
        StubServer.route("/v2/userinform", RoomChatApi::inform);
        StubServer.route("/v2/userfreeze", request -> putOut(request, null, true));
        StubServer.route("/v2/kickedoutroom", request -> putOut(request, request.param("anchor", ""), false));
    }

    /** The reports made: reporter, user, reason. */
    public static synchronized List<String[]> reports() {
        return new ArrayList<>(REPORTS);
    }

    public static synchronized boolean frozen(String name) {
        return FROZEN.contains(name);
    }

    /** Test call: the room's fans-group comment channel is on or off (the anchor's backend setting). */
    public static synchronized void setFansChannel(String vid, boolean on) {
        if (on) FANS_CHANNELS.add(vid); else FANS_CHANNELS.remove(vid);
    }

    /** The room's channel switches, for the join reply. */
    static synchronized Map<String, Object> channels(RoomApi.Room room) {
        return Map.of("fansGroupChannel", FANS_CHANNELS.contains(room.vid));
    }

    /** After the caller made name a manager of the own room (or no longer one): name is told in the caller's live room. */
    static Reply managerChanged(StubRequest request, Reply reply, boolean manager) {
        String owner = request.sessionUser();
        String name = request.param("name", "");
        if (owner == null || ListsApi.managers(owner).contains(name) != manager) return reply;
        List<String> vids = new ArrayList<>();
        synchronized (RoomApi.class) {
            for (RoomApi.Room room : RoomApi.ROOMS.values()) if (room.living && owner.equals(room.anchor)) vids.add(room.vid);
        }
        for (String vid : vids) ChatApi.pushTo(vid, name, "permission", Map.of("mng", manager));
        return reply;
    }

    static Reply reasons(StubRequest request) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (String reason : REASONS) list.add(Map.of("report_name", reason));
        return Reply.legacy(Map.of("list", list));
    }

    static synchronized Reply inform(StubRequest request) {
        String me = request.sessionUser();
        if (me == null) return Reply.legacyError("E_SESSION", "not logged in");
        String name = request.param("name", "");
        if (request.state.user(name) == null) return Reply.legacyError("E_USER_NOT_EXISTS", "no such user");
        REPORTS.add(new String[]{me, name, request.param("description", "")});
        return Reply.legacy("");
    }

    /** name: out of the live room of anchor (null: of every live room the caller moderates that holds name). */
    static Reply putOut(StubRequest request, String anchor, boolean freeze) {
        String me = request.sessionUser();
        if (me == null) return Reply.legacyError("E_SESSION", "not logged in");
        String name = request.param("name", "");
        List<RoomApi.Room> rooms = new ArrayList<>();
        synchronized (RoomApi.class) {
            for (RoomApi.Room room : RoomApi.ROOMS.values()) {
                boolean moderator = me.equals(room.anchor) || ListsApi.managers(room.anchor).contains(me);
                if (room.living && moderator && !name.equals(room.anchor)
                        && (anchor == null ? ChatApi.watchers(room.vid).contains(name) : anchor.equals(room.anchor))) {
                    rooms.add(room);
                }
            }
        }
        if (rooms.isEmpty()) return Reply.legacyError("E_PERMISSION", "not a moderator of the user's room");
        synchronized (RoomChatApi.class) {
            if (freeze) FROZEN.add(name);
        }
        for (RoomApi.Room room : rooms) {
            RoomApi.kickOut(room.vid, name);
            Map<String, Object> kick = new LinkedHashMap<>();
            kick.put("name", name);
            kick.put("content", freeze ? "Your account was frozen" : "You were put out of the room");
            kick.put("sys_msg", name + " was put out by " + me);
            ChatApi.pushMessage(room.vid, Reply.GSON.toJson(Map.of("kicked_out_room", kick)));
        }
        return Reply.legacy("");
    }
}
