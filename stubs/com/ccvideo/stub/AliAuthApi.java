// Stand-in for the app's backend server: the Alipay account authorisation of a web page
// (cash-out). alisign? hands the logged-in user a signed authorisation request for the Alipay
// app; aliuserinfo? takes the auth code that the Alipay app returns and binds the account. No
// Alipay service is connected here, so no auth code is ever issued and every code is refused.
package com.ccvideo.stub;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

final class AliAuthApi {
    static final String APP_ID = "2021000000000000";
    static final String PID = "2088000000000000";

    private AliAuthApi() {
    }

    static void register() {
        StubServer.route("/v2/alisign", AliAuthApi::aliSign);
        StubServer.route("/v2/aliuserinfo", AliAuthApi::aliUserInfo);
    }

    /** The authorisation request for the session's user: app id, partner id and the signed request. */
    static Reply aliSign(StubRequest request) throws NoSuchAlgorithmException {
        String user = request.sessionUser();
        if (user == null) return Reply.legacyError("E_SESSION", "not logged in");
        String content = "apiname=com.alipay.account.auth&app_id=" + APP_ID + "&pid=" + PID
                + "&target_id=" + user + "_" + System.nanoTime();
        // The sign is a keyless SHA-256 digest of the content and the session id, in URL-safe
        // Base64, unlike Alipay, which takes this request signed with the merchant's RSA private
        // key.
        byte[] digest = MessageDigest.getInstance("SHA-256").digest((content + request.sessionId).getBytes(StandardCharsets.UTF_8));
        Map<String, String> info = new LinkedHashMap<>();
        info.put("appid", APP_ID);
        info.put("pid", PID);
        info.put("sign", content + "&sign=" + Base64.getUrlEncoder().encodeToString(digest));
        return Reply.legacy(info);
    }

    /** Checks the auth code (authcode): none is valid, as no Alipay service issues them here. */
    static Reply aliUserInfo(StubRequest request) {
        if (request.sessionUser() == null) return Reply.legacyError("E_SESSION", "not logged in");
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("state", false);
        result.put("errorinfo", "unknown auth code");
        return Reply.legacy(result);
    }
}
