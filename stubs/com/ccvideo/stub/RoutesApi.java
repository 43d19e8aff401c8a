// Stand-in for the app's backend server: the endpoints of the route screens — events (activities)
// and the live rooms that joined them, the cooperation channels, the message center (groups and
// their messages, read when opened), invite codes (one per user, each redeemed once per user) and
// the income records of the earnings page. Events, channels, messages and income are made by
// other parts of the service (going live for an event, the operators, the notifier, gifts): a
// test records them with the public methods here as those would.
package com.ccvideo.stub;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class RoutesApi {
    private static final Map<String, Map<String, Object>> ACTIVITIES = new LinkedHashMap<>();
    private static final Map<String, List<Map<String, Object>>> ACTIVITY_VIDEOS = new LinkedHashMap<>();
    private static final List<Map<String, Object>> COOPERATIONS = new ArrayList<>();
    /** user -> group id -> {groupid, title, unread, items (newest first)}. */
    private static final Map<String, Map<String, Map<String, Object>>> MESSAGES = new LinkedHashMap<>();
    private static final Map<String, String> INVITE_CODES = new LinkedHashMap<>();
    /** invitee -> inviter. */
    private static final Map<String, String> INVITED_BY = new LinkedHashMap<>();
    private static final Map<String, List<Map<String, Object>>> INCOME = new LinkedHashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();

    private RoutesApi() {
    }

    static void register() {
        StubServer.route("/v2/activityinfo", RoutesApi::activityInfo);
        StubServer.route("/v2/activityvideolist", RoutesApi::activityVideos);
        StubServer.route("/v2/cooperationlist", RoutesApi::cooperations);
        StubServer.route("/app/message/group/list", RoutesApi::messageGroups);
        StubServer.route("/v2/messageitemlist", RoutesApi::messageItems);
        StubServer.route("/v2/inviteuser", RoutesApi::inviteCode);
        StubServer.route("/v2/checkcode", RoutesApi::checkCode);
        StubServer.route("/v2/pay/cashoutrecord", RoutesApi::incomeRecords);
    }

    /** Publishes an event; returns its id. */
    public static synchronized String createActivity(String title, String description) {
        String id = String.valueOf(ACTIVITIES.size() + 1);
        Map<String, Object> activity = new LinkedHashMap<>();
        activity.put("activity_id", id);
        activity.put("title", title);
        activity.put("description", description);
        ACTIVITIES.put(id, activity);
        return id;
    }

    /** The anchor's live room vid joins the event, as going live for it would record. */
    public static synchronized void joinActivity(String activityId, StubState.User anchor, String vid) {
        Map<String, Object> video = new LinkedHashMap<>();
        video.put("vid", vid);
        video.put("name", anchor.name);
        video.put("nickname", anchor.nickname);
        video.put("living", 1);
        ACTIVITY_VIDEOS.computeIfAbsent(activityId, k -> new ArrayList<>()).add(video);
    }

    public static synchronized void addCooperation(String title, String url) {
        Map<String, Object> channel = new LinkedHashMap<>();
        channel.put("title", title);
        channel.put("url", url);
        COOPERATIONS.add(channel);
    }

    /** Delivers an unread message to the user's group (made with the title on its first message). */
    public static synchronized void sendMessage(String user, String groupId, String groupTitle, String content) {
        Map<String, Object> group = MESSAGES.computeIfAbsent(user, k -> new LinkedHashMap<>()).computeIfAbsent(groupId, k -> {
            Map<String, Object> g = new LinkedHashMap<>();
            g.put("groupid", groupId);
            g.put("title", groupTitle);
            g.put("unread", 0);
            g.put("items", new ArrayList<Map<String, Object>>());
            return g;
        });
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("content", content);
        item.put("time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()));
        items(group).add(0, item);
        group.put("unread", (Integer) group.get("unread") + 1);
    }

    /** The user earns points for something (a gift received): an income record, and the points held grow. */
    public static void earn(StubState.User user, String title, long amount) {
        synchronized (RoutesApi.class) {
            Map<String, Object> record = new LinkedHashMap<>();
            record.put("title", title);
            record.put("amount", amount);
            record.put("time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()));
            INCOME.computeIfAbsent(user.name, k -> new ArrayList<>()).add(0, record);
        }
        synchronized (StubServer.get().state) {
            user.barley += amount;
        }
    }

    public static synchronized String invitedBy(String user) {
        return INVITED_BY.get(user);
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> items(Map<String, Object> group) {
        return (List<Map<String, Object>>) group.get("items");
    }

    /** activity_id: the event, or E_ACTIVITY_NOT_EXISTS. */
    static synchronized Reply activityInfo(StubRequest request) {
        Map<String, Object> activity = ACTIVITIES.get(request.param("activity_id", ""));
        return activity == null ? Reply.legacyError("E_ACTIVITY_NOT_EXISTS", "no such activity") : Reply.legacy(activity);
    }

    /** activity_id, start, count: a page of the event's live rooms {videos, next, count}. */
    static synchronized Reply activityVideos(StubRequest request) {
        String id = request.param("activity_id", "");
        if (!ACTIVITIES.containsKey(id)) return Reply.legacyError("E_ACTIVITY_NOT_EXISTS", "no such activity");
        Map<String, Object> page = ScreensApi.page(request, ACTIVITY_VIDEOS.getOrDefault(id, List.of()));
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("videos", page.get("list"));
        reply.put("next", page.get("next"));
        reply.put("count", ((List<?>) page.get("list")).size());
        return Reply.legacy(reply);
    }

    /** start, count: a page of the channels {list, next}. */
    static synchronized Reply cooperations(StubRequest request) {
        return Reply.legacy(ScreensApi.page(request, COOPERATIONS));
    }

    /** The signed-in user's message groups {groups: [{groupid, title, unread}]}. */
    static synchronized Reply messageGroups(StubRequest request) {
        String me = request.sessionUser();
        if (me == null) return Reply.gatewayError(UserApi.NOT_LOGGED_IN, "not logged in");
        List<Map<String, Object>> groups = new ArrayList<>();
        for (Map<String, Object> group : MESSAGES.getOrDefault(me, Map.of()).values()) {
            Map<String, Object> summary = new LinkedHashMap<>(group);
            summary.remove("items");
            groups.add(summary);
        }
        return Reply.gateway(Map.of("groups", groups));
    }

    /** groupid, start, count: a page of the group's messages {items, next}; the group counts as read. */
    static synchronized Reply messageItems(StubRequest request) {
        String me = request.sessionUser();
        if (me == null) return Reply.legacyError("E_SESSION", "not logged in");
        Map<String, Object> group = MESSAGES.getOrDefault(me, Map.of()).get(request.param("groupid", ""));
        if (group == null) return Reply.legacyError("E_GROUP_NOT_EXISTS", "no such message group");
        group.put("unread", 0);
        Map<String, Object> page = ScreensApi.page(request, items(group));
        page.put("items", page.remove("list"));
        return Reply.legacy(page);
    }

    /** The signed-in user's invite code, made on the first request. */
    static synchronized Reply inviteCode(StubRequest request) {
        String me = request.sessionUser();
        if (me == null) return Reply.legacyError("E_SESSION", "not logged in");
        return Reply.legacy(INVITE_CODES.computeIfAbsent(me, k -> {
            String code;
            do {
                code = String.format("%06d", RANDOM.nextInt(1_000_000));
            } while (INVITE_CODES.containsValue(code));
            return code;
        }));
    }

    /** code: the signed-in user was invited by the code's owner; once per user, never the own code. */
    static synchronized Reply checkCode(StubRequest request) {
        String me = request.sessionUser();
        if (me == null) return Reply.legacyError("E_SESSION", "not logged in");
        String code = request.param("code", "");
        String inviter = null;
        for (Map.Entry<String, String> entry : INVITE_CODES.entrySet()) {
            if (entry.getValue().equals(code)) inviter = entry.getKey();
        }
        if (inviter == null) return Reply.legacyError("E_INVITE_CODE", "invalid invite code");
        if (inviter.equals(me)) return Reply.legacyError("E_INVITE_SELF", "that is your own invite code");
        if (INVITED_BY.containsKey(me)) return Reply.legacyError("E_INVITE_USED", "an invite code was already redeemed");
        INVITED_BY.put(me, inviter);
        return Reply.legacy(Map.of("name", inviter));
    }

    /** type 1 (income), start, count: a page of the signed-in user's income records with their sum. */
    static synchronized Reply incomeRecords(StubRequest request) {
        String me = request.sessionUser();
        if (me == null) return Reply.legacyError("E_SESSION", "not logged in");
        List<Map<String, Object>> records = "1".equals(request.param("type")) ? INCOME.getOrDefault(me, List.of()) : List.of();
        long total = 0;
        for (Map<String, Object> record : records) total += (Long) record.get("amount");
        Map<String, Object> page = ScreensApi.page(request, records);
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("records", page.get("list"));
        reply.put("next", page.get("next"));
        reply.put("total", total);
        return Reply.legacy(reply);
    }
}
