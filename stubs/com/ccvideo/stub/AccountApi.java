// Stand-in for the app's backend server: SMS codes, passwords, bound logins and union accounts,
// and the cash-out overview. Legacy endpoints (API base, /v2/...) answer the retval envelope with
// the error ids that the screens test (E_SMS_INTERVAL, E_USER_NOT_EXISTS, E_AUTH,
// E_AUTH_MERGE_CONFLICTS, E_AUTH_EXISTS, E_USER_EXISTS); gateway ones the code envelope.
package com.ccvideo.stub;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class AccountApi {
    static final int SMS_UNVERIFIED = 19104;
    static final int PASSWORD_SET = 19105;
    static final int ALREADY_BOUND = 19106;
    static final int NOT_BOUND = 19107;

    /** The key/secret pairs that the app signs smssendnew with (sign = md5(key+secret+random+phone)). */
    private static final String[][] SMS_KEYS = {
            {"APP_KEY_PLACEHOLDER", "SIGN_SECRET_PLACEHOLDER"}, {"YOUR_APP_KEY", "YOUR_SMS_SECRET"},
            {"exampleapp", "YOUR_APP_SECRET"}, {"YOUR_APP_KEY", "YOUR_APP_SECRET"}};
    private static final long SMS_INTERVAL_MILLIS = 60_000;
    private static final Set<String> AUTH_TYPES = Set.of("phone", "qq", "weixin", "sina");

    private AccountApi() {
    }

    private static StubState.User me(StubRequest request) {
        return request.state.user(request.sessionUser());
    }

    private static Reply noSession() {
        return Reply.legacyError("E_SESSION", "not logged in");
    }

    private static Reply ok() {
        return Reply.legacy(new LinkedHashMap<>());
    }

    private static Map<String, Object> registered(StubRequest request, String phone) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("registered", request.state.userByPhone(phone) == null ? 0 : 1);
        return reply;
    }

    /** phone "86_13800000000", type (1: password reset, the phone must be registered), appkey, random, sign. */
    static Reply smsSend(StubRequest request) throws Exception {
        String phone = request.param("phone", "");
        boolean signed = false;
        for (String[] key : SMS_KEYS) {
            signed |= key[0].equals(request.param("appkey"))
                    && md5(key[0] + key[1] + request.param("random", "") + phone).equalsIgnoreCase(request.param("sign", ""));
        }
        if (!signed || phone.indexOf('_') < 1) {
            return Reply.legacyError("E_SIGN", "bad request signature");
        }
        if ("1".equals(request.param("type")) && request.state.userByPhone(phone) == null) {
            return Reply.legacyError("E_USER_NOT_EXISTS", "");
        }
        StubState.Sms sms = request.state.sendSms(phone, SMS_INTERVAL_MILLIS);
        if (sms == null) {
            return Reply.legacyError("E_SMS_INTERVAL", "");
        }
        System.out.println("stub server: SMS code " + sms.code + " sent to " + phone);
        Map<String, Object> reply = registered(request, phone);
        reply.put("sms_id", sms.id);
        return Reply.legacy(reply);
    }

    /** sms_id, sms_code, authtype: replies whether the proven phone is registered. */
    static Reply smsVerify(StubRequest request) {
        String phone;
        try {
            phone = request.state.verifySms(Integer.parseInt(request.param("sms_id", "")),
                    request.param("sms_code", ""));
        } catch (NumberFormatException e) {
            phone = null;
        }
        return phone == null ? Reply.legacyError("E_SMS_CODE", "wrong verification code")
                : Reply.legacy(registered(request, phone));
    }

    /** phone and password (md5) after smsverify proved that phone. */
    static Reply userResetPassword(StubRequest request) {
        StubState.User user = request.state.userByPhone(request.param("phone"));
        if (user == null) {
            return Reply.legacyError("E_USER_NOT_EXISTS", "no account has this phone");
        }
        if (!request.state.useVerifiedPhone(user.phone())) {
            return Reply.legacyError("E_SMS_CODE", "the phone is not verified");
        }
        user.passwordMd5 = request.param("password");
        return ok();
    }

    /** old and new (md5) for the session user. */
    static Reply modifyPassword(StubRequest request) {
        StubState.User user = me(request);
        if (user == null) return noSession();
        if (user.passwordMd5 == null || !user.passwordMd5.equalsIgnoreCase(request.param("old", ""))) {
            return Reply.legacyError("E_AUTH", "wrong old password");
        }
        user.passwordMd5 = request.param("new");
        return ok();
    }

    /** {"init": whether the session user has a login password}. */
    static Reply checkInitPassword(StubRequest request) {
        StubState.User user = me(request);
        if (user == null) return noSession();
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("init", user.passwordMd5 != null);
        return Reply.legacy(reply);
    }

    /** password: the session user's first login password. */
    static Reply initPassword(StubRequest request) {
        StubState.User user = me(request);
        if (user == null) return noSession();
        // The password is taken from the body of a POST only, never from a URL.
        if (!"POST".equals(request.method)) return Reply.legacyError("E_METHOD", "POST only");
        if (user.passwordMd5 != null) {
            return Reply.legacyError("E_PASSWORD_EXISTS", "a password is set already");
        }
        user.passwordMd5 = request.param("password");
        return ok();
    }

    /**
     * type and token (the phone token, or the QQ/WeChat/Weibo open id): refuses a login that
     * another user holds (E_AUTH_MERGE_CONFLICTS) or a type that the session user has already.
     */
    static Reply userAuthCheck(StubRequest request) {
        StubState.User user = me(request);
        if (user == null) return noSession();
        Reply refused = refuseAuth(request, user, "E_AUTH_MERGE_CONFLICTS");
        return refused != null ? refused : ok();
    }

    private static Reply refuseAuth(StubRequest request, StubState.User user, String heldByOther) {
        String type = request.param("type", "");
        String token = request.param("token", "");
        if (!AUTH_TYPES.contains(type) || token.isEmpty()) {
            return Reply.legacyError("E_PARAM", "bad type or token");
        }
        StubState.User holder = request.state.userByAuth(type, token);
        if (holder != null && holder != user) {
            return Reply.legacyError(heldByOther, "bound to another account");
        }
        if (user.auth(type) != null) {
            return Reply.legacyError("E_AUTH_EXISTS", "this kind of login is bound already");
        }
        return null;
    }

    /**
     * Binds type/token to the session user (a phone only after smsverify proved it); password
     * (md5), sent with a phone, becomes the login password of a user without one.
     */
    static Reply userAuthBind(StubRequest request) {
        StubState.User user = me(request);
        if (user == null) return noSession();
        String type = request.param("type", "");
        Reply refused = refuseAuth(request, user, "phone".equals(type) ? "E_USER_EXISTS" : "E_AUTH_MERGE_CONFLICTS");
        if (refused != null) return refused;
        String token = request.param("token");
        if ("phone".equals(type)) {
            if (!request.state.useVerifiedPhone(token)) {
                return Reply.legacyError("E_SMS_CODE", "the phone is not verified");
            }
            if (user.passwordMd5 == null) user.passwordMd5 = request.param("password", null);
        }
        user.auth.add(new StubState.Auth(type, token));
        return ok();
    }

    /** type (and token, if given): removes that bound login from the session user. */
    static Reply userAuthUnbind(StubRequest request) {
        StubState.User user = me(request);
        if (user == null) return noSession();
        String token = request.param("token", null);
        for (StubState.Auth auth : user.auth) {
            if (auth.type.equals(request.param("type")) && (token == null || token.equals(auth.token))) {
                user.auth.remove(auth);
                return ok();
            }
        }
        return Reply.legacyError("E_AUTH_NOT_EXISTS", "this login is not bound");
    }

    /** token: the session user's new phone, proven by smsverify. */
    static Reply authPhoneChange(StubRequest request) {
        StubState.User user = me(request);
        if (user == null) return noSession();
        String token = request.param("token", "");
        StubState.User holder = request.state.userByPhone(token);
        if (holder != null && holder != user) {
            return Reply.legacyError("E_AUTH_EXISTS", "the phone belongs to another account");
        }
        StubState.Auth phone = user.auth("phone");
        if (phone == null) {
            return Reply.legacyError("E_AUTH_NOT_EXISTS", "no phone is bound");
        }
        if (!request.state.useVerifiedPhone(token)) {
            return Reply.legacyError("E_SMS_CODE", "the phone is not verified");
        }
        phone.token = token;
        return ok();
    }

    /** auth.authType NAME, passwordNew: the session user's account-ID password, set once. */
    static Reply passwordSet(StubRequest request) {
        StubState.User user = me(request);
        if (user == null) return Reply.gatewayError(UserApi.NOT_LOGGED_IN, "not logged in");
        if (user.auth("name") != null) return Reply.gatewayError(PASSWORD_SET, "the ID password is set already");
        user.passwordMd5 = request.param("passwordNew");
        user.auth.add(new StubState.Auth("name", user.name));
        return Reply.gateway(new LinkedHashMap<>());
    }

    /** phone (proven by smsverify), passwordNew: the password of the account with that phone. */
    static Reply passwordReset(StubRequest request) {
        StubState.User user = request.state.userByPhone(request.param("phone"));
        if (user == null) return Reply.gatewayError(UserApi.NO_USER, "no account has this phone");
        if (!request.state.useVerifiedPhone(user.phone())) {
            return Reply.gatewayError(SMS_UNVERIFIED, "the phone is not verified");
        }
        user.passwordMd5 = request.param("passwordNew");
        if (user.auth("name") == null) user.auth.add(new StubState.Auth("name", user.name));
        return Reply.gateway(new LinkedHashMap<>());
    }

    /** auth.password (old), passwordNew, for the session user. */
    static Reply passwordModify(StubRequest request) {
        StubState.User user = me(request);
        if (user == null) return Reply.gatewayError(UserApi.NOT_LOGGED_IN, "not logged in");
        if (user.passwordMd5 == null || !user.passwordMd5.equalsIgnoreCase(request.param("auth.password", ""))) {
            return Reply.gatewayError(UserApi.WRONG_PASSWORD, "wrong old password");
        }
        user.passwordMd5 = request.param("passwordNew");
        return Reply.gateway(new LinkedHashMap<>());
    }

    /** name (default: the session user's): [UnionAccount {name, nickname, logoUrl, itemType 0}]. */
    static Reply unionAccounts(StubRequest request) {
        String me = request.sessionUser();
        String name = request.param("name", me);
        if (me == null) return Reply.gatewayError(UserApi.NOT_LOGGED_IN, "not logged in");
        if (!request.state.sameUnion(me, name)) return Reply.gatewayError(NOT_BOUND, "not a bound account");
        List<Map<String, Object>> accounts = new ArrayList<>();
        for (StubState.User user : request.state.union(name)) {
            Map<String, Object> account = new LinkedHashMap<>();
            account.put("name", user.name);
            account.put("nickname", user.nickname);
            account.put("logoUrl", user.logourl);
            account.put("itemType", 0);
            accounts.add(account);
        }
        return Reply.gateway(accounts);
    }

    /** auth.token (account id), auth.password (md5): binds that account into the session user's union. */
    static Reply bindAccount(StubRequest request) {
        String me = request.sessionUser();
        if (me == null) return Reply.gatewayError(UserApi.NOT_LOGGED_IN, "not logged in");
        StubState.User other = request.state.user(request.param("auth.token"));
        if (other == null) return Reply.gatewayError(UserApi.NO_USER, "no such account");
        if (other.passwordMd5 == null || !other.passwordMd5.equalsIgnoreCase(request.param("auth.password", ""))) {
            return Reply.gatewayError(UserApi.WRONG_PASSWORD, "wrong account or password");
        }
        if (request.state.sameUnion(me, other.name)) return Reply.gatewayError(ALREADY_BOUND, "bound already");
        request.state.joinUnion(me, other.name);
        return Reply.gateway(new LinkedHashMap<>());
    }

    /** name: takes another account out of the session user's union. */
    static Reply unbindAccount(StubRequest request) {
        String me = request.sessionUser();
        String name = request.param("name", "");
        if (me == null) return Reply.gatewayError(UserApi.NOT_LOGGED_IN, "not logged in");
        if (name.equals(me) || !request.state.sameUnion(me, name)) {
            return Reply.gatewayError(NOT_BOUND, "not a bound account");
        }
        request.state.leaveUnion(name);
        return Reply.gateway(new LinkedHashMap<>());
    }

    /**
     * MyCashInfoEntity: code 1 without real-name certification, code 2 without a bank card (with
     * the certified accountName), else code 0 with the card and the amounts in hundredths: the
     * coins, which only a test's own call adds; cash-out is available while there are some.
     */
    static Reply cashInfo(StubRequest request) {
        StubState.User user = me(request);
        if (user == null) return Reply.gatewayError(UserApi.NOT_LOGGED_IN, "not logged in");
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("code", user.certifiedName == null ? 1 : user.bankCard == null ? 2 : 0);
        info.put("accountName", user.certifiedName);
        if (user.certifiedName != null && user.bankCard != null) {
            Map<String, Object> amounts = new LinkedHashMap<>();
            amounts.put("totalAmount", user.ecoin);
            amounts.put("availableAmount", user.ecoin);
            amounts.put("available", user.ecoin > 0);
            amounts.put("unavailableReason", user.ecoin > 0 ? "" : "No balance to cash out");
            info.put("bankCard", user.bankCard);
            info.put("info", amounts);
        }
        return Reply.gateway(info);
    }

    /** The session user's coins and points. */
    static Reply assetBase(StubRequest request) {
        StubState.User user = me(request);
        if (user == null) return Reply.gatewayError(UserApi.NOT_LOGGED_IN, "not logged in");
        Map<String, Object> asset = new LinkedHashMap<>();
        asset.put("ecoin", user.ecoin);
        asset.put("barley", user.barley);
        return Reply.gateway(asset);
    }

    static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }
}
