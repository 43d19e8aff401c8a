// Stand-in for the app backend's anchor endpoints (not available here): a prepared live gets a vid
// and a push address; starting it opens a RoomApi room that others can watch; the heartbeat, the
// stop (with the room's counts), the price, permission and cover of the live. In-memory state.
package com.ccvideo.stub;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class LiveApi {
    static final int NOT_YOUR_LIVE = 12002;

    /** A live the anchor prepared (and maybe started): its device reports and settings. */
    public static final class Live {
        public final String vid;
        public final String anchor;
        public final String pushUrl;
        public final List<Integer> statuses = new ArrayList<>();
        public int permission;
        public String thumb;
        public boolean started;
        public boolean stopped;
        /** The room's watch count handed back at the stop. */
        public int watchCount;
        public boolean showSeat;
        /** The live this one replaced when the anchor switched it between paid and public. */
        public String switchedFrom;

        Live(String vid, String anchor, String pushUrl) {
            this.vid = vid;
            this.anchor = anchor;
            this.pushUrl = pushUrl;
        }
    }

    static final Map<String, Live> LIVES = new LinkedHashMap<>();

    private LiveApi() {
    }

    static void register() {
        StubServer.route("/app/live/prepare", LiveApi::prepare);
        StubServer.route("/app/live/start", LiveApi::start);
        StubServer.route("/video/live/status", LiveApi::status);
        StubServer.route("/app/live/stop", LiveApi::stop);
        StubServer.route("/ml/anchor/cancel", request -> Reply.gateway(null));
        StubServer.route("/video/video/permission", LiveApi::permission);
        StubServer.route("/video/video/thumb", LiveApi::thumb);
        StubServer.route("/v2/videopayswitch", LiveApi::paySwitch);
    }

    /** The anchor's new live, as the prepare endpoint hands it out. */
    public static synchronized Live prepare(StubState.User anchor) {
        String vid = "L" + (LIVES.size() + 5001);
        Live live = new Live(vid, anchor.name, "rtmp://" + StubServer.address() + "/live/" + vid);
        LIVES.put(vid, live);
        return live;
    }

    public static synchronized Live live(String vid) {
        return LIVES.get(vid);
    }

    /** The server ends the live (as an operator would): the room closes and its socket says so. */
    public static void endByServer(String vid) {
        synchronized (LiveApi.class) {
            RoomApi.endLive(vid);
        }
        ChatApi.pushStatus(vid, 0, 3, 0);
    }

    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) map.put((String) pairs[i], pairs[i + 1]);
        return map;
    }

    /** The session user's live of the vid, or null. */
    private static Live own(StubRequest request) {
        return own(request, request.param("vid", ""));
    }

    private static Live own(StubRequest request, String vid) {
        Live live = LIVES.get(vid);
        String me = request.sessionUser();
        return live != null && me != null && me.equals(live.anchor) ? live : null;
    }

    static synchronized Reply prepare(StubRequest request) {
        StubState.User me = request.state.user(request.sessionUser());
        if (me == null) return Reply.gatewayError(UserApi.NOT_LOGGED_IN, "not logged in");
        Live live = prepare(me);
        return Reply.gateway(map("vid", live.vid, "pushUrl", live.pushUrl, "shareUrl", "https://" + StubServer.address() + "/l/" + live.vid));
    }

    /** vid, title, permission, price: the prepared live goes on air as a room. */
    static synchronized Reply start(StubRequest request) {
        Live live = own(request);
        if (live == null) return Reply.gatewayError(NOT_YOUR_LIVE, "no such live of yours");
        if (!RoomApi.ROOMS.containsKey(live.vid)) {
            RoomApi.Room room = new RoomApi.Room(live.vid, live.anchor, request.param("title", ""), live.pushUrl);
            room.price = Long.parseLong(request.param("price", "0"));
            RoomApi.ROOMS.put(live.vid, room);
        }
        RoomApi.ROOMS.get(live.vid).living = true;
        live.permission = Integer.parseInt(request.param("permission", "0"));
        live.started = true;
        return Reply.gateway(map("hcsIp", "127.0.0.1", "hcsPort", String.valueOf(ChatApi.port()),
                "shareUrl", "https://" + StubServer.address() + "/l/" + live.vid));
    }

    /** vid, deviceStatus: 0 the heartbeat, 3 stopped by the anchor, 4 ended by the server. */
    static synchronized Reply status(StubRequest request) {
        Live live = own(request);
        if (live == null) return Reply.gatewayError(NOT_YOUR_LIVE, "no such live of yours");
        live.statuses.add(Integer.parseInt(request.param("deviceStatus", "0")));
        return Reply.gateway(null);
    }

    /** vid: the live ends; the room's counts come back. */
    static synchronized Reply stop(StubRequest request) {
        Live live = own(request);
        RoomApi.Room room = live == null ? null : RoomApi.ROOMS.get(live.vid);
        if (room == null) return Reply.gatewayError(NOT_YOUR_LIVE, "no such live of yours");
        live.watchCount = room.watchCount;
        RoomApi.endLive(live.vid);
        live.stopped = true;
        return Reply.gateway(map("watchCount", live.watchCount, "likeCount", 0, "commentCount", 0, "allowSaveAsPay", room.price > 0));
    }

    static synchronized Reply permission(StubRequest request) {
        Live live = own(request);
        if (live == null) return Reply.gatewayError(NOT_YOUR_LIVE, "no such live of yours");
        live.permission = Integer.parseInt(request.param("permission", "0"));
        return Reply.gateway(null);
    }

    static synchronized Reply thumb(StubRequest request) {
        Live live = own(request);
        if (live == null) return Reply.gatewayError(NOT_YOUR_LIVE, "no such live of yours");
        live.thumb = request.param("thumb");
        return Reply.gateway(null);
    }

    /** vid, showSeat: the grab-seat strip of the live shown or hidden. */
    /** oldvid, newvid, switchtype (1 to public, 2 to paid), price: the new live takes the old one's place. */
    static synchronized Reply paySwitch(StubRequest request) {
        Live live = own(request, request.param("newvid", ""));
        RoomApi.Room room = live == null ? null : RoomApi.ROOMS.get(live.vid);
        if (room == null) return Reply.legacyError("E_VIDEO_NOT_EXISTS", "no such live of yours");
        room.price = "1".equals(request.param("switchtype")) ? 0 : Long.parseLong(request.param("price", "0"));
        live.switchedFrom = request.param("oldvid");
        return Reply.legacy(map("vid", live.vid, "price", room.price));
    }
}
