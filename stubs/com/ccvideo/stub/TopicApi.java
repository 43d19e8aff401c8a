// Stand-in for the app's backend server: the topics (categories) of live rooms and their ads. A
// room is put into a topic and an ad placed in a topic's list by other parts of the service (going
// live in a topic, the operators): a test records them with the public methods here as those would.
package com.ccvideo.stub;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class TopicApi {
    /** topic id -> vids of the rooms in it, in the order they joined. */
    private static final Map<String, List<String>> TOPICS = new LinkedHashMap<>();
    private static final Map<String, List<Map<String, Object>>> ADS = new LinkedHashMap<>();

    private TopicApi() {
    }

    static void register() {
        StubServer.route("/v2/topicvideolist", TopicApi::topicVideos);
        StubServer.route("/app/video/advertisement/list", TopicApi::ads);
    }

    public static synchronized void addToTopic(long topicId, RoomApi.Room room) {
        TOPICS.computeIfAbsent(String.valueOf(topicId), k -> new ArrayList<>()).add(room.vid);
    }

    /** An ad shown at a position (from 1) of the topic's list. */
    public static synchronized void placeAd(long topicId, int position) {
        Map<String, Object> ad = new LinkedHashMap<>();
        ad.put("position", position);
        ADS.computeIfAbsent(String.valueOf(topicId), k -> new ArrayList<>()).add(ad);
    }

    /** topicid, live (1: living rooms only), start, count: {videos, next, count}. */
    static Reply topicVideos(StubRequest request) {
        boolean liveOnly = "1".equals(request.param("live", "0"));
        List<Map<String, Object>> videos = new ArrayList<>();
        synchronized (RoomApi.class) {
            for (String vid : TOPICS.getOrDefault(request.param("topicid", ""), List.of())) {
                RoomApi.Room room = RoomApi.ROOMS.get(vid);
                if (room == null || liveOnly && !room.living) continue;
                Map<String, Object> video = new LinkedHashMap<>();
                video.put("vid", room.vid);
                video.put("name", room.anchor);
                video.put("nickname", request.state.user(room.anchor).nickname);
                video.put("title", room.title);
                video.put("living", room.living ? 1 : 0);
                video.put("play_url", room.playUrl);
                videos.add(video);
            }
        }
        Map<String, Object> page = ScreensApi.page(request, videos);
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("videos", page.get("list"));
        reply.put("next", page.get("next"));
        reply.put("count", ((List<?>) page.get("list")).size());
        return Reply.legacy(reply);
    }

    /** topicId: the ads of the topic's list. */
    static synchronized Reply ads(StubRequest request) {
        return Reply.gateway(ADS.getOrDefault(request.param("topicId", ""), List.of()));
    }
}
