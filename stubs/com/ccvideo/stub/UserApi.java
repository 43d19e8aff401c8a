// Stand-in for the app's backend server: the gateway's login, user-info and logout endpoints
// (ApiHelper.loginWithParams, getFullUser/getBaseUser/getUserByNameOrIm, getLiveToken).
package com.ccvideo.stub;

import java.util.LinkedHashMap;
import java.util.Map;

final class UserApi {
    static final int NO_USER = 19101;
    static final int WRONG_PASSWORD = 19102;
    static final int UNSUPPORTED_LOGIN = 19103;
    /** PublishActivity opens its login dialog on this code. */
    static final int NOT_LOGGED_IN = 19301;

    private UserApi() {
    }

    /**
     * auth.authType PHONE (auth.phone or auth.token "86_13800000000", auth.password md5) or NAME
     * (auth.token the account id, auth.password md5; no password when the session switches to
     * one of its union accounts). Replies LoginEntity {sessionId, name, needNamePassword}.
     */
    static Reply login(StubRequest request) {
        String type = request.param("auth.authType", "");
        String token = request.param("auth.token");
        StubState.User user;
        if ("PHONE".equals(type)) {
            user = request.state.userByPhone(request.param("auth.phone", token));
        } else if ("NAME".equals(type)) {
            user = request.state.user(token);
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
        Map<String, Object> login = new LinkedHashMap<>();
        login.put("sessionId", request.state.openSession(user.name));
        login.put("name", user.name);
        login.put("needNamePassword", user.passwordMd5 == null);
        return Reply.gateway(login);
    }

    /** name (or imuser), field all/base/simple: {"user": User}, with "logoUrl" for all. */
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
