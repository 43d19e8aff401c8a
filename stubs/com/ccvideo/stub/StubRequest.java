// Stand-in for the app's backend server: one request as the endpoints see it. Parameters come
// from the query string and from the body whatever its Content-Type (a form, or the text/plain
// "k=v&k=v" of a signed request; multipart bodies are not read). The EL-* signature headers are
// ignored.
package com.ccvideo.stub;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public final class StubRequest {
    public final String path;
    public final Map<String, String> params;
    /** Parameter "sessionid", else header "sessionid"; null without either. */
    public final String sessionId;
    public final StubState state;

    private StubRequest(String path, Map<String, String> params, String sessionId, StubState state) {
        this.path = path;
        this.params = params;
        this.sessionId = sessionId;
        this.state = state;
    }

    static StubRequest read(HttpExchange exchange, StubState state) throws IOException {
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
        return new StubRequest(exchange.getRequestURI().getPath(), params, sessionId, state);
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
