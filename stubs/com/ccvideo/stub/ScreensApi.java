// Stand-in for the app's backend server: the endpoints of the MVP screens and lists — the
// built-in avatars, the guild's anchors, the watch history (browse, delete one, clear all), the
// live notices (published, read by id).
// The per-user lists live here, keyed by user name; a test fills them as the app's other
// parts would (a watched room, an anchor joining the guild).
package com.ccvideo.stub;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class ScreensApi {
    /** The built-in avatars a user may choose. */
    static final int AVATARS = 25;

    private static final Map<String, List<RoomApi.Room>> VIEWED = new LinkedHashMap<>();
    private static final Map<String, List<String>> GUILDS = new LinkedHashMap<>();
    private static final Map<String, List<Map<String, String>>> NOTICES = new LinkedHashMap<>();
    private static int nextNoticeId = 1;

    private ScreensApi() {
    }

    static void register() {
        StubServer.route("/app/user/system/avatar/list", ScreensApi::avatarList);
        StubServer.route("/app/user/personal/anchor/list", ScreensApi::guildAnchors);
        StubServer.route("/hibi/video/paid/videos", ScreensApi::viewedVideos);
        StubServer.route("/hibi/video/del/paid", ScreensApi::deleteViewed);
        StubServer.route("/hibi/video/del/paid/all", ScreensApi::clearViewed);
        StubServer.route("/app/live/notice/add", ScreensApi::addNotice);
        StubServer.route("/app/live/notice/info", ScreensApi::noticeInfo);
    }

    /** Records that the user watched the room (newest first), as the live room would. */
    public static synchronized void recordViewed(String user, RoomApi.Room room) {
        List<RoomApi.Room> list = VIEWED.computeIfAbsent(user, k -> new ArrayList<>());
        list.remove(room);
        list.add(0, room);
    }

    /** The anchor joins the guild that the user manages. */
    public static synchronized void joinGuild(String owner, String anchor) {
        GUILDS.computeIfAbsent(owner, k -> new ArrayList<>()).add(anchor);
    }

    /** One page of items from params start/count: {list, start, next (-1 at the end), total}. */
    static Map<String, Object> page(StubRequest request, List<?> all) {
        int start = Math.max(0, Integer.parseInt(request.param("start", "0")));
        int count = Math.max(1, Integer.parseInt(request.param("count", "20")));
        int end = Math.min(all.size(), start + count);
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("list", start < end ? new ArrayList<>(all.subList(start, end)) : new ArrayList<>());
        page.put("start", start);
        page.put("next", end < all.size() ? end : -1);
        page.put("total", all.size());
        return page;
    }

    static Reply avatarList(StubRequest request) {
        List<Map<String, Object>> avatars = new ArrayList<>();
        for (int id = 1; id <= AVATARS; id++) {
            Map<String, Object> avatar = new LinkedHashMap<>();
            avatar.put("id", id);
            avatar.put("url", "https://" + StubServer.address() + "/avatar/" + id + ".png");
            avatars.add(avatar);
        }
        return Reply.gateway(page(request, avatars));
    }

    static Reply guildAnchors(StubRequest request) {
        String me = request.sessionUser();
        if (me == null) return Reply.gatewayError(UserApi.NOT_LOGGED_IN, "not logged in");
        List<StubState.User> anchors = new ArrayList<>();
        synchronized (ScreensApi.class) {
            for (String name : GUILDS.getOrDefault(me, List.of())) anchors.add(request.state.user(name));
        }
        return Reply.gateway(page(request, anchors));
    }

    static synchronized Reply viewedVideos(StubRequest request) {
        String me = request.sessionUser();
        if (me == null) return Reply.gatewayError(UserApi.NOT_LOGGED_IN, "not logged in");
        List<Map<String, Object>> videos = new ArrayList<>();
        for (RoomApi.Room room : VIEWED.getOrDefault(me, List.of())) {
            Map<String, Object> video = new LinkedHashMap<>();
            video.put("vid", room.vid);
            video.put("title", room.title);
            video.put("name", me);
            video.put("permission", 0);
            // seconds from the live's start to its end, or to now while it runs
            video.put("duration", ((room.living ? System.currentTimeMillis() : room.endedAt) - room.openedAt) / 1000);
            video.put("startTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(room.openedAt)));
            video.put("thumbUrl", "");
            videos.add(video);
        }
        return Reply.gateway(page(request, videos));
    }

    static synchronized Reply deleteViewed(StubRequest request) {
        String me = request.sessionUser();
        if (me == null) return Reply.gatewayError(UserApi.NOT_LOGGED_IN, "not logged in");
        String vid = request.param("vid", "");
        List<RoomApi.Room> list = VIEWED.getOrDefault(me, new ArrayList<>());
        if (!list.removeIf(room -> vid.equals(room.vid))) {
            return Reply.gatewayError(404, "no such record");
        }
        return Reply.gateway(Map.of("total", list.size()));
    }

    static synchronized Reply clearViewed(StubRequest request) {
        String me = request.sessionUser();
        if (me == null) return Reply.gatewayError(UserApi.NOT_LOGGED_IN, "not logged in");
        VIEWED.remove(me);
        return Reply.gateway(Map.of("total", 0));
    }

    /** The live notices the user has published, oldest first. */
    public static synchronized List<Map<String, String>> notices(String user) {
        return new ArrayList<>(NOTICES.getOrDefault(user, List.of()));
    }

    /** title, desc, liveStartTime ("yyyy-MM-dd HH:mm:ss", in the next 30 days), thumb, noticeImage; kept with an id. */
    static synchronized Reply addNotice(StubRequest request) throws Exception {
        String me = request.sessionUser();
        if (me == null) return Reply.gatewayError(UserApi.NOT_LOGGED_IN, "not logged in");
        if (request.param("title", "").trim().isEmpty()) return Reply.gatewayError(400, "title is empty");
        long start = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                .parse(request.param("liveStartTime", "1970-01-01 00:00:00")).getTime();
        long ahead = start - System.currentTimeMillis();
        if (ahead <= 0 || ahead > 30L * 24 * 3600 * 1000) return Reply.gatewayError(400, "start time out of range");
        Map<String, String> notice = new LinkedHashMap<>(request.params);
        notice.remove("sessionid");
        notice.put("id", String.valueOf(nextNoticeId++));
        notice.put("name", me);
        NOTICES.computeIfAbsent(me, k -> new ArrayList<>()).add(notice);
        return Reply.gateway(Map.of("title", request.param("title")));
    }

    /** noticeId: the notice as published, with the cover's address (thumbUrl) when it has one. */
    static synchronized Reply noticeInfo(StubRequest request) {
        for (List<Map<String, String>> notices : NOTICES.values()) {
            for (Map<String, String> notice : notices) {
                if (notice.get("id").equals(request.param("noticeId"))) {
                    Map<String, String> info = new LinkedHashMap<>(notice);
                    info.put("thumbUrl", "1".equals(notice.get("thumb")) ? OssApi.url(notice.get("noticeImage")) : "");
                    return Reply.gateway(info);
                }
            }
        }
        return Reply.gatewayError(404, "no such notice");
    }
}
