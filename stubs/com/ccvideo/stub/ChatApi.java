// Stand-in for the app's room chat server, which can't be had: an HTTPS server on 127.0.0.1
// whose ip and port the backend's getchatsched? reply hands out, with rooms by vid. The protocol
// that it shares with LiveContract (the paths are those of ApiUrls/ApiHelper; sid = session id):
//  - GET /join?sid&vid: the member's stream, a chunked reply of one JSON object a line,
//    {"type": ..., "data": ...}: "joinok" first (JoinOk: watchers with oneself, the last 20
//    comments newest first, like count), then "join"/"leave" (a list of WatchingUserEntity; gt: a live guard of the anchor),
//    "comment"/"fans" (a NewComment of the public or the fans channel), "like" (likes just sent by
//    others), "info" (InfoUpdate), "status" ({live, status, vs}: live 0 once the live ended),
//    "messages" (a list of ChatMessageEntity: barrages and the backend's own pushes) and "gifts" (a list
//    of ChatGiftEntity), "permission" ({mng}: the member's manager rights changed). It ends when the
//    member leaves or the connection breaks.
//  - GET /leave?sid&vid; /comment?sid&vid&ct&rid&rnm&rnk&clt (clt: 0 public, 1 fans channel,
//    2 barrage), relayed to the others in the room; /getcomments?sid&vid&cid (older than comment
//    cid, newest first); /getstatus?sid&vid&cnt (the likes since the last report; the counts come
//    back on the stream as "info"). These answer in the legacy envelope.
package com.ccvideo.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

public final class ChatApi {
    private static final String END = "";
    private static final Map<String, Room> ROOMS = new HashMap<>();
    private static HttpsServer server;

    private static final class Member {
        final StubState.User user;
        final String sid;
        final BlockingQueue<String> out = new LinkedBlockingQueue<>();

        Member(StubState.User user, String sid) {
            this.user = user;
            this.sid = sid;
        }
    }

    private static final class Room {
        final String vid;
        final List<Member> members = new ArrayList<>();
        final List<Map<String, Object>> comments = new ArrayList<>();
        final Set<String> watched = new LinkedHashSet<>();
        long likes;
        long nextId = 1;

        Room(String vid) {
            this.vid = vid;
        }
    }

    private ChatApi() {
    }

    static void register() {
        StubServer.route("/v2/getchatsched", ChatApi::sched);
    }

    /** vid: the chat server of the room (ip, port). */
    static Reply sched(StubRequest request) {
        if (request.sessionUser() == null) {
            return Reply.legacyError("E_SESSION", "not logged in");
        }
        Map<String, Object> address = new LinkedHashMap<>();
        address.put("ip", "127.0.0.1");
        address.put("port", port());
        return Reply.legacy(address);
    }

    /** The chat server's port, started on first use. */
    public static synchronized int port() {
        if (server == null) {
            try {
                server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
                server.setHttpsConfigurator(new HttpsConfigurator(StubServer.sslContext()));
            } catch (Exception e) {
                throw new IllegalStateException("chat server did not start", e);
            }
            server.createContext("/", ChatApi::handle);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread thread = new Thread(r, "stub-chat");
                thread.setDaemon(true);
                return thread;
            }));
            server.start();
        }
        return server.getAddress().getPort();
    }

    /** The backend's own push into a room (gifts, PK, red packs...): one ChatMessageEntity as JSON. */
    public static synchronized void pushMessage(String vid, String chatMessageJson) {
        JsonElement list = JsonParser.parseString("[" + chatMessageJson + "]");
        send(room(vid).members, null, "messages", list);
    }

    /** A line of type for one member of the room (the user name), e.g. its changed rights. */
    public static synchronized void pushTo(String vid, String name, String type, Object data) {
        String text = line(type, Reply.GSON.toJsonTree(data));
        for (Member m : room(vid).members) if (m.user.name.equals(name)) m.out.add(text);
    }

    /** The room's live state changed (live 0 once it ended; status 3 ended by the anchor): an ended live's chat closes. */
    public static synchronized void pushStatus(String vid, int live, int status, int vs) {
        JsonObject data = new JsonObject();
        data.addProperty("live", live);
        data.addProperty("status", status);
        data.addProperty("vs", vs);
        Room room = room(vid);
        send(room.members, null, "status", data);
        if (live == 0) {
            for (Member m : room.members) m.out.add(END);
            room.members.clear();
        }
    }

    /** The gifts just sent in a room (a list of ChatGiftEntity), to everyone in it: "gifts" on the stream. */
    public static synchronized void pushGifts(String vid, Object gifts) {
        send(room(vid).members, null, "gifts", Reply.GSON.toJsonTree(gifts));
    }

    /** The names of the users in the room now. */
    public static synchronized List<String> watchers(String vid) {
        List<String> names = new ArrayList<>();
        for (Member m : room(vid).members) names.add(m.user.name);
        return names;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            StubState state = StubServer.get().state;
            StubRequest request = StubRequest.read(exchange, state);
            String name = state.sessionUser(request.param("sid"));
            String vid = request.param("vid", "");
            if (name == null) {
                reply = Reply.legacyError("E_SESSION", "not logged in");
            } else if (request.path.equals("/join")) {
                join(exchange, room(vid), new Member(state.user(name), request.param("sid")));
                return;
            } else {
                reply = answer(request, name, vid);
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.text(500, String.valueOf(e));
        }
        reply.send(exchange);
    }

    private static synchronized Reply answer(StubRequest request, String name, String vid) {
        Room room = room(vid);
        Member me = null;
        for (Member m : room.members) if (m.user.name.equals(name)) me = m;
        switch (request.path) {
            case "/leave":
                if (me != null) leave(room, me);
                return Reply.legacy("");
            case "/comment":
                if (me == null) return Reply.legacyError("E_NOT_IN_ROOM", "not in the room");
                return comment(room, me, request);
            case "/getcomments":
                long cid = Long.parseLong(request.param("cid", "0"));
                List<Map<String, Object>> older = new ArrayList<>();
                for (int i = room.comments.size() - 1; i >= 0 && older.size() < 20; i--) {
                    if ((long) room.comments.get(i).get("id") < cid) older.add(room.comments.get(i));
                }
                Map<String, Object> page = new LinkedHashMap<>();
                page.put("comments", older);
                return Reply.legacy(page);
            case "/getstatus":
                if (me == null) return Reply.legacyError("E_NOT_IN_ROOM", "not in the room");
                int likes = Integer.parseInt(request.param("cnt", "0"));
                if (likes > 0) {
                    room.likes += likes;
                    send(room.members, me, "like", Reply.GSON.toJsonTree(likes));
                }
                Map<String, Object> info = new LinkedHashMap<>();
                info.put("watch_count", room.watched.size());
                info.put("watching_count", room.members.size());
                info.put("like_count", room.likes);
                info.put("comment_count", room.nextId - 1);
                info.put("riceRoll_count", ExtrasApi.riceRolls(vid));
                info.put("room_riceRoll_count", RoomApi.ROOMS.containsKey(vid) ? RoomApi.ROOMS.get(vid).riceRolls : 0);
                me.out.add(line("info", Reply.GSON.toJsonTree(info)));
                return Reply.legacy(new LinkedHashMap<>());
            default:
                return Reply.text(404, "no endpoint " + request.path);
        }
    }

    private static Reply comment(Room room, Member me, StubRequest request) {
        String content = request.param("ct", "");
        if (content.trim().isEmpty()) {
            return Reply.legacyError("E_COMMENT_EMPTY", "empty comment");
        }
        int channel = Integer.parseInt(request.param("clt", "0"));
        if (channel == 2) {
            Map<String, Object> barrage = new LinkedHashMap<>();
            barrage.put("name", me.user.name);
            barrage.put("nickname", me.user.nickname);
            barrage.put("content", content);
            barrage.put("logo", me.user.logourl);
            JsonObject message = new JsonObject();
            message.add("barrage", Reply.GSON.toJsonTree(barrage));
            JsonElement list = JsonParser.parseString("[" + message + "]");
            send(room.members, me, "messages", list);
            return Reply.legacy(barrage);
        }
        Map<String, Object> comment = new LinkedHashMap<>();
        comment.put("id", room.nextId++);
        comment.put("type", 0);
        comment.put("name", me.user.name);
        comment.put("nickname", me.user.nickname);
        comment.put("logourl", me.user.logourl);
        comment.put("content", content);
        comment.put("vid", request.param("vid"));
        comment.put("reply_name", request.param("rnm", ""));
        comment.put("reply_nickname", request.param("rnk", ""));
        if (channel == 0) room.comments.add(comment);
        send(room.members, me, channel == 1 ? "fans" : "comment", Reply.GSON.toJsonTree(comment));
        return Reply.legacy(comment);
    }

    private static void join(HttpExchange exchange, Room room, Member me) throws IOException {
        synchronized (ChatApi.class) {
            for (Member m : new ArrayList<>(room.members)) {
                if (m.user.name.equals(me.user.name)) leave(room, m);
            }
            room.members.add(me);
            room.watched.add(me.user.name);
            List<Map<String, Object>> watchers = new ArrayList<>();
            for (Member m : room.members) watchers.add(watcher(room, m.user));
            List<Map<String, Object>> last = new ArrayList<>();
            for (int i = room.comments.size() - 1; i >= 0 && last.size() < 20; i--) last.add(room.comments.get(i));
            Map<String, Object> joinOk = new LinkedHashMap<>();
            joinOk.put("watching_list", watchers);
            joinOk.put("comments", last);
            joinOk.put("video_info", Map.of("like_count", room.likes));
            me.out.add(line("joinok", Reply.GSON.toJsonTree(joinOk)));
            send(room.members, me, "join", Reply.GSON.toJsonTree(List.of(watcher(room, me.user))));
        }
        exchange.getResponseHeaders().set("Content-Type", "application/x-ndjson; charset=utf-8");
        exchange.sendResponseHeaders(200, 0);
        try (OutputStream out = exchange.getResponseBody()) {
            for (String text = me.out.take(); !text.equals(END); text = me.out.take()) {
                out.write((text + "\n").getBytes(StandardCharsets.UTF_8));
                out.flush();
            }
        } catch (IOException | InterruptedException e) {
            // the member went away
        } finally {
            synchronized (ChatApi.class) {
                leave(room, me);
            }
            exchange.close();
        }
    }

    private static void leave(Room room, Member me) {
        if (room.members.remove(me)) {
            me.out.add(END);
            send(room.members, null, "leave", Reply.GSON.toJsonTree(List.of(watcher(room, me.user))));
        }
    }

    private static Map<String, Object> watcher(Room room, StubState.User user) {
        Map<String, Object> entry = new LinkedHashMap<>();
        entry.put("name", user.name);
        entry.put("nickname", user.nickname);
        entry.put("logourl", user.logourl);
        // gt: the watcher's guard type for the room's anchor while the guard lasts
        RoomApi.Room live = RoomApi.ROOMS.get(room.vid);
        Map<String, Object> guard = live == null ? null : ListsApi.guard(live.anchor, user.name);
        if (guard != null && (Long) guard.get("expire_time") > System.currentTimeMillis()) entry.put("gt", guard.get("guardian_type"));
        return entry;
    }

    private static void send(List<Member> members, Member except, String type, JsonElement data) {
        String text = line(type, data);
        for (Member m : members) if (m != except) m.out.add(text);
    }

    private static String line(String type, JsonElement data) {
        JsonObject json = new JsonObject();
        json.addProperty("type", type);
        json.add("data", data);
        return Reply.GSON.toJson(json);
    }

    private static Room room(String vid) {
        return ROOMS.computeIfAbsent(vid, k -> new Room(k));
    }
}
