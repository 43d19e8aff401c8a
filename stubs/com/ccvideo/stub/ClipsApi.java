// Stand-in for the app's backend server: short clips (published after their video and thumbnail
// went up to the OSS stand-in), the swipe cards (the other users, less those already swiped) and
// the asset ranking (users by e-coins).
package com.ccvideo.stub;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ClipsApi {
    static final int NO_SUCH_FILE = 404;
    /** user -> their clips, newest first. */
    private static final Map<String, List<Map<String, Object>>> CLIPS = new LinkedHashMap<>();
    /** user -> the users they swiped (liked or disliked). */
    private static final Map<String, Set<String>> SWIPED = new LinkedHashMap<>();

    private ClipsApi() {
    }

    static void register() {
        StubServer.route("/clips/list", ClipsApi::list);
        StubServer.route("/clips/create", ClipsApi::create);
        StubServer.route("/app/slide/list", ClipsApi::swipeCards);
        StubServer.route("/app/slide/user/like", ClipsApi::swipe);
        StubServer.route("/app/slide/user/dislike", ClipsApi::swipe);
        StubServer.route("/app/slide/user/pickup", ClipsApi::pickup);
        StubServer.route("/app/rank/asset/rank", ClipsApi::assetRank);
    }

    /** type (the user's name), start, count: a page of the user's clips. */
    static synchronized Reply list(StubRequest request) {
        return Reply.gateway(ScreensApi.page(request, CLIPS.getOrDefault(request.param("type", ""), List.of())));
    }

    /** playUrl, thumb (stored objects), duration, price, desc: a clip of the session's user. */
    static synchronized Reply create(StubRequest request) {
        String user = request.sessionUser();
        if (user == null) return Reply.gatewayError(UserApi.NOT_LOGGED_IN, "not logged in");
        for (String key : new String[]{"playUrl", "thumb"}) {
            if (OssApi.object(OssApi.BUCKET + "/" + request.param(key, "")) == null) {
                return Reply.gatewayError(NO_SUCH_FILE, "no uploaded file for " + key);
            }
        }
        Map<String, Object> clip = new LinkedHashMap<>();
        for (String key : new String[]{"playUrl", "thumb", "duration", "price", "desc"}) {
            clip.put(key, request.param(key, ""));
        }
        CLIPS.computeIfAbsent(user, k -> new ArrayList<>()).add(0, clip);
        return Reply.gateway("");
    }

    /** The users the session's user has not swiped yet. */
    static synchronized Reply swipeCards(StubRequest request) {
        String me = request.sessionUser();
        if (me == null) return Reply.gatewayError(UserApi.NOT_LOGGED_IN, "not logged in");
        List<Map<String, Object>> cards = new ArrayList<>();
        for (StubState.User user : request.state.users()) {
            if (!user.name.equals(me) && !SWIPED.getOrDefault(me, Set.of()).contains(user.name)) {
                cards.add(Map.of("name", user.name, "nickname", user.nickname));
            }
        }
        return Reply.gateway(ScreensApi.page(request, cards));
    }

    /** name: the user swiped (like or dislike); that card does not come again. */
    static synchronized Reply swipe(StubRequest request) {
        String me = request.sessionUser();
        if (me == null) return Reply.gatewayError(UserApi.NOT_LOGGED_IN, "not logged in");
        if (request.state.user(request.param("name")) == null) return Reply.gatewayError(NO_SUCH_FILE, "no such user");
        SWIPED.computeIfAbsent(me, k -> new HashSet<>()).add(request.param("name"));
        return Reply.gateway(Map.of("name", request.param("name")));
    }

    /** name: a greeting picked up for that user. */
    static Reply pickup(StubRequest request) {
        StubState.User user = request.state.user(request.param("name"));
        if (user == null) return Reply.gatewayError(NO_SUCH_FILE, "no such user");
        return Reply.gateway(Map.of("name", user.name, "nickname", user.nickname));
    }

    /** start, count: the users by e-coins, most first. */
    static Reply assetRank(StubRequest request) {
        List<StubState.User> users = request.state.users();
        users.sort((a, b) -> Long.compare(b.ecoin, a.ecoin));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (StubState.User user : users) {
            rows.add(Map.of("name", user.name, "nickname", user.nickname, "ecoin", user.ecoin, "rank", rows.size() + 1));
        }
        return Reply.gateway(ScreensApi.page(request, rows));
    }
}
