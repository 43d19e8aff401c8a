// Stand-in for the app's backend server: the gateway's login, user-info and logout endpoints
// (ApiHelper.loginWithParams, getFullUser/getBaseUser/getUserByNameOrIm, getLiveToken).
package com.ccvideo.stub;

import java.util.LinkedHashMap;
import java.util.Map;

final class UserApi {
    static final int NO_USER = 19101;
    static final int WRONG_PASSWORD = 19102;
    static final int UNSUPPORTED_LOGIN = 19103;
    /** BaseLoginActivity opens BindingTelFromLoginActivity on this code. */
    static final int PHONE_REQUIRED = 19300;
    /** PublishActivity opens its login dialog on this code. */
    static final int NOT_LOGGED_IN = 19301;

    private UserApi() {
    }

    /**
     * auth.authType PHONE (auth.phone or auth.token "86_13800000000", auth.password md5) or NAME
     * (auth.token the account id, auth.password md5; no password when the session switches to
     * one of its union accounts), or WEIXIN/QQ/SINA (auth.token the openid): a login not yet bound
     * to an account needs auth.phone, proven by an SMS code, and is bound to that phone's account
     * (made if there is none). Replies LoginEntity {sessionId, name, needNamePassword}.
     */
    static Reply login(StubRequest request) {
        String type = request.param("auth.authType", "");
        String token = request.param("auth.token");
        StubState.User user;
        if ("PHONE".equals(type)) {
            user = request.state.userByPhone(request.param("auth.phone", token));
        } else if ("NAME".equals(type)) {
            user = request.state.user(token);
        } else if ("WEIXIN".equals(type) || "QQ".equals(type) || "SINA".equals(type)) {
            return socialLogin(request, type.toLowerCase(), token);
        } else {
            return Reply.gatewayError(UNSUPPORTED_LOGIN, "login with " + type + " is not available");
        }
        if (user == null) {
            return Reply.gatewayError(NO_USER, "no such account");
        }
        String password = request.param("auth.password", null);
        boolean allowed = password != null
                ? password.equalsIgnoreCase(user.passwordMd5)
                : "NAME".equals(type) && request.state.sameUnion(request.sessionUser(), user.name);
        if (!allowed) {
            return Reply.gatewayError(WRONG_PASSWORD, "wrong account or password");
        }
        return loggedIn(request, user);
    }

    private static Reply socialLogin(StubRequest request, String auth, String openId) {
        synchronized (request.state) {
            StubState.User user = request.state.userByAuth(auth, openId);
            if (user == null) {
                String phone = request.param("auth.phone", null);
                if (phone == null || !request.state.useVerifiedPhone(phone)) {
                    return Reply.gatewayError(PHONE_REQUIRED, "bind a phone number first");
                }
                user = request.state.userByPhone(phone);
                if (user == null) {
                    String name = String.valueOf(100000 + request.state.userCount());
                    user = request.state.createUser(name, phone, null, request.param("nickname", name));
                }
                user.auth.add(new StubState.Auth(auth, openId));
            }
            return loggedIn(request, user);
        }
    }

    private static Reply loggedIn(StubRequest request, StubState.User user) {
        Map<String, Object> login = new LinkedHashMap<>();
        login.put("sessionId", request.state.openSession(user.name));
        login.put("name", user.name);
        login.put("needNamePassword", user.passwordMd5 == null);
        return Reply.gateway(login);
    }

    /** name (or imuser), field all/base/simple: {"user": User}, with "logoUrl" for all, level and fans group for base. */
    static Reply userInfo(StubRequest request) {
        String name = request.param("name", null);
        StubState.User user = name != null
                ? request.state.user(name) : request.state.userByIm(request.param("imuser"));
        if (user == null) {
            return Reply.gatewayError(NO_USER, "no such user");
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("user", user);
        if ("all".equals(request.param("field"))) {
            info.put("logoUrl", user.logourl);
        }
        if ("base".equals(request.param("field"))) {
            info.put("level", user.level);
            info.put("fansGroupName", user.fansGroupName);
            info.put("fansGroupLevel", user.fansGroupLevel);
        }
        return Reply.gateway(info);
    }

    static Reply logout(StubRequest request) {
        if (request.sessionUser() == null) {
            return Reply.gatewayError(NOT_LOGGED_IN, "not logged in");
        }
        request.state.closeSession(request.sessionId);
        return Reply.gateway(null);
    }
}
