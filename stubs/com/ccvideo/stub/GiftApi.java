// Stand-in for the app's backend server: gifts, red packets and seats in a live room. The gift
// catalogue (the list the app ships as key_gift_list in assets/server_settings.json), buying a gift for the anchor (pay/buy:
// e-coins down, the value counted as a contribution, the countdown gift's clock restarted, the gift pushed to everyone in the room over
// ChatApi), red packets (an anchor publishes one from e-coins, the room is told, viewers open a
// share of it: coins up) and the top-3 seats of the day ranking (what surpassing a seat costs,
// and taking it by paying that, the room then told of the surpass; the anchor shows or hides the seat strip) and guards (tiers
// bought for days; buying a higher one is an upgrade, told to the room) the room's fans task and a free noble
// rank offered to a user. No money comes in here but a test's own StubServer.addBalance.
package com.ccvideo.stub;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class GiftApi {
    /** A packet is refused under this many e-coins (the app checks it first). */
    static final long RED_PACK_MIN = 88;
    static final int RAIN_ENVELOPES = 10;
    static final int RED_PACK_TOO_SMALL = 19601;
    static final int NO_RED_PACK = 19602;
    static final int RED_PACK_TAKEN = 19603;
    static final int SURPASS_FAILED = 19604;

    /** The catalogue: {id, name, cost}; ids 1.. */
    /** The guard tiers: {id, title, price, days}. */
    private static final Object[][] GUARDS = {{1, "Bronze guard", 300, 30}, {2, "Silver guard", 1000, 30}, {3, "Gold guard", 3000, 30}};
    private static final Object[][] GIFTS = {{1, "Rose", 1}, {2, "Heart", 10}, {3, "Rocket", 500}, {4, "Castle", 2000}};

    /** A red packet: its total split into shares as they are opened. */
    static final class RedPack {
        final String code;
        final String vid;
        final int type;
        final long cost;
        final int number;
        final String title;
        final long endTime;
        long left;
        final Map<String, Long> opened = new LinkedHashMap<>();

        RedPack(String code, String vid, int type, long cost, int number, String title, long endTime) {
            this.code = code;
            this.vid = vid;
            this.type = type;
            this.cost = cost;
            this.number = number;
            this.title = title;
            this.endTime = endTime;
            this.left = cost;
        }
    }

    static final Map<String, RedPack> RED_PACKS = new LinkedHashMap<>();
    /** The countdown gift (the cheapest) comes round every COUNT_DOWN s; "user vid" -> start of the running one. */
    static final int COUNT_DOWN_GIFT = 1;
    static final long COUNT_DOWN = 300;
    private static final Map<String, Long> COUNT_DOWNS = new LinkedHashMap<>();
    /** A fans task runs this long in a room; vid -> its end. */
    static final long FANS_TASK = 300;
    static final int FANS_TASK_RUNNING = 19605;
    private static final Map<String, Long> FANS_TASKS = new LinkedHashMap<>();
    /** Free noble ranks: offered (false) and received (true), by user. */
    private static final Map<String, Boolean> FREE_NOBLES = new LinkedHashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();

    private GiftApi() {
    }

    static void register() {
        StubServer.route("/v2/pay/buy", GiftApi::buy);
        StubServer.route("/app/live/room/countdown/gift", GiftApi::countDown);
        StubServer.route("/app/redpack/publish", GiftApi::publishRedPack);
        StubServer.route("/biz/redpack/open", GiftApi::openRedPack);
        StubServer.route("/app/rank/contributor/surpass/info", GiftApi::surpassInfo);
        StubServer.route("/app/rank/contributor/surpass/rank", GiftApi::surpassRank);
        StubServer.route("/app/user/showseat/set", GiftApi::showSeat);
        StubServer.route("/app/guardian/options", GiftApi::guardOptions);
        StubServer.route("/app/fans/group/start/task", GiftApi::startFansTask);
        StubServer.route("/v2/checkreceivenoble", GiftApi::checkNoble);
        StubServer.route("/v2/receivenoble", GiftApi::receiveNoble);
        StubServer.route("/app/guardian/openedPeoples/count", GiftApi::openedPeoples);
        StubServer.route("/v2/pay/buyguardian", GiftApi::buyGuard);
    }

    private static Object[] gift(int id) {
        for (Object[] g : GIFTS) {
            if ((Integer) g[0] == id) return g;
        }
        return null;
    }

    /** goodsid, vid, name (anchor), number: buys the gifts for the anchor (legacy); retinfo the asset left. */
    static Reply buy(StubRequest request) {
        StubState.User user = request.state.user(request.sessionUser());
        if (user == null) return Reply.legacyError("E_SESSION", "not logged in");
        Object[] gift = gift(Integer.parseInt(request.param("goodsid", "0")));
        RoomApi.Room room = RoomApi.ROOMS.get(request.param("vid", ""));
        int number = Integer.parseInt(request.param("number", "1"));
        if (gift == null) return Reply.legacyError("E_GOODS_NOT_EXISTS", "no such gift");
        if (room == null || !room.living) return Reply.legacyError("E_VIDEO_NOT_EXISTS", "no such live");
        if (number < 1) return Reply.legacyError("E_PARAM", "bad number");
        long total = (Integer) gift[2] * (long) number;
        synchronized (request.state) {
            if (user.ecoin < total) return Reply.legacyError("E_ECOIN_NOT_ENOUGH", "not enough e-coins");
            user.ecoin -= total;
        }
        RoomApi.contribute(room.anchor, user, total);
        room.riceRolls += total;
        if (gift[0].equals(COUNT_DOWN_GIFT)) {
            synchronized (GiftApi.class) {
                COUNT_DOWNS.put(user.name + " " + room.vid, System.currentTimeMillis());
            }
        }
        ChatApi.pushGifts(room.vid, List.of(map("gdid", gift[0], "gcnt", number, "gtp", 0, "gnm", gift[1],
                "nk", user.nickname, "ulg", user.logourl)));
        return Reply.legacy(map("ecoin", user.ecoin, "barley", user.barley));
    }

    /** vid: the seconds until the caller's countdown gift comes round in the room; sendAble while it runs. */
    static synchronized Reply countDown(StubRequest request) {
        String me = request.sessionUser();
        if (me == null) return Reply.gatewayError(UserApi.NOT_LOGGED_IN, "not logged in");
        long start = COUNT_DOWNS.computeIfAbsent(me + " " + request.param("vid", ""), k -> System.currentTimeMillis());
        long left = Math.max(0, COUNT_DOWN - (System.currentTimeMillis() - start) / 1000);
        return Reply.gateway(map("countTime", left, "sendAble", left > 0));
    }

    /** cost, duration (s), number, title, type (6 limit, 7 countdown, 8 rain), vid: the caller pays a packet into the room. */
    static Reply publishRedPack(StubRequest request) {
        StubState.User user = request.state.user(request.sessionUser());
        if (user == null) return Reply.gatewayError(UserApi.NOT_LOGGED_IN, "not logged in");
        RoomApi.Room room = RoomApi.ROOMS.get(request.param("vid", ""));
        if (room == null || !room.living) return Reply.gatewayError(RoomApi.NOT_A_VIDEO, "no such live");
        long cost = Long.parseLong(request.param("cost", "0"));
        int type = Integer.parseInt(request.param("type", "7"));
        // a rain has no count: its shares are the envelopes that fall
        int number = type == 8 ? RAIN_ENVELOPES : Integer.parseInt(request.param("number", "0"));
        if (cost < RED_PACK_MIN || number < 1 || number > cost) return Reply.gatewayError(RED_PACK_TOO_SMALL, "bad red packet");
        long now = System.currentTimeMillis();
        long duration = Long.parseLong(request.param("duration", "0"));
        RedPack pack;
        synchronized (request.state) {
            if (user.ecoin < cost) return Reply.gatewayError(RoomApi.BALANCE_SHORT, "not enough e-coins");
            user.ecoin -= cost;
        }
        synchronized (GiftApi.class) {
            pack = new RedPack("rp" + (RED_PACKS.size() + 1), room.vid, type, cost, number,
                    request.param("title", ""), now + duration * 1000);
            RED_PACKS.put(pack.code, pack);
        }
        Map<String, Object> envelope = map("code", pack.code, "type", type, "time", pack.endTime, "endTime", pack.endTime,
                "duration", duration, "multiple", 1, "coin", cost, "title", pack.title);
        ChatApi.pushMessage(room.vid, Reply.GSON.toJson(map("giftRedPack", envelope)));
        return Reply.gateway(map("code", pack.code));
    }

    /** code, vid: the caller takes a random share (once), coins up; the packet's openers so far. */
    static synchronized Reply openRedPack(StubRequest request) {
        StubState.User user = request.state.user(request.sessionUser());
        if (user == null) return Reply.gatewayError(UserApi.NOT_LOGGED_IN, "not logged in");
        RedPack pack = RED_PACKS.get(request.param("code", ""));
        if (pack == null || !pack.vid.equals(request.param("vid", ""))) return Reply.gatewayError(NO_RED_PACK, "no such red packet");
        if (pack.type == 7 && System.currentTimeMillis() < pack.endTime) return Reply.gatewayError(NO_RED_PACK, "not yet");
        if (pack.opened.containsKey(user.name)) return Reply.gatewayError(RED_PACK_TAKEN, "already opened");
        long value = 0;
        if (pack.opened.size() < pack.number) {
            int sharesLeft = pack.number - pack.opened.size();
            // each remaining share gets at least 1; the last takes what is left
            value = sharesLeft == 1 ? pack.left : 1 + RANDOM.nextInt((int) Math.max(1, 2 * pack.left / sharesLeft - 1));
            value = Math.min(value, pack.left - (sharesLeft - 1));
            pack.left -= value;
            pack.opened.put(user.name, value);
            synchronized (request.state) {
                user.ecoin += value;
            }
        }
        List<Map<String, Object>> openers = new ArrayList<>();
        for (Map.Entry<String, Long> e : pack.opened.entrySet()) {
            openers.add(map("nickname", request.state.user(e.getKey()).nickname, "value", e.getValue()));
        }
        return Reply.gateway(map("value", value, "openList", openers,
                "redpackInfo", map("getNumber", pack.opened.size(), "count", pack.number), "time", String.valueOf(System.currentTimeMillis())));
    }

    /** The caller's and rankName's contributions to anchorName today. */
    private static long[] values(StubRequest request) {
        long mine = 0;
        long theirs = 0;
        String me = request.sessionUser();
        String rank = request.param("rankName", "");
        for (Object[] c : RoomApi.contributionsToday(request.param("anchorName", ""))) {
            String name = ((StubState.User) c[0]).name;
            if (name.equals(me)) mine += (Long) c[1];
            if (name.equals(rank)) theirs += (Long) c[1];
        }
        return new long[]{mine, theirs};
    }

    /** anchorName, rankName, type DAY: the e-coins to pass rankName today (0 when already ahead), and the caller's. */
    static Reply surpassInfo(StubRequest request) {
        StubState.User user = request.state.user(request.sessionUser());
        if (user == null) return Reply.gatewayError(UserApi.NOT_LOGGED_IN, "not logged in");
        long[] v = values(request);
        return Reply.gateway(map("needEcoin", Math.max(0, v[1] - v[0] + 1), "currentEcoin", user.ecoin));
    }

    /** anchorName, rankName, ecoin, seat, vid: pays ecoin to the anchor; result 1 when that passes rankName. */
    static Reply surpassRank(StubRequest request) {
        StubState.User user = request.state.user(request.sessionUser());
        if (user == null) return Reply.gatewayError(UserApi.NOT_LOGGED_IN, "not logged in");
        long[] v = values(request);
        long pay = Long.parseLong(request.param("ecoin", "0"));
        if (v[0] + pay <= v[1]) return Reply.gateway(map("result", 0));
        synchronized (request.state) {
            if (user.ecoin < pay) return Reply.gatewayError(RoomApi.BALANCE_SHORT, "not enough e-coins");
            user.ecoin -= pay;
        }
        RoomApi.contribute(request.param("anchorName", ""), user, pay);
        // the room is told who rose to which place of the day list
        Map<String, Long> sums = new LinkedHashMap<>();
        for (Object[] c : RoomApi.contributionsToday(request.param("anchorName", ""))) {
            sums.merge(((StubState.User) c[0]).name, (Long) c[1], Long::sum);
        }
        long rank = 1 + sums.values().stream().filter(sum -> sum > sums.get(user.name)).count();
        String vid = request.param("vid", "");
        ChatApi.pushMessage(vid, Reply.GSON.toJson(map("runway", map("run_type", 4, "vid", vid, "data", map("from", user.nickname,
                "fromLogourl", user.logourl, "vid", vid, "rankTypeText", "day list", "rank", rank,
                "run_msg_format", "#from# is now #rank# on the #rankTypeText#")))));
        return Reply.gateway(map("result", 1));
    }

    /** showSeat, vid: the anchor shows or hides the seat strip of the room; the room is told. */
    static Reply showSeat(StubRequest request) {
        RoomApi.Room room = RoomApi.ROOMS.get(request.param("vid", ""));
        if (room == null) return Reply.gatewayError(RoomApi.NOT_A_VIDEO, "no such live");
        if (!room.anchor.equals(request.sessionUser())) return Reply.gatewayError(UserApi.NOT_LOGGED_IN, "not the anchor");
        room.showSeat = Boolean.parseBoolean(request.param("showSeat", "true"));
        LiveApi.Live live = LiveApi.live(room.vid);
        if (live != null) live.showSeat = room.showSeat;
        ChatApi.pushMessage(room.vid, Reply.GSON.toJson(map("livingShowSeat", map("showSeat", room.showSeat))));
        return Reply.gateway(map("showSeat", room.showSeat));
    }

    /** anchorName: the guard tiers, each open (with its expiry) when the caller holds it now. */
    static Reply guardOptions(StubRequest request) {
        return Reply.gateway(map("default_image_pic", "", "opened_peoples", 0,
                "list", guardOptionList(request.param("anchorName", ""), request.sessionUser())));
    }

    /** anchorName: how many guard the anchor now. */
    static Reply openedPeoples(StubRequest request) {
        String anchor = request.param("anchorName", "");
        return Reply.gateway(map("opened_peoples", ListsApi.guardsNow(anchor), "guardian_rank", 0));
    }

    /** The anchor's guard tiers as the user sees them (also in the room info). */
    static List<Map<String, Object>> guardOptionList(String anchor, String me) {
        Map<String, Object> mine = ListsApi.guard(anchor, String.valueOf(me));
        List<Map<String, Object>> options = new ArrayList<>();
        for (Object[] g : GUARDS) {
            boolean open = mine != null && mine.get("guardian_type").equals(g[0])
                    && (Long) mine.get("expire_time") > System.currentTimeMillis();
            options.add(map("guardian_id", g[0], "guardian_title", g[1], "open_status", open ? 1 : 0,
                    "expire_time", open ? mine.get("expire_time") : 0));
        }
        return options;
    }

    /** to_user, guardianid, vid: the caller guards the anchor for the tier's days (legacy); a higher tier is told to the room. */
    static Reply buyGuard(StubRequest request) {
        StubState.User user = request.state.user(request.sessionUser());
        if (user == null) return Reply.legacyError("E_SESSION", "not logged in");
        String anchor = request.param("to_user", "");
        Object[] tier = null;
        for (Object[] g : GUARDS) {
            if (String.valueOf(g[0]).equals(request.param("guardianid"))) tier = g;
        }
        if (tier == null || request.state.user(anchor) == null) return Reply.legacyError("E_PARAM", "no such guard");
        synchronized (request.state) {
            if (user.ecoin < (Integer) tier[2]) return Reply.legacyError("E_ECOIN_NOT_ENOUGH", "not enough e-coins");
            user.ecoin -= (Integer) tier[2];
        }
        Map<String, Object> before = ListsApi.guard(anchor, user.name);
        long now = System.currentTimeMillis();
        boolean renew = before != null && before.get("guardian_type").equals(tier[0]) && (Long) before.get("expire_time") > now;
        long expire = (renew ? (Long) before.get("expire_time") : now) + (Integer) tier[3] * 86_400_000L;
        ListsApi.buyGuard(user, anchor, (Integer) tier[0], (Integer) tier[0], expire);
        RoomApi.contribute(anchor, user, (Integer) tier[2]);
        if (before != null && (Integer) before.get("guardian_type") < (Integer) tier[0]) {
            ChatApi.pushMessage(request.param("vid", ""), Reply.GSON.toJson(map("guardian_upgrade", map("name", user.name))));
        }
        return Reply.legacy(map("expire_time", expire));
    }

    /** vid: starts the room's fans task (one at a time); the room is told when it ends. */
    static synchronized Reply startFansTask(StubRequest request) {
        if (request.sessionUser() == null) return Reply.gatewayError(UserApi.NOT_LOGGED_IN, "not logged in");
        RoomApi.Room room = RoomApi.ROOMS.get(request.param("vid", ""));
        if (room == null || !room.living) return Reply.gatewayError(RoomApi.NOT_A_VIDEO, "no such live");
        long now = System.currentTimeMillis();
        if (FANS_TASKS.getOrDefault(room.vid, 0L) > now) return Reply.gatewayError(FANS_TASK_RUNNING, "a fans task is running");
        long end = now + FANS_TASK * 1000;
        FANS_TASKS.put(room.vid, end);
        ChatApi.pushMessage(room.vid, Reply.GSON.toJson(map("fans_group_task", map("expireAt", end))));
        return Reply.gateway(map("data", "The fans task runs for " + FANS_TASK / 60 + " minutes"));
    }

    /** The operators offer the user a free noble rank (a test's own call). */
    public static synchronized void offerNoble(String name) {
        FREE_NOBLES.putIfAbsent(name, false);
    }

    public static synchronized boolean hasNoble(String name) {
        return FREE_NOBLES.getOrDefault(name, false);
    }

    /** receive_noble_status 1 while a free noble rank waits for the caller. */
    static synchronized Reply checkNoble(StubRequest request) {
        String me = request.sessionUser();
        if (me == null) return Reply.legacyError("E_SESSION", "not logged in");
        return Reply.legacy(map("receive_noble_status", Boolean.FALSE.equals(FREE_NOBLES.get(me)) ? 1 : 0));
    }

    /** The caller receives the free noble rank offered. */
    static synchronized Reply receiveNoble(StubRequest request) {
        String me = request.sessionUser();
        if (me == null) return Reply.legacyError("E_SESSION", "not logged in");
        if (!Boolean.FALSE.equals(FREE_NOBLES.get(me))) return Reply.legacyError("E_NOBLE_NOT_OFFERED", "no free noble rank");
        FREE_NOBLES.put(me, true);
        return Reply.legacy(map("received", true));
    }

    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) map.put((String) pairs[i], pairs[i + 1]);
        return map;
    }
}
