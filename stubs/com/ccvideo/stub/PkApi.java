// Stand-in for the app's backend server: PK between two live rooms, the link mic and one-to-one
// calls, with their signalling pushed into the rooms over the chat stand-in (ChatApi). A PK, a mic
// acceptance and a one-to-one answer come from a test's own calls, as the anchors' screens would
// make them; the viewers' side (PK state on entry, mic apply/confirm/stop, one-to-one call) are the
// app's requests; an anchor's screen applies for a match, enters the channel and closes the PK
// itself, and takes a waiting user on the mic and confirms it is in the mic channel (a test's
// applyMic / inMic then stand for the viewer's screen). PK status: 2 matched, 4 running, 5 result
// out (punishment time).
package com.ccvideo.stub;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public final class PkApi {
    static final int NO_SOLO = 19601;
    static final int PUNISH_SECONDS = 60;

    /** A PK: the two rooms and their scores (index 0 the starting room). */
    private static final class Pk {
        final String id;
        final String[] vids;
        final long[] scores = new long[2];
        /** The uid each side joined the PK channel as (0 until it entered). */
        final int[] uids = new int[2];
        int status = 4;

        Pk(String id, String vid, String otherVid) {
            this.id = id;
            this.vids = new String[]{vid, otherVid};
        }

        int side(String vid) {
            return vids[0].equals(vid) ? 0 : 1;
        }
    }

    private static final Map<String, Pk> PKS = new LinkedHashMap<>();
    /** vid -> users who applied for the mic; the user taken on the mic; anchors taking one-to-one calls. */
    private static final Map<String, Set<String>> MIC_WAITING = new LinkedHashMap<>();
    private static final Map<String, String> MIC_USER = new LinkedHashMap<>();
    /** vid -> the uids the anchor and the user on the mic joined its channel as (0 until in). */
    private static final Map<String, int[]> MIC_UIDS = new LinkedHashMap<>();
    private static final Set<String> SOLO_OPEN = new LinkedHashSet<>();
    /** The room whose anchor waits for a PK match; anchors the backend offers no PK. */
    private static String applying;
    private static final Set<String> NO_PK = new LinkedHashSet<>();

    private PkApi() {
    }

    static void register() {
        StubServer.route("/mgs/ieasy/pk/pkIniInfo", PkApi::pkInInfo);
        StubServer.route("/mgs/ieasy/pk/permission", PkApi::permission);
        StubServer.route("/mgs/ieasy/pk/apply", request -> anchorCall(request, PkApi::apply));
        StubServer.route("/mgs/ieasy/pk/applyCancel", request -> anchorCall(request, PkApi::applyCancel));
        StubServer.route("/mgs/ieasy/pk/enterPkSuccess", request -> anchorCall(request,
                vid -> enterPk(vid, Integer.parseInt(request.param("uid", "0")))));
        StubServer.route("/mgs/ieasy/pk/closePk", request -> anchorCall(request, PkApi::closePk));
        StubServer.route("/mgs/ieasy/mic/micApply", PkApi::micApply);
        StubServer.route("/mgs/ieasy/mic/micCancel", PkApi::micCancel);
        StubServer.route("/mgs/ieasy/mic/micUserConfirm", PkApi::micUserConfirm);
        StubServer.route("/mgs/ieasy/mic/micStop", PkApi::micStop);
        StubServer.route("/mgs/ieasy/mic/micChoose", request -> anchorCall(request,
                vid -> chooseMic(vid, request.param("name", ""), PKS.containsKey(vid), 0)));
        StubServer.route("/mgs/ieasy/mic/micStartConfirm", request -> anchorCall(request,
                vid -> inMic(vid, 0, Integer.parseInt(request.param("mid", "0")))));
        StubServer.route("/ml/user/call", PkApi::userCall);
        StubServer.route("/ml/anchor/start", PkApi::anchorStart);
        StubServer.route("/app/live/trtc/usersign", PkApi::trtcUserSign);
    }

    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) map.put((String) pairs[i], pairs[i + 1]);
        return map;
    }

    private static void push(String vid, String key, Object entity) {
        ChatApi.pushMessage(vid, Reply.GSON.toJson(map(key, entity)));
    }

    private static String nickname(String vid) {
        return StubServer.get().state.user(RoomApi.ROOMS.get(vid).anchor).nickname;
    }

    // ---- PK: the anchors' calls ----

    /** The two rooms' anchors start a PK; both rooms hear it with the other side's name. */
    public static synchronized String startPk(String vid, String otherVid) {
        Pk pk = new Pk("pk" + (PKS.size() + 1), vid, otherVid);
        PKS.put(vid, pk);
        PKS.put(otherVid, pk);
        for (int side = 0; side < 2; side++) {
            push(pk.vids[side], "pk_info", map("pkId", pk.id, "revenge", false, "nameOtherSide", nickname(pk.vids[1 - side])));
        }
        return pk.id;
    }

    /** Gifts to the room's anchor during the PK add to its side; both rooms get the score, their side first. */
    public static synchronized void addScore(String vid, long points) {
        Pk pk = PKS.get(vid);
        pk.scores[pk.side(vid)] += points;
        for (int side = 0; side < 2; side++) {
            push(pk.vids[side], "pk_score", map("pkId", pk.id, "ourScore", pk.scores[side], "otherScore", pk.scores[1 - side]));
        }
    }

    /** The PK time is up: each room hears its result (the punishment time begins). */
    public static synchronized void finishPk(String vid) {
        Pk pk = PKS.get(vid);
        pk.status = 5;
        for (int side = 0; side < 2; side++) {
            push(pk.vids[side], "pk_result", map("pkId", pk.id, "result", Long.signum(pk.scores[side] - pk.scores[1 - side]),
                    "ourScore", pk.scores[side], "otherScore", pk.scores[1 - side]));
        }
    }

    /** The PK closes; both rooms leave PK mode. */
    public static synchronized void closePk(String vid) {
        Pk pk = PKS.get(vid);
        if (pk == null) throw new IllegalStateException("no PK");
        for (String room : pk.vids) {
            PKS.remove(room);
            push(room, "pk_end", map("pkId", pk.id, "gotoRevenge", false));
        }
    }

    /** An anchor's PK call on its own room (vid), legacy: the room's anchor only; a live just ended may still close its PK. */
    private static synchronized Reply anchorCall(StubRequest request, java.util.function.Consumer<String> call) {
        RoomApi.Room room = RoomApi.ROOMS.get(request.param("vid", ""));
        if (room == null || !room.living && !PKS.containsKey(room.vid)) return Reply.legacyError("E_VIDEO_NOT_EXISTS", "no such live");
        if (!room.anchor.equals(request.sessionUser())) return Reply.legacyError("E_NOT_ANCHOR", "not the room's anchor");
        try {
            call.accept(room.vid);
        } catch (IllegalStateException e) {
            return Reply.legacyError("E_PK_STATE", e.getMessage());
        }
        return Reply.legacy(new LinkedHashMap<>());
    }

    /** The room's anchor is (not) offered PK: the permission's show flag. */
    public static synchronized void allowPk(String anchor, boolean allowed) {
        if (allowed) NO_PK.remove(anchor); else NO_PK.add(anchor);
    }

    /**
     * The room's anchor asks for a PK. With another room waiting, both are matched: each hears the
     * other side (pk_match) and the channel both join (pk_channel); else this room waits.
     */
    public static synchronized void apply(String vid) {
        if (PKS.containsKey(vid)) throw new IllegalStateException("already in a PK");
        if (applying == null || applying.equals(vid) || !RoomApi.ROOMS.get(applying).living) {
            applying = vid;
            return;
        }
        Pk pk = new Pk("pk" + (PKS.size() + 1), applying, vid);
        applying = null;
        pk.status = 2;
        // The token is a random 64-bit number in hex. A real Agora RTC token is built from the
        // project's App ID and certificate and carries signed privileges and an expiry. An Agora
        // project that checks tokens would refuse this value.
        String token = Long.toHexString(new java.security.SecureRandom().nextLong());
        for (int side = 0; side < 2; side++) {
            PKS.put(pk.vids[side], pk);
            String other = RoomApi.ROOMS.get(pk.vids[1 - side]).anchor;
            push(pk.vids[side], "pk_match", map("otherSideNickname", nickname(pk.vids[1 - side]),
                    "otherSideLogoUrl", StubServer.get().state.user(other).logourl));
            push(pk.vids[side], "pk_channel", map("pkId", pk.id, "channel", "pk-" + pk.id, "agoraToken", token,
                    "revenge", false, "otherName", other));
        }
    }

    public static synchronized boolean inPk(String vid) {
        return PKS.containsKey(vid);
    }

    /** The waiting anchor gives up the match. */
    public static synchronized void applyCancel(String vid) {
        if (vid.equals(applying)) applying = null;
    }

    /** A matched anchor is in the PK channel as uid; once both are, the PK starts (pk_info with the other's uid). */
    public static synchronized void enterPk(String vid, int uid) {
        Pk pk = PKS.get(vid);
        if (pk == null || pk.status != 2) throw new IllegalStateException("no PK to enter");
        pk.uids[pk.side(vid)] = uid;
        if (pk.uids[0] == 0 || pk.uids[1] == 0) return;
        pk.status = 4;
        for (int side = 0; side < 2; side++) {
            push(pk.vids[side], "pk_info", map("pkId", pk.id, "revenge", false,
                    "nameOtherSide", nickname(pk.vids[1 - side]), "otherUid", pk.uids[1 - side]));
        }
    }

    /** vid: the PK the room is in when entered (legacy): {pk: {pkId, pkStatus, yourName, hidePk}}, or neither pk nor revenge. */
    static synchronized Reply pkInInfo(StubRequest request) {
        String vid = request.param("vid", "");
        if (!RoomApi.ROOMS.containsKey(vid)) return Reply.legacyError("E_VIDEO_NOT_EXISTS", "no such video");
        Pk pk = PKS.get(vid);
        if (pk == null) return Reply.legacy(new LinkedHashMap<>());
        return Reply.legacy(map("pk", map("pkId", pk.id, "pkStatus", pk.status, "yourName", nickname(vid), "hidePk", false)));
    }

    /** vid: the room's anchor may punish in PK (legacy): {show, pkStatus (0 none), punishTime}. */
    static synchronized Reply permission(StubRequest request) {
        RoomApi.Room room = RoomApi.ROOMS.get(request.param("vid", ""));
        if (room == null) return Reply.legacyError("E_VIDEO_NOT_EXISTS", "no such video");
        if (!room.anchor.equals(request.sessionUser())) return Reply.legacyError("E_NOT_ANCHOR", "not the room's anchor");
        Pk pk = PKS.get(room.vid);
        return Reply.legacy(map("show", !NO_PK.contains(room.anchor), "pkStatus", pk == null ? 0 : pk.status, "punishTime", PUNISH_SECONDS));
    }

    // ---- link mic ----

    /** vid: the caller applies for the room's mic (legacy). */
    static synchronized Reply micApply(StubRequest request) {
        String me = request.sessionUser();
        RoomApi.Room room = RoomApi.ROOMS.get(request.param("vid", ""));
        if (me == null) return Reply.legacyError("E_SESSION", "not logged in");
        if (room == null || !room.living) return Reply.legacyError("E_VIDEO_NOT_EXISTS", "no such live");
        applyMic(room.vid, me);
        return Reply.legacy(map("waiting", MIC_WAITING.get(room.vid).size()));
    }

    /** The user applies for the room's mic; the room (its anchor) hears the waiting list. */
    public static synchronized void applyMic(String vid, String name) {
        MIC_WAITING.computeIfAbsent(vid, k -> new LinkedHashSet<>()).add(name);
        pushWaitList(vid);
    }

    private static void pushWaitList(String vid) {
        java.util.List<Object> list = new java.util.ArrayList<>();
        for (String name : MIC_WAITING.getOrDefault(vid, new LinkedHashSet<>())) {
            list.add(map("name", name, "logourl", StubServer.get().state.user(name).logourl, "liveStealth", false));
        }
        push(vid, "micApplyEntity", map("waitList", list));
    }

    /** vid: the caller withdraws the application (legacy). */
    static synchronized Reply micCancel(StubRequest request) {
        if (MIC_WAITING.getOrDefault(request.param("vid", ""), new LinkedHashSet<>()).remove(request.sessionUser())) {
            pushWaitList(request.param("vid", ""));
        }
        return Reply.legacy("");
    }

    /**
     * The anchor takes a waiting user on the mic: the room hears the channel to join, an Agora one,
     * or in PK mode a numeric TRTC room entered with the user's signature. From a test, the
     * anchor's screen is taken as in the channel already, as uid 1.
     */
    public static synchronized void acceptMic(String vid, String name, boolean pk) {
        chooseMic(vid, name, pk, 1);
    }

    /** The anchor (in the channel as anchorUid, or 0 until its screen confirms) takes name on the mic. */
    private static void chooseMic(String vid, String name, boolean pk, int anchorUid) {
        if (!MIC_WAITING.getOrDefault(vid, new LinkedHashSet<>()).remove(name)) {
            throw new IllegalStateException(name + " did not apply for the mic");
        }
        MIC_USER.put(vid, name);
        MIC_UIDS.put(vid, new int[]{anchorUid, 0});
        pushWaitList(vid);
        push(vid, "micChannelEntity", map("name", name, "vendor", pk ? "tencent" : "agora",
                "channel", pk ? String.valueOf(4000 + MIC_USER.size()) : "mic-" + vid,
                "callId", "call-" + vid + "-" + name, "micConfig", pk ? "pk" : null));
    }

    /** The caller's TRTC user signature (gateway): its name, the expiry and a digest of both with the backend's key. */
    static Reply trtcUserSign(StubRequest request) throws Exception {
        String me = request.sessionUser();
        if (me == null) return Reply.gatewayError(UserApi.NOT_LOGGED_IN, "not logged in");
        long expiry = System.currentTimeMillis() / 1000 + 86400;
        // The sign here is a plain SHA-256 of the name, the expiry and a fixed key, joined to them
        // with dots. A real TRTC UserSig is an HMAC-SHA256 signature carried in compressed, base64
        // JSON, and Tencent's servers check it when a user enters a room, so a real TRTC room
        // would refuse this sign.
        byte[] digest = java.security.MessageDigest.getInstance("SHA-256")
                .digest(("stand-in-trtc-key:" + me + ":" + expiry).getBytes(java.nio.charset.StandardCharsets.UTF_8));
        return Reply.gateway(map("userSign", me + "." + expiry + "." + java.util.HexFormat.of().formatHex(digest)));
    }

    /** vid, mid (the uid it joined as): the accepted user is in the channel. */
    static synchronized Reply micUserConfirm(StubRequest request) {
        String vid = request.param("vid", "");
        String me = request.sessionUser();
        if (me == null || !me.equals(MIC_USER.get(vid))) return Reply.legacyError("E_MIC_NOT_ACCEPTED", "not taken on the mic");
        inMic(vid, 1, Integer.parseInt(request.param("mid", "0")));
        return Reply.legacy("");
    }

    /**
     * A side of the link (0 the anchor, 1 the user on the mic) is in the channel as uid; once both
     * are, the link starts: the room hears the anchor's uid and the user's.
     */
    public static synchronized void inMic(String vid, int side, int uid) {
        int[] uids = MIC_UIDS.get(vid);
        if (uids == null) throw new IllegalStateException("no one taken on the mic");
        uids[side] = uid;
        if (uids[0] == 0 || uids[1] == 0) return;
        String name = MIC_USER.get(vid);
        push(vid, "micStartEntity", map("name", name, "logoUrl", StubServer.get().state.user(name).logourl,
                "liveStealth", false, "uid", uids[0], "userUid", uids[1]));
    }

    /** vid: the user on the mic hangs up (legacy). */
    static synchronized Reply micStop(StubRequest request) {
        String vid = request.param("vid", "");
        if (request.sessionUser() == null || !request.sessionUser().equals(MIC_USER.get(vid))) {
            return Reply.legacyError("E_MIC_NOT_ACCEPTED", "not on the mic");
        }
        stopMic(vid);
        return Reply.legacy("");
    }

    /** The link ends (the anchor hangs up, or the user did); the room hears it. */
    public static synchronized void stopMic(String vid) {
        String name = MIC_USER.remove(vid);
        MIC_UIDS.remove(vid);
        if (name != null) push(vid, "micStopEntity", map("name", name));
    }

    // ---- one-to-one ----

    /** The room's anchor opens or closes one-to-one calls; the room hears it. */
    public static synchronized void setSolo(String vid, boolean open) {
        String anchor = RoomApi.ROOMS.get(vid).anchor;
        if (open) SOLO_OPEN.add(anchor); else SOLO_OPEN.remove(anchor);
        push(vid, "solo_inform", map("status", open ? 1 : 0));
    }

    /** The anchor answers a call: status 2 accepted, 3 refused. */
    public static synchronized void answerSolo(String vid, boolean accept) {
        push(vid, "solo_inform", map("status", accept ? 2 : 3));
    }

    /** The room info's solo data of an anchor: status 1 while taking calls. */
    public static synchronized Map<String, Object> soloData(String anchor) {
        return map("status", SOLO_OPEN.contains(anchor) ? 1 : 0);
    }

    /** vid, price: the room's anchor starts taking one-to-one calls (gateway); the room hears it. */
    static synchronized Reply anchorStart(StubRequest request) {
        RoomApi.Room room = RoomApi.ROOMS.get(request.param("vid", ""));
        if (request.sessionUser() == null) return Reply.gatewayError(UserApi.NOT_LOGGED_IN, "not logged in");
        if (room == null || !room.living || !room.anchor.equals(request.sessionUser())) return Reply.gatewayError(NO_SOLO, "not the anchor of a live");
        setSolo(room.vid, true);
        return Reply.gateway(map());
    }

    /** mlId (the vid): the caller calls the room's anchor for a one-to-one (gateway): the seconds to answer. */
    static synchronized Reply userCall(StubRequest request) {
        RoomApi.Room room = RoomApi.ROOMS.get(request.param("mlId", ""));
        if (request.sessionUser() == null) return Reply.gatewayError(UserApi.NOT_LOGGED_IN, "not logged in");
        if (room == null || !room.living || !SOLO_OPEN.contains(room.anchor)) return Reply.gatewayError(NO_SOLO, "no one-to-one now");
        return Reply.gateway(map("countdown", 30));
    }
}
