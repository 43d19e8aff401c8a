// Stand-in for the app's backend server: the live room's extras — the games a room offers, the
// package tools a user owns and uses (a horn runs its message on the runway of every live room and costs one horn), the
// viewer's list of an anchor's tasks, the anchor's shop (its goods, in pages), the share links
// and activity banners of a room, the rice rolls (contributions) an anchor got, the daily sign-in (a round of days, each with its reward, signed one a day in a row). Games, tools, tasks and goods are made by other parts of the service (operators,
// purchases, the anchor's own pages): a test records them with the public methods here as those
// would.
package com.ccvideo.stub;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ExtrasApi {
    static final int TOOL_NOT_ENOUGH = 19601;
    static final int SIGNED_TODAY = 19602;
    static final int NOT_THAT_DAY = 19603;
    private static final List<Map<String, Object>> GAMES = new ArrayList<>();
    /** user -> tool id -> count; tool id -> its type (17 a horn). */
    private static final Map<String, Map<String, Integer>> TOOLS = new LinkedHashMap<>();
    private static final Map<String, Integer> TOOL_TYPES = new LinkedHashMap<>();
    /** Runway messages sent with tools: {name, toolid, content}. */
    public static final List<Map<String, Object>> RUNWAYS = new ArrayList<>();
    private static final Map<String, List<Map<String, Object>>> TASKS = new LinkedHashMap<>();
    private static final Map<String, List<Map<String, Object>>> GOODS = new LinkedHashMap<>();
    /** vid -> the activity banners shown in that room. */
    private static final Map<String, List<Map<String, Object>>> BANNERS = new LinkedHashMap<>();

    /** The rewards of the sign-in round's days, as the operators set them. */
    private static final List<String> SIGN_REWARDS = new ArrayList<>();
    /** user -> {days signed in a row, the day last signed}. */
    private static final Map<String, Object[]> SIGNS = new LinkedHashMap<>();

    private ExtrasApi() {
    }

    static void register() {
        StubServer.route("/app/game/list", ExtrasApi::games);
        StubServer.route("/v2/usepackagetool", ExtrasApi::useTool);
        StubServer.route("/v2/userpackagetools", ExtrasApi::userTools);
        StubServer.route("/app/anchor/task/viewer/list", ExtrasApi::tasks);
        StubServer.route("/app/anchor/task/new/list", ExtrasApi::ownTasks);
        StubServer.route("/v2/anchormall", ExtrasApi::goods);
        StubServer.route("/app/index/sign/options", ExtrasApi::signOptions);
        StubServer.route("/app/index/sign", ExtrasApi::signIn);
        StubServer.route("/v2/getcontributor", ExtrasApi::riceRollContributors);
    }

    /** The operators offer a game (an H5 page) in the rooms. */
    public static synchronized void addGame(String name, String url) {
        GAMES.add(map("name", name, "url", url));
    }

    /** The user buys count horns of that tool id into the package. */
    public static synchronized void giveTool(String user, String toolId, int count) {
        giveTool(user, toolId, 17, count);
    }

    /** The user buys count tools of that id and type into the package. */
    public static synchronized void giveTool(String user, String toolId, int type, int count) {
        TOOL_TYPES.put(toolId, type);
        TOOLS.computeIfAbsent(user, k -> new LinkedHashMap<>()).merge(toolId, count, Integer::sum);
    }

    /** The anchor's task, with its status (0 open, 1 done). */
    public static synchronized void addTask(String anchor, String title, int status) {
        TASKS.computeIfAbsent(anchor, k -> new ArrayList<>()).add(map("title", title, "status", status));
    }

    /** The anchor puts goods in the shop. */
    public static synchronized void addGoods(String anchor, String title) {
        GOODS.computeIfAbsent(anchor, k -> new ArrayList<>()).add(map("title", title));
    }

    /** The operators put an activity banner (its picture and H5 page) in a room, at the top or the bottom. */
    public static synchronized void addBanner(String vid, boolean bottom, String title, String thumb, String h5) {
        BANNERS.computeIfAbsent(vid + (bottom ? "/bottom" : ""), k -> new ArrayList<>()).add(map("title", title, "thumb", thumb, "h5", h5));
    }

    /** The room's share links, activity banners and the anchor's shop address (none without goods), as join hands them out. */
    static synchronized Map<String, Object> links(String vid, String anchor) {
        String base = "https://" + StubServer.address();
        return map("shareUrl", base + "/share/live/" + vid, "shareThumbUrl", base + "/share/thumb/" + vid,
                "shareQRCodeUrl", base + "/share/qr/" + vid, "anchor_mall", GOODS.containsKey(anchor) ? base + "/v2/anchormall" : null, "liveActivity", BANNERS.get(vid),
                "liveActivityBottom", BANNERS.get(vid + "/bottom"));
    }

    static synchronized Reply games(StubRequest request) {
        return Reply.gateway(new ArrayList<>(GAMES));
    }

    /** The caller's package: each tool it holds, with its type and count. */
    static synchronized Reply userTools(StubRequest request) {
        String me = request.sessionUser();
        if (me == null) return Reply.legacyError(String.valueOf(UserApi.NOT_LOGGED_IN), "not logged in");
        List<Map<String, Object>> tools = new ArrayList<>();
        TOOLS.getOrDefault(me, new LinkedHashMap<>()).forEach((id, count) -> {
            if (count > 0) tools.add(map("tool_id", Integer.parseInt(id), "type", TOOL_TYPES.get(id), "number", count));
        });
        return Reply.legacy(tools);
    }

    /** toolid, content: one tool of the caller's package used; a horn's content runs on the runway. */
    static synchronized Reply useTool(StubRequest request) {
        String me = request.sessionUser();
        if (me == null) return Reply.legacyError(String.valueOf(UserApi.NOT_LOGGED_IN), "not logged in");
        String toolId = request.param("toolid", "");
        String content = request.param("content", "");
        if (content.isEmpty()) return Reply.legacyError("E_PARAM", "empty message");
        Map<String, Integer> tools = TOOLS.getOrDefault(me, new LinkedHashMap<>());
        if (tools.getOrDefault(toolId, 0) <= 0) return Reply.legacyError(String.valueOf(TOOL_NOT_ENOUGH), "no such tool left");
        tools.merge(toolId, -1, Integer::sum);
        RUNWAYS.add(map("name", me, "toolid", toolId, "content", content));
        // a horn runs on the runway of every live room
        JsonObject horn = new JsonObject();
        horn.addProperty("run_type", 2);
        horn.addProperty("from", request.state.user(me).nickname);
        horn.addProperty("to", "");
        horn.addProperty("run_msg_format", "#from#: " + content);
        for (RoomApi.Room room : RoomApi.ROOMS.values()) {
            if (room.living) ChatApi.pushMessage(room.vid, "{\"runway\":" + horn + "}");
        }
        return Reply.legacy(map("count", tools.get(toolId)));
    }

    /** name: the anchor's tasks. */
    /** vid: the anchor's own tasks, as the anchor sees them in a live. */
    static synchronized Reply ownTasks(StubRequest request) {
        String me = request.sessionUser();
        if (me == null) return Reply.gatewayError(UserApi.NOT_LOGGED_IN, "not logged in");
        return Reply.gateway(TASKS.getOrDefault(me, new ArrayList<>()));
    }

    static synchronized Reply tasks(StubRequest request) {
        String name = request.param("name", "");
        if (request.state.user(name) == null) return Reply.gatewayError(UserApi.NO_USER, "no such user");
        return Reply.gateway(TASKS.getOrDefault(name, new ArrayList<>()));
    }

    /** name, start, count: a page of the anchor's goods, the next start and the total. */
    static synchronized Reply goods(StubRequest request) {
        List<Map<String, Object>> all = GOODS.getOrDefault(request.param("name", ""), new ArrayList<>());
        int start = Math.min(Integer.parseInt(request.param("start", "0")), all.size());
        int end = Math.min(start + Integer.parseInt(request.param("count", "20")), all.size());
        return Reply.legacy(map("goodlist", new ArrayList<>(all.subList(start, end)), "next", end, "count", all.size()));
    }

    /** name, start, count: a page of the anchor's rice-roll contributors of all time, the greatest first. */
    static Reply riceRollContributors(StubRequest request) {
        List<Map<String, Object>> ranked = RoomApi.ranked(request.param("name", ""), "ALL");
        int start = Math.min(Integer.parseInt(request.param("start", "0")), ranked.size());
        int end = Math.min(start + Integer.parseInt(request.param("count", "20")), ranked.size());
        List<Map<String, Object>> users = new ArrayList<>();
        for (Map<String, Object> row : ranked.subList(start, end)) {
            @SuppressWarnings("unchecked") Map<String, Object> user = (Map<String, Object>) row.get("user");
            users.add(map("rank", row.get("index"), "name", user.get("name"), "nickname", user.get("nickname"),
                    "logourl", user.get("logoUrl"), "riceroll", row.get("value")));
        }
        return Reply.legacy(map("users", users, "next", end, "count", ranked.size()));
    }

    /** The rice rolls the room's anchor got, as the room's counters show them. */
    static long riceRolls(String vid) {
        RoomApi.Room room = RoomApi.ROOMS.get(vid);
        long sum = 0;
        for (Map<String, Object> row : room == null ? List.<Map<String, Object>>of() : RoomApi.ranked(room.anchor, "ALL")) sum += (Long) row.get("value");
        return sum;
    }

    /** The operators set the sign-in round: one reward a day. */
    public static synchronized void setSignRewards(String... rewards) {
        SIGN_REWARDS.clear();
        SIGN_REWARDS.addAll(List.of(rewards));
    }

    /** The caller's days signed in a row (0 once a day was missed or the round is over) and whether today is signed. */
    private static int[] signState(String me) {
        Object[] sign = SIGNS.get(me);
        java.time.LocalDate today = java.time.LocalDate.now();
        if (sign == null) return new int[]{0, 0};
        java.time.LocalDate last = (java.time.LocalDate) sign[1];
        if (last.equals(today)) return new int[]{(int) sign[0], 1};
        boolean goesOn = last.plusDays(1).equals(today) && (int) sign[0] < SIGN_REWARDS.size();
        return new int[]{goesOn ? (int) sign[0] : 0, 0};
    }

    static synchronized Reply signOptions(StubRequest request) {
        String me = request.sessionUser();
        if (me == null) return Reply.gatewayError(UserApi.NOT_LOGGED_IN, "not logged in");
        int[] state = signState(me);
        return Reply.gateway(map("days", state[0], "signed", state[1] == 1, "options", new ArrayList<>(SIGN_REWARDS)));
    }

    /** day: the day of the round signed today, the one after the days signed in a row; answers its reward. */
    static synchronized Reply signIn(StubRequest request) {
        String me = request.sessionUser();
        if (me == null) return Reply.gatewayError(UserApi.NOT_LOGGED_IN, "not logged in");
        int[] state = signState(me);
        if (state[1] == 1) return Reply.gatewayError(SIGNED_TODAY, "already signed in today");
        int day = Integer.parseInt(request.param("day", "0"));
        if (day != state[0] + 1 || day > SIGN_REWARDS.size()) return Reply.gatewayError(NOT_THAT_DAY, "not the day to sign");
        SIGNS.put(me, new Object[]{day, java.time.LocalDate.now()});
        return Reply.gateway(SIGN_REWARDS.get(day - 1));
    }

    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) map.put((String) pairs[i], pairs[i + 1]);
        return map;
    }
}
