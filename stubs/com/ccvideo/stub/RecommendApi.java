// Stand-in for the app's backend server: the users recommended on leaving a room (legacy
// recommendusers?): the anchors who are live now, the one being left aside, each with the room
// to open (vid, permission, watching count).
package com.ccvideo.stub;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public final class RecommendApi {

    private RecommendApi() {
    }

    /** name: the anchor being left; retinfo [{name, nickname, avatar, live {vid, perm, watchingCount}}]. */
    static Reply recommendUsers(StubRequest request) {
        String left = request.param("name", "");
        Map<String, Map<String, Object>> users = new LinkedHashMap<>();
        synchronized (RoomApi.class) {
            for (RoomApi.Room room : RoomApi.ROOMS.values()) {
                StubState.User anchor = request.state.user(room.anchor);
                if (!room.living || room.anchor.equals(left) || anchor == null) continue;
                Map<String, Object> live = new LinkedHashMap<>();
                live.put("vid", room.vid);
                live.put("perm", 0);
                live.put("watchingCount", room.watching.size());
                Map<String, Object> user = new LinkedHashMap<>();
                user.put("name", anchor.name);
                user.put("nickname", anchor.nickname);
                user.put("avatar", anchor.logourl);
                user.put("live", live);
                users.put(anchor.name, user);
            }
        }
        return Reply.legacy(new ArrayList<>(users.values()));
    }
}
