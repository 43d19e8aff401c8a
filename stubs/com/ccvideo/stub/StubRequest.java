// Stand-in for the app's backend server: one request as the endpoints see it. Parameters come
// from the query string and from the body whatever its Content-Type (a form, or the text/plain
// "k=v&k=v" of a signed request; multipart bodies are not read). A request signed with the app's
// key (OkGo's SignInterceptor: EL-SIGN over the URL after the host, then the body) is checked as
// the Zeus stand-in signs; the Retrofit client's, keyed by the session, are not.
package com.ccvideo.stub;

import com.sun.net.httpserver.HttpExchange;

import zeus.ZeusApp;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public final class StubRequest {
    public final String path;
    /** GET, POST... */
    public final String method;
    public final Map<String, String> params;
    /** Parameter "sessionid", else header "sessionid"; null without either. */
    public final String sessionId;
    public final StubState state;
    /** Signed with the app's key, and the signature does not match the request. */
    final boolean badSignature;
    /** The key the app's OkGo requests are signed with (YZBApplication.getAppKey: its package). */
    static final String APP_KEY = "com.ccvideo";

    private StubRequest(String path, String method, Map<String, String> params, String sessionId, StubState state, boolean badSignature) {
        this.path = path;
        this.method = method;
        this.params = params;
        this.sessionId = sessionId;
        this.state = state;
        this.badSignature = badSignature;
    }

    static StubRequest read(HttpExchange exchange, StubState state) throws Exception {
        Map<String, String> params = new LinkedHashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] body = exchange.getRequestBody().readAllBytes();
        if (type == null || !type.startsWith("multipart/")) {
            parse(new String(body, StandardCharsets.UTF_8), params);
        }
        String sessionId = params.get("sessionid");
        if (sessionId == null || sessionId.isEmpty()) {
            sessionId = exchange.getRequestHeaders().getFirst("sessionid");
        }
        String sign = exchange.getRequestHeaders().getFirst("EL-SIGN");
        boolean bad = sign != null && ZeusApp.keyId(APP_KEY).equals(exchange.getRequestHeaders().getFirst("EL-AUTH"))
                && !sign.equals(ZeusApp.signature(exchange.getRequestURI().toString(), APP_KEY, new String(body, StandardCharsets.UTF_8)));
        return new StubRequest(exchange.getRequestURI().getPath(), exchange.getRequestMethod(), params, sessionId, state, bad);
    }

    private static void parse(String text, Map<String, String> into) {
        if (text == null) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            if (!key.isEmpty()) {
                into.put(URLDecoder.decode(key, StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    public String param(String name) {
        return params.get(name);
    }

    public String param(String name, String fallback) {
        String value = params.get(name);
        return value == null || value.isEmpty() ? fallback : value;
    }

    /** The name of the user that the request's session belongs to, or null. */
    public String sessionUser() {
        return state.sessionUser(sessionId);
    }
}
