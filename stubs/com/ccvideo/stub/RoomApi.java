// Stand-in for the app's backend server: the endpoints of watching a live room — prepare (play
// link, owner, what paying takes), join (the room as the player shows it; counts a viewer),
// knock (is an anchor live), the room info, the viewer's relation to a user, paying with e-coins
// or tickets (and the difference after a price rise), the
// contributor ranking and the server clock. Rooms are opened and ended by a test's own calls, as
// the broadcaster screen would; tickets and contributions likewise come only from a test's calls.
package com.ccvideo.stub;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class RoomApi {
    /** PlayerActivity leaves the room with the kick dialog on this code. */
    static final int KICKED = 19201;
    /** PlayerActivity shows "not a video" on this code. */
    static final int NOT_A_VIDEO = 12001;
    static final int BALANCE_SHORT = 19501;
    static final int NOT_PAID = 19502;

    /** A live (or ended) room; price in e-coins and tickets, 0 for a free room. */
    public static final class Room {
        public final String vid;
        public final String anchor;
        public final String title;
        public final String playUrl;
        public boolean living = true;
        public long price;
        public int ticket;
        public int watchCount;
        /** The rice rolls (gifts' worth) this live received. */
        public long riceRolls;
        final long openedAt = System.currentTimeMillis();
        long endedAt;
        /** The top-3 seat strip is shown (the anchor's setting, app/user/showseat/set). */
        public boolean showSeat = true;
        /** 1: the anchor streams in landscape (the room then opens turned, with its orientation toggle). */
        public int horizontal;
        public final Set<String> watching = new LinkedHashSet<>();
        final Map<String, Long> paid = new LinkedHashMap<>();
        final Set<String> kicked = new LinkedHashSet<>();

        Room(String vid, String anchor, String title, String playUrl) {
            this.vid = vid;
            this.anchor = anchor;
            this.title = title;
            this.playUrl = playUrl;
        }
    }

    static final Map<String, Room> ROOMS = new LinkedHashMap<>();
    /** Lives opened so far (a recording's deletion leaves its vid unused). */
    private static int opened;
    private static final Map<String, Integer> TICKETS = new LinkedHashMap<>();
    /** anchor -> contributions {name, value, time}. */
    private static final Map<String, List<Object[]>> CONTRIBUTIONS = new LinkedHashMap<>();

    private RoomApi() {
    }

    static void register() {
        StubServer.route("/app/video/watch", RoomApi::prepare);
        StubServer.route("/app/video/join", RoomApi::join);
        StubServer.route("/app/video/knock", RoomApi::knock);
        StubServer.route("/v2/getroominfo", RoomApi::roomInfo);
        StubServer.route("/app/user/simple/userInfo", RoomApi::simpleUser);
        StubServer.route("/v2/livepay", RoomApi::livePay);
        StubServer.route("/v2/watchbyticket", RoomApi::watchByTicket);
        StubServer.route("/app/video/pay/makeUp", RoomApi::makeUp);
        StubServer.route("/app/rank/contributor/list", RoomApi::contributors);
        StubServer.route("/app/config/system/time", request -> Reply.gateway(map("systemTime", System.currentTimeMillis())));
    }

    /** The anchor goes live: a new room whose stream the player stand-in is given. */
    public static synchronized Room openLive(StubState.User anchor, String title, long price, int ticket) {
        String vid = "v" + (++opened + 1000);
        Room room = new Room(vid, anchor.name, title, "rtmp://" + StubServer.address() + "/live/" + vid);
        room.price = price;
        room.ticket = ticket;
        ROOMS.put(vid, room);
        return room;
    }

    /** The live ends: no longer living, nobody watching; the room's chat is told. */
    public static synchronized void endLive(String vid) {
        ROOMS.get(vid).living = false;
        ROOMS.get(vid).endedAt = System.currentTimeMillis();
        ROOMS.get(vid).watching.clear();
        ChatApi.pushStatus(vid, 0, 3, 0);
    }

    /** The anchor raises (or lowers) the price while live. */
    public static synchronized void setPrice(String vid, long price) {
        ROOMS.get(vid).price = price;
    }

    /** A room manager puts the user out of the room. */
    public static synchronized void kickOut(String vid, String name) {
        ROOMS.get(vid).kicked.add(name);
    }

    public static synchronized void addTickets(String name, int count) {
        TICKETS.merge(name, count, Integer::sum);
    }

    /** The user gives the anchor value (rice rolls), as a gift sent in the room would. */
    public static synchronized void contribute(String anchor, StubState.User user, long value) {
        CONTRIBUTIONS.computeIfAbsent(anchor, k -> new ArrayList<>()).add(new Object[]{user, value, LocalDate.now()});
    }

    /** The contributions {user, value, date} to the anchor today. */
    static synchronized List<Object[]> contributionsToday(String anchor) {
        List<Object[]> today = new ArrayList<>();
        for (Object[] c : CONTRIBUTIONS.getOrDefault(anchor, List.of())) {
            if (LocalDate.now().equals(c[2])) today.add(c);
        }
        return today;
    }

    /** A JSON object from key, value pairs (values may be null). */
    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) map.put((String) pairs[i], pairs[i + 1]);
        return map;
    }

    private static Room anchorRoom(String anchor) {
        Room last = null;
        for (Room room : ROOMS.values()) {
            if (room.anchor.equals(anchor)) last = room;
        }
        return last;
    }

    private static boolean isManager(Room room, String name) {
        return name != null && (name.equals(room.anchor) || ListsApi.managers(room.anchor).contains(name));
    }

    /** vid: {vid, playUrl, permission, living, manager, owner {name, nick, logourl}, payInfo or null once paid}. */
    static synchronized Reply prepare(StubRequest request) {
        Room room = ROOMS.get(request.param("vid", ""));
        if (room == null) return Reply.gatewayError(NOT_A_VIDEO, "no such video");
        String me = request.sessionUser();
        if (room.kicked.contains(me)) return Reply.gatewayError(KICKED, "you were put out of this room");
        StubState.User owner = request.state.user(room.anchor);
        Map<String, Object> prepare = map("vid", room.vid, "playUrl", room.playUrl, "permission", 0, "living", room.living,
                "manager", isManager(room, me), "owner", map("name", owner.name, "nick", owner.nickname, "logourl", owner.logourl));
        if ((room.price > 0 || room.ticket > 0) && !isManager(room, me) && !room.paid.containsKey(me)) {
            StubState.User user = request.state.user(me);
            prepare.put("payInfo", map("ecoin", user == null ? 0 : user.ecoin, "price", room.price,
                    "ticket", TICKETS.getOrDefault(me, 0), "useTicket", room.ticket));
        }
        return Reply.gateway(prepare);
    }

    /** vid (empty for the anchor's room), name: the room as VideoEntity2; a viewer is counted and the watch recorded. */
    static synchronized Reply join(StubRequest request) {
        String vid = request.param("vid", "");
        Room room = vid.isEmpty() ? anchorRoom(request.param("name", "")) : ROOMS.get(vid);
        StubState.User anchor = request.state.user(room != null ? room.anchor : request.param("name", ""));
        if (!vid.isEmpty() && room == null) return Reply.gatewayError(NOT_A_VIDEO, "no such video");
        if (anchor == null) return Reply.gatewayError(UserApi.NO_USER, "no such user");
        String me = request.sessionUser();
        if (room != null && room.kicked.contains(me)) return Reply.gatewayError(KICKED, "you were put out of this room");
        boolean living = room != null && room.living;
        if (living) {
            room.watchCount++;
            if (me != null && !me.equals(room.anchor)) {
                room.watching.add(me);
                ScreensApi.recordViewed(me, room);
            }
        }
        Map<String, Object> video = map("vid", room == null ? null : room.vid, "name", anchor.name, "nickname", anchor.nickname,
                "imuser", anchor.new_imuser, "logourl", anchor.logourl, "thumb", anchor.logourl,
                "title", room == null ? "" : room.title, "playUrl", room == null ? null : room.playUrl,
                "living", living ? 1 : 0, "mode", 0, "allowMic", living, "watchCount", room == null ? 0 : room.watchCount,
                "watchingCount", room == null ? 0 : room.watching.size(),
                "follow", me != null && ListsApi.follows(me).contains(anchor.name), "hcsIp", living ? "127.0.0.1" : "",
                "showSeat", room != null && room.showSeat, "horizontal", room == null ? 0 : room.horizontal);
        if (room != null) video.putAll(EndApi.recording(room));
        if (room != null) video.putAll(ExtrasApi.links(room.vid, anchor.name));
        if (room != null) video.putAll(RoomChatApi.channels(room));
        return Reply.gateway(video);
    }

    /** name: whether the anchor is live, and the vid of the last live. */
    static synchronized Reply knock(StubRequest request) {
        String name = request.param("name", "");
        if (request.state.user(name) == null) return Reply.gatewayError(UserApi.NO_USER, "no such user");
        Room room = anchorRoom(name);
        return Reply.gateway(map("vid", room == null ? null : room.vid, "living", room != null && room.living));
    }

    /** roomid (the anchor), vid: the room's guard offers (GiftApi) and one-to-one data (PkApi). */
    static Reply roomInfo(StubRequest request) {
        StubState.User anchor = request.state.user(request.param("roomid"));
        if (anchor == null) return Reply.legacyError("E_USER_NOT_EXISTS", "no such room");
        return Reply.legacy(map("default_image_pic", anchor.logourl,
                "guardian_options", GiftApi.guardOptionList(anchor.name, request.sessionUser()), "solo_data", PkApi.soloData(anchor.name)));
    }

    /** name: whether the caller follows that user. */
    static Reply simpleUser(StubRequest request) {
        String name = request.param("name", "");
        if (request.state.user(name) == null) return Reply.gatewayError(UserApi.NO_USER, "no such user");
        String me = request.sessionUser();
        return Reply.gateway(map("followed", me != null && ListsApi.follows(me).contains(name)));
    }

    /** vid: pays the room's price from the caller's e-coins (legacy); retinfo the balance left. */
    static synchronized Reply livePay(StubRequest request) {
        Room room = ROOMS.get(request.param("vid", ""));
        StubState.User user = request.state.user(request.sessionUser());
        if (user == null) return Reply.legacyError("E_SESSION", "not logged in");
        if (room == null) return Reply.legacyError("E_VIDEO_NOT_EXISTS", "no such video");
        synchronized (request.state) {
            if (!room.paid.containsKey(user.name) && !isManager(room, user.name)) {
                if (user.ecoin < room.price) return Reply.legacyError("E_ECOIN_NOT_ENOUGH", "not enough e-coins");
                user.ecoin -= room.price;
                room.paid.put(user.name, room.price);
            }
            return Reply.legacy(map("ecoin", user.ecoin));
        }
    }

    /** vid: pays the room with the caller's tickets (legacy); status false when they are too few. */
    static synchronized Reply watchByTicket(StubRequest request) {
        Room room = ROOMS.get(request.param("vid", ""));
        String me = request.sessionUser();
        if (me == null) return Reply.legacyError("E_SESSION", "not logged in");
        if (room == null) return Reply.legacyError("E_VIDEO_NOT_EXISTS", "no such video");
        boolean enough = room.ticket > 0 && TICKETS.getOrDefault(me, 0) >= room.ticket;
        if (enough && !room.paid.containsKey(me)) {
            TICKETS.merge(me, -room.ticket, Integer::sum);
            room.paid.put(me, room.price);
        }
        return Reply.legacy(map("status", enough || room.paid.containsKey(me)));
    }

    /** vid: after a price rise, pays the difference to the price now from the caller's e-coins. */
    static synchronized Reply makeUp(StubRequest request) {
        Room room = ROOMS.get(request.param("vid", ""));
        StubState.User user = request.state.user(request.sessionUser());
        if (user == null) return Reply.gatewayError(UserApi.NOT_LOGGED_IN, "not logged in");
        if (room == null) return Reply.gatewayError(NOT_A_VIDEO, "no such video");
        Long paid = room.paid.get(user.name);
        if (paid == null) return Reply.gatewayError(NOT_PAID, "the room was not paid");
        long margin = Math.max(0, room.price - paid);
        synchronized (request.state) {
            if (user.ecoin < margin) return Reply.gatewayError(BALANCE_SHORT, "not enough e-coins");
            user.ecoin -= margin;
            room.paid.put(user.name, paid + margin);
            return Reply.gateway(map("vid", room.vid, "price", room.price, "ecoin", user.ecoin));
        }
    }

    /** name (anchor), type ALL/DAY/WEEK/YEAR, start, count: {users: page of {index, value, canSurpass, user}}, most first. */
    static synchronized Reply contributors(StubRequest request) {
        return Reply.gateway(map("users", ScreensApi.page(request, ranked(request.param("name", ""), request.param("type", "ALL")))));
    }

    /** The anchor's contributors of the period type (DAY, WEEK, YEAR, else all time), the greatest first: {index, value, canSurpass, user}. */
    static synchronized List<Map<String, Object>> ranked(String anchor, String type) {
        LocalDate today = LocalDate.now();
        LocalDate from = "DAY".equals(type) ? today : "WEEK".equals(type) ? today.with(DayOfWeek.MONDAY)
                : "YEAR".equals(type) ? today.withDayOfYear(1) : LocalDate.MIN;
        Map<String, Object[]> sums = new LinkedHashMap<>();
        for (Object[] c : CONTRIBUTIONS.getOrDefault(anchor, List.of())) {
            if (((LocalDate) c[2]).isBefore(from)) continue;
            StubState.User user = (StubState.User) c[0];
            Object[] sum = sums.computeIfAbsent(user.name, k -> new Object[]{user, 0L});
            sum[1] = (Long) sum[1] + (Long) c[1];
        }
        List<Object[]> ranked = new ArrayList<>(sums.values());
        ranked.sort((a, b) -> Long.compare((Long) b[1], (Long) a[1]));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Object[] r : ranked) {
            StubState.User user = (StubState.User) r[0];
            rows.add(map("index", rows.size() + 1, "value", r[1], "canSurpass", false,
                    "user", map("name", user.name, "nickname", user.nickname, "logoUrl", user.logourl)));
        }
        return rows;
    }
}
