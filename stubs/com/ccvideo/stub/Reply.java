// Stand-in for the app's backend server: the replies. Gateway envelope
// {"code":0,"message":"ok","data":<payload>} (errors: a non-zero code and a message); legacy
// envelope {"retval":"ok","reterr":"","retinfo":<payload>} (errors: retval is a code such as
// "E_AUTH", reterr the message). Both answer HTTP 200. Payload keys are Gson's: the field names.
package com.ccvideo.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public final class Reply {
    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final int status;
    private final String contentType;
    private final byte[] body;

    private Reply(int status, String contentType, String body) {
        this(status, contentType, body.getBytes(StandardCharsets.UTF_8));
    }

    private Reply(int status, String contentType, byte[] body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
    }

    /** A file's bytes, as a download. */
    public static Reply file(byte[] content) {
        return new Reply(200, "application/octet-stream", content);
    }

    public static Reply gateway(Object data) {
        return gatewayEnvelope(0, "ok", data);
    }

    public static Reply gatewayError(int code, String message) {
        return gatewayEnvelope(code, message, null);
    }

    public static Reply legacy(Object retinfo) {
        return legacyEnvelope("ok", "", retinfo);
    }

    public static Reply legacyError(String code, String message) {
        return legacyEnvelope(code, message, null);
    }

    public static Reply text(int status, String text) {
        return new Reply(status, "text/plain; charset=utf-8", text);
    }

    private static Reply gatewayEnvelope(int code, String message, Object data) {
        JsonObject json = new JsonObject();
        json.addProperty("code", code);
        json.addProperty("message", message);
        json.add("data", GSON.toJsonTree(data));
        return json(json);
    }

    private static Reply legacyEnvelope(String retval, String reterr, Object retinfo) {
        JsonObject json = new JsonObject();
        json.addProperty("retval", retval);
        json.addProperty("reterr", reterr);
        json.add("retinfo", GSON.toJsonTree(retinfo));
        return json(json);
    }

    private static Reply json(JsonObject json) {
        return new Reply(200, "application/json; charset=utf-8", GSON.toJson(json));
    }

    void send(HttpExchange exchange) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
