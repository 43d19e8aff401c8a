// Stand-in for the app's backend server: its in-memory state. Users (name = the account id, phone
// auth token "86_13800000000", password kept as the md5 hex the app sends), sessions (random ids
// to user names), union accounts (accounts bound together, between which a session may
// switch without a password) and SMS codes (sent ones by id, phones proven by a code).
package com.ccvideo.stub;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class StubState {

    /** A user; the non-transient fields are the JSON the app reads as User. */
    public static final class User {
        public final String name;
        public String nickname;
        public String logourl = "";
        public final String new_imuser;
        /** The user's level and the fans group the user leads (none: null), which a test sets here. */
        public transient int level;
        public transient String fansGroupName;
        public transient int fansGroupLevel;
        public final List<Auth> auth = new ArrayList<>();
        transient String passwordMd5;
        /** The union accounts this user belongs to, itself included; shared by all of them. */
        transient Set<String> union = new LinkedHashSet<>();
        /** The real name of a finished real-name certification, null without one. */
        transient String certifiedName;
        /** Coins and points: nothing is paid here, so only a test's own call adds any. */
        transient long ecoin;
        transient long barley;
        /** The bank card that cash-outs go to (cardNumber, bankName), null until one is bound. */
        transient Map<String, String> bankCard;
        /** Finished cash-outs and points records, newest first: none, as nothing is paid out here. */
        transient final List<Map<String, Object>> cashRecords = new ArrayList<>();
        transient final List<Map<String, Object>> barleyRecords = new ArrayList<>();

        User(String name, String nickname, String passwordMd5) {
            this.name = name;
            this.nickname = nickname;
            this.passwordMd5 = passwordMd5;
            this.new_imuser = "im_" + name;
            union.add(name);
        }

        String phone() {
            Auth phone = auth("phone");
            return phone == null ? null : phone.token;
        }

        /** The first auth of the type, or null. */
        Auth auth(String type) {
            for (Auth a : auth) {
                if (a.type.equals(type)) return a;
            }
            return null;
        }
    }

    /** One way to log in: type "phone" (token "86_13800000000"), "weixin", "qq" or "sina". */
    public static final class Auth {
        public final String type;
        public String token;

        Auth(String type, String token) {
            this.type = type;
            this.token = token;
        }
    }

    /** An SMS code sent to a phone. */
    static final class Sms {
        final int id;
        final String phone;
        final String code;
        final long sentAt = System.currentTimeMillis();

        Sms(int id, String phone, String code) {
            this.id = id;
            this.phone = phone;
            this.code = code;
        }
    }

    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<Integer, Sms> smsById = new HashMap<>();
    private final Map<String, Sms> lastSms = new HashMap<>();
    private final Set<String> verifiedPhones = new HashSet<>();
    private final SecureRandom random = new SecureRandom();
    private int nextSmsId = 1000;
    /** Files served under /files/ (an app update package), by name. */
    final Map<String, byte[]> files = new java.util.concurrent.ConcurrentHashMap<>();

    /** The file's bytes, or 404 when nothing was published under the name. */
    Reply file(String name) {
        byte[] content = files.get(name);
        return content == null ? Reply.text(404, "no file " + name) : Reply.file(content);
    }

    public synchronized List<User> users() {
        return new ArrayList<>(users.values());
    }

    public synchronized int userCount() {
        return users.size();
    }

    public synchronized User createUser(String name, String phone, String passwordMd5, String nickname) {
        if (users.containsKey(name) || (phone != null && userByPhone(phone) != null)) {
            throw new IllegalArgumentException("user exists: " + name + " / " + phone);
        }
        User user = new User(name, nickname, passwordMd5);
        if (phone != null) user.auth.add(new Auth("phone", phone));
        users.put(name, user);
        return user;
    }

    public synchronized User user(String name) {
        return name == null ? null : users.get(name);
    }

    public synchronized User userByPhone(String phone) {
        for (User user : users.values()) {
            if (phone != null && phone.equals(user.phone())) return user;
        }
        return null;
    }

    /** The user that holds the auth (type "phone", "qq", "weixin", "sina" and its token), or null. */
    public synchronized User userByAuth(String type, String token) {
        for (User user : users.values()) {
            Auth auth = user.auth(type);
            if (auth != null && auth.token.equals(token)) return user;
        }
        return null;
    }

    public synchronized User userByIm(String imuser) {
        for (User user : users.values()) {
            if (user.new_imuser.equals(imuser)) return user;
        }
        return null;
    }

    /** Whether the two users are the same or bound union accounts. */
    public synchronized boolean sameUnion(String name, String other) {
        User user = user(name);
        return user != null && user.union.contains(other);
    }

    public synchronized String openSession(String name) {
        String id = UUID.randomUUID().toString().replace("-", "");
        sessions.put(id, name);
        return id;
    }

    public synchronized String sessionUser(String sessionId) {
        return sessionId == null ? null : sessions.get(sessionId);
    }

    public synchronized void closeSession(String sessionId) {
        sessions.remove(sessionId);
    }

    /** The users of the union that the user belongs to, itself included. */
    public synchronized List<User> union(String name) {
        List<User> members = new ArrayList<>();
        for (String member : user(name).union) members.add(user(member));
        return members;
    }

    /** Makes one union of the two users' unions. */
    public synchronized void joinUnion(String name, String other) {
        Set<String> merged = new LinkedHashSet<>(user(name).union);
        merged.addAll(user(other).union);
        for (String member : merged) user(member).union = merged;
    }

    /** Takes the user out of its union; it stands alone again. */
    public synchronized void leaveUnion(String name) {
        User user = user(name);
        user.union.remove(name);
        user.union = new LinkedHashSet<>(Set.of(name));
    }

    /**
     * Makes a new 6-digit code for the phone, or returns null while the last one is younger than
     * the interval.
     */
    public synchronized Sms sendSms(String phone, long intervalMillis) {
        Sms last = lastSms.get(phone);
        if (last != null && System.currentTimeMillis() - last.sentAt < intervalMillis) return null;
        Sms sms = new Sms(nextSmsId++, phone, String.format("%06d", random.nextInt(1_000_000)));
        smsById.put(sms.id, sms);
        lastSms.put(phone, sms);
        return sms;
    }

    public synchronized String lastSmsCode(String phone) {
        Sms sms = lastSms.get(phone);
        return sms == null ? null : sms.code;
    }

    /** Checks a code once: right, its phone counts as proven and is returned; else null. */
    public synchronized String verifySms(int id, String code) {
        Sms sms = smsById.get(id);
        if (sms == null || !sms.code.equals(code)) return null;
        smsById.remove(id);
        verifiedPhones.add(sms.phone);
        return sms.phone;
    }

    /** Whether a code proved the phone; the proof serves one change only. */
    public synchronized boolean useVerifiedPhone(String phone) {
        return verifiedPhones.remove(phone);
    }
}
