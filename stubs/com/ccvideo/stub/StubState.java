// Stand-in for the app's backend server: its in-memory state. Users (name = the account id, phone
// auth token "86_13800000000", password kept as the md5 hex the app sends), sessions (random ids
// to user names) and union accounts (accounts bound together, between which a session may
// switch without a password).
package com.ccvideo.stub;

import java.util.ArrayList;
import java.util.HashMap;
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
        public final List<Auth> auth = new ArrayList<>();
        transient String passwordMd5;
        /** The union accounts this user belongs to, itself included; shared by all of them. */
        transient Set<String> union = new LinkedHashSet<>();

        User(String name, String nickname, String passwordMd5) {
            this.name = name;
            this.nickname = nickname;
            this.passwordMd5 = passwordMd5;
            this.new_imuser = "im_" + name;
            union.add(name);
        }

        String phone() {
            for (Auth a : auth) {
                if ("phone".equals(a.type)) return a.token;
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

    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> sessions = new HashMap<>();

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
}
