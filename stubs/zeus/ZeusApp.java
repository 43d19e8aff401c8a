// Stand-in for the native Zeus library (see zeus.Zeus). getSign signs with HMAC-SHA256 and hands the
// parameters back as the body (no encryption); resolveService answers from the service map that
// initialize was given ({virtualHost: {"domain": .., "ip": .., ...}}).
package zeus;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class ZeusApp {
    private final Map<String, JsonObject> services = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();

    ZeusApp() {
    }

    public void initialize(String defConfig, String userAgent, Logger logger, ConfigFile configFile) {
        JsonElement config = JsonParser.parseString(defConfig);
        for (Map.Entry<String, JsonElement> e : config.getAsJsonObject().entrySet()) {
            if (e.getValue().isJsonObject()) {
                services.put(e.getKey(), e.getValue().getAsJsonObject());
            }
        }
    }

    /**
     * JSON with body (the params), contentType, elauth (key id: SHA-256 of the key, 16 hex digits),
     * elect (epoch seconds), elns (random nonce), elver (the mode) and elsign (hex HMAC-SHA256 of
     * uri + params keyed by key).
     */
    public String getSign(String uri, String key, String params, int mode, boolean flag) throws Exception {
        String body = params == null ? "" : params;
        String elect = String.valueOf(System.currentTimeMillis() / 1000);
        byte[] nonce = new byte[8];
        random.nextBytes(nonce);
        String elns = hex(nonce);
        String elsign = signature(uri, key, body);
        JsonObject sign = new JsonObject();
        sign.addProperty("body", body);
        sign.addProperty("contentType", "application/x-www-form-urlencoded; charset=utf-8");
        sign.addProperty("elauth", keyId(key));
        sign.addProperty("elect", elect);
        sign.addProperty("elns", elns);
        sign.addProperty("elsign", elsign);
        sign.addProperty("elver", String.valueOf(mode));
        return sign.toString();
    }

    /** The EL-SIGN of a request: hex HMAC-SHA256 of uri + params keyed by key (the server checks it so). */
    public static String signature(String uri, String key, String params) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec((key == null ? "" : key).getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        return hex(mac.doFinal((uri + params).getBytes(StandardCharsets.UTF_8)));
    }

    /** The EL-AUTH of a key: the first 16 hex digits of its SHA-256. */
    public static String keyId(String key) throws Exception {
        return hex(MessageDigest.getInstance("SHA-256").digest(String.valueOf(key).getBytes(StandardCharsets.UTF_8))).substring(0, 16);
    }

    /** {"ip": .., "domain": ..} of the virtual host; {} when it is not in the map. */
    public String resolveService(String virtualHost) {
        JsonObject service = virtualHost == null ? null : services.get(virtualHost);
        JsonObject answer = new JsonObject();
        if (service != null) {
            for (String field : new String[]{"ip", "domain"}) {
                if (service.has(field) && service.get(field).isJsonPrimitive()) {
                    answer.addProperty(field, service.get(field).getAsString());
                }
            }
        }
        return answer.toString();
    }

    private static String hex(byte[] bytes) {
        StringBuilder s = new StringBuilder();
        for (byte b : bytes) {
            s.append(String.format("%02x", b));
        }
        return s.toString();
    }
}
