// Stand-in for the app's backend server: the endpoints of the lists — an anchor's guards, following
// users, the room managers a user sets for the own room, the boosters of a wish (most coins first),
// and users' posts (trends): deleting one's own, replying. Guards are bought in the live room,
// which is not part of this stand-in: a test records them with buyGuard as that purchase would.
package com.ccvideo.stub;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ListsApi {
    private static final Map<String, List<Map<String, Object>>> GUARDS = new LinkedHashMap<>();
    private static final Map<String, Set<String>> FOLLOWS = new LinkedHashMap<>();
    private static final Map<String, Set<String>> MANAGERS = new LinkedHashMap<>();
    private static final Map<String, Map<String, Map<String, Object>>> BOOSTS = new LinkedHashMap<>();
    private static final Map<Integer, Map<String, Object>> TRENDS = new LinkedHashMap<>();

    private ListsApi() {
    }

    static void register() {
        StubServer.route("/app/guardian/user/list", ListsApi::guardList);
        StubServer.route("/social/follow", request -> follow(request, true));
        StubServer.route("/social/unfollow", request -> follow(request, false));
        StubServer.route("/app/room/roomManager/set", request -> RoomChatApi.managerChanged(request, manager(request, true), true));
        StubServer.route("/app/room/roomManager/delete", request -> RoomChatApi.managerChanged(request, manager(request, false), false));
        StubServer.route("/biz/wish/rank", ListsApi::wishRank);
        StubServer.route("/app/trends/trends/delete", ListsApi::deleteTrend);
        StubServer.route("/app/trends/reply", ListsApi::replyTrend);
    }

    /** The user guards the anchor until expireMillis, as a guard purchase in the room would record. */
    public static synchronized void buyGuard(StubState.User guard, String anchor, int guardianType, int guardianLevel, long expireMillis) {
        Map<String, Object> entry = new LinkedHashMap<>();
        entry.put("name", guard.name);
        entry.put("nickname", guard.nickname);
        entry.put("logourl", guard.logourl);
        entry.put("type", 1);
        entry.put("guardian_type", guardianType);
        entry.put("guardian_level", guardianLevel);
        entry.put("expire_time", expireMillis);
        GUARDS.computeIfAbsent(anchor, k -> new ArrayList<>()).add(entry);
    }

    /** The user's last guard purchase for the anchor (guardian_type, expire_time...), or null. */
    static synchronized Map<String, Object> guard(String anchor, String name) {
        Map<String, Object> last = null;
        for (Map<String, Object> entry : GUARDS.getOrDefault(anchor, List.of())) {
            if (entry.get("name").equals(name)) last = entry;
        }
        return last;
    }

    /** How many users guard the anchor now. */
    static synchronized long guardsNow(String anchor) {
        return GUARDS.getOrDefault(anchor, List.of()).stream()
                .filter(e -> (Long) e.get("expire_time") > System.currentTimeMillis()).map(e -> e.get("name")).distinct().count();
    }

    public static synchronized Set<String> follows(String user) {
        return new LinkedHashSet<>(FOLLOWS.getOrDefault(user, Set.of()));
    }

    public static synchronized Set<String> managers(String owner) {
        return new LinkedHashSet<>(MANAGERS.getOrDefault(owner, Set.of()));
    }

    /** anchorName, start, count: the anchor's guards, each with whether the caller follows it and whether the anchor made it a manager. */
    static synchronized Reply guardList(StubRequest request) {
        String me = request.sessionUser();
        String anchor = request.param("anchorName", "");
        Set<String> followed = FOLLOWS.getOrDefault(me, Set.of());
        Set<String> managers = MANAGERS.getOrDefault(anchor, Set.of());
        List<Map<String, Object>> guards = new ArrayList<>();
        for (Map<String, Object> entry : GUARDS.getOrDefault(anchor, List.of())) {
            Map<String, Object> guard = new LinkedHashMap<>(entry);
            guard.put("is_followed", followed.contains(guard.get("name")) ? 1 : 0);
            guard.put("is_manager", managers.contains(guard.get("name")));
            guards.add(guard);
        }
        return Reply.gateway(ScreensApi.page(request, guards));
    }

    /** name: follows (or stops following) that user; data says whether anything changed. */
    static synchronized Reply follow(StubRequest request, boolean on) {
        String me = request.sessionUser();
        if (me == null) return Reply.gatewayError(UserApi.NOT_LOGGED_IN, "not logged in");
        String name = request.param("name", "");
        if (request.state.user(name) == null) return Reply.gatewayError(404, "no such user");
        Set<String> set = FOLLOWS.computeIfAbsent(me, k -> new LinkedHashSet<>());
        return Reply.gateway(Map.of("data", on ? set.add(name) : set.remove(name)));
    }

    /** name: makes that user a manager of the caller's room (or no longer one). */
    static synchronized Reply manager(StubRequest request, boolean on) {
        String me = request.sessionUser();
        if (me == null) return Reply.gatewayError(UserApi.NOT_LOGGED_IN, "not logged in");
        String name = request.param("name", "");
        if (request.state.user(name) == null) return Reply.gatewayError(404, "no such user");
        Set<String> set = MANAGERS.computeIfAbsent(me, k -> new LinkedHashSet<>());
        if (!(on ? set.add(name) : set.remove(name))) return Reply.gatewayError(400, on ? "already a manager" : "not a manager");
        return Reply.gateway(name);
    }

    /** The user adds coins to the wish, as a boost sent in the room would. */
    public static synchronized void boostWish(String wishId, StubState.User user, long coins) {
        Map<String, Object> boost = BOOSTS.computeIfAbsent(wishId, k -> new LinkedHashMap<>())
                .computeIfAbsent(user.name, k -> new LinkedHashMap<>(Map.of("name", user.name, "cost", 0L)));
        boost.put("nickname", user.nickname);
        boost.put("logoUrl", user.logourl);
        boost.put("cost", (Long) boost.get("cost") + coins);
    }

    /** wishId, start, count: the wish's boosters, most coins first. */
    static synchronized Reply wishRank(StubRequest request) {
        List<Map<String, Object>> boosts = new ArrayList<>(BOOSTS.getOrDefault(request.param("wishId", ""), Map.of()).values());
        boosts.sort((a, b) -> Long.compare((Long) b.get("cost"), (Long) a.get("cost")));
        return Reply.gateway(ScreensApi.page(request, boosts));
    }

    /** The user publishes a post, as the trends screen would; its id. */
    public static synchronized int postTrend(String user, String text) {
        int id = TRENDS.size() + 1;
        TRENDS.put(id, new LinkedHashMap<>(Map.of("name", user, "text", text, "replies", new ArrayList<Map<String, Object>>())));
        return id;
    }

    /** The post, or null once deleted. */
    public static synchronized Map<String, Object> trend(int id) {
        Map<String, Object> trend = TRENDS.get(id);
        return trend == null || trend.containsKey("deleted") ? null : trend;
    }

    /** tid: deletes the caller's own post. */
    static synchronized Reply deleteTrend(StubRequest request) {
        String me = request.sessionUser();
        if (me == null) return Reply.gatewayError(UserApi.NOT_LOGGED_IN, "not logged in");
        Map<String, Object> trend = trend(Integer.parseInt(request.param("tid", "0")));
        if (trend == null) return Reply.gatewayError(404, "no such post");
        if (!me.equals(trend.get("name"))) return Reply.gatewayError(403, "not your post");
        trend.put("deleted", true);
        return Reply.gateway(Map.of("tid", request.param("tid")));
    }

    /** tid, cid (the reply answered, 0 for the post), content: adds the caller's reply. */
    @SuppressWarnings("unchecked")
    static synchronized Reply replyTrend(StubRequest request) {
        String me = request.sessionUser();
        if (me == null) return Reply.gatewayError(UserApi.NOT_LOGGED_IN, "not logged in");
        Map<String, Object> trend = trend(Integer.parseInt(request.param("tid", "0")));
        if (trend == null) return Reply.gatewayError(404, "no such post");
        if (request.param("content", "").trim().isEmpty()) return Reply.gatewayError(400, "empty reply");
        List<Map<String, Object>> replies = (List<Map<String, Object>>) trend.get("replies");
        Map<String, Object> reply = new LinkedHashMap<>(Map.of("id", replies.size() + 1, "cid", request.param("cid", "0"),
                "name", me, "content", request.param("content")));
        replies.add(reply);
        return Reply.gateway(reply);
    }
}
