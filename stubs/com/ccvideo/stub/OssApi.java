// Stand-in for Aliyun OSS and the backend's upload token (neither is available here): the token
// endpoint hands out this stand-in's address as the OSS endpoint (the bucket's own domain); a
// plain-HTTP server on 127.0.0.1 (localhost) takes PUTs (/<object>, or path-style /<bucket>/<object>), stores the objects (read back by GET /<bucket>/<object>), and runs the upload callback the
// request names (x-oss-callback): it posts the callback body to the callback URL and answers with
// that reply, as OSS does. The backend's callback (/oss/callback, on the same server) answers the
// stored object's name.
package com.ccvideo.stub;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public final class OssApi {
    static final String BUCKET = "ccvideo";
    /** bucket/object -> content. */
    private static final Map<String, byte[]> OBJECTS = new ConcurrentHashMap<>();
    private static HttpServer server;

    private OssApi() {
    }

    static void register() {
        StubServer.route("/app/sts/image/token", OssApi::token);
    }

    /** The stored object (bucket/object), or null. */
    public static byte[] object(String name) {
        return OBJECTS.get(name);
    }

    /** Where the stored object of the bucket is read (GET). */
    static String url(String object) {
        return "http://localhost:" + port() + "/" + BUCKET + "/" + object;
    }

    /** dir: a short-lived key for uploads into the bucket, and where OSS is. */
    static Reply token(StubRequest request) {
        if (request.sessionUser() == null) return Reply.gatewayError(UserApi.NOT_LOGGED_IN, "not logged in");
        // the bucket's own domain (not an OSS host, not an IP: the SDK puts the object path alone in the URL)
        String endpoint = "http://localhost:" + port();
        Map<String, Object> token = new java.util.LinkedHashMap<>();
        token.put("accessKeyId", "STS." + request.sessionUser());
        token.put("accessKeySecret", Long.toHexString(System.nanoTime()));
        token.put("securityToken", request.param("dir", ""));
        token.put("endpoint", endpoint);
        token.put("bucket", BUCKET);
        token.put("callbackUrl", endpoint + "/oss/callback");
        return Reply.gateway(token);
    }

    private static synchronized int port() {
        if (server == null) {
            try {
                server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
            } catch (IOException e) {
                throw new IllegalStateException("oss stand-in did not start", e);
            }
            server.createContext("/", OssApi::handle);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread thread = new Thread(r, "stub-oss");
                thread.setDaemon(true);
                return thread;
            }));
            server.start();
        }
        return server.getAddress().getPort();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        byte[] body = exchange.getRequestBody().readAllBytes();
        int status = 200;
        byte[] reply = new byte[0];
        if (path.equals("oss/callback")) {
            String filename = "";
            for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                if (pair.startsWith("filename=")) filename = URLDecoder.decode(pair.substring(9), "UTF-8");
            }
            JsonObject json = new JsonObject();
            json.addProperty("filename", filename);
            reply = json.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
        } else if ("PUT".equals(exchange.getRequestMethod())) {
            String object = path.startsWith(BUCKET + "/") ? path.substring(BUCKET.length() + 1) : path;
            // The PUT is stored without looking at its Authorization header, whereas OSS checks
            // the signature the SDK computes from the token's keys and rejects a wrong one.
            OBJECTS.put(BUCKET + "/" + object, body);
            // The ETag is the hex of Arrays.hashCode of the body, unlike OSS, which for a simple
            // PUT gives the MD5 digest of the content.
            exchange.getResponseHeaders().set("ETag", "\"" + Integer.toHexString(java.util.Arrays.hashCode(body)) + "\"");
            String callback = exchange.getRequestHeaders().getFirst("x-oss-callback");
            if (callback != null) {
                JsonObject spec = JsonParser.parseString(new String(Base64.getDecoder().decode(callback), StandardCharsets.UTF_8)).getAsJsonObject();
                // Only ${object}, ${bucket} and ${size} are filled in here; other OSS callback
                // variables such as ${etag} or ${mimeType} stay as literal text, whereas OSS
                // substitutes them.
                String callbackBody = spec.get("callbackBody").getAsString().replace("${object}", object)
                        .replace("${bucket}", BUCKET).replace("${size}", String.valueOf(body.length));
                reply = post(spec.get("callbackUrl").getAsString(), callbackBody);
                exchange.getResponseHeaders().set("Content-Type", "application/json");
            }
        } else if ("GET".equals(exchange.getRequestMethod()) && OBJECTS.containsKey(path)) {
            reply = OBJECTS.get(path);
        } else {
            status = 404;
        }
        exchange.getResponseHeaders().set("x-oss-request-id", Long.toHexString(System.nanoTime()));
        exchange.sendResponseHeaders(status, reply.length == 0 ? -1 : reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    private static byte[] post(String url, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        return connection.getInputStream().readAllBytes();
    }
}
