/*
 * Sends the app's legacy HTTP requests and delivers their replies to an ApiCallback on the main
 * thread. The four request builders (query GET, form POST, JSON POST and multipart image upload)
 * all resolve their URL through withQuery and hand the finished request to send. send enqueues the
 * request on one shared OkHttpClient and unwraps the reply envelope. Transport failures and
 * unreadable replies go to onError, a non-"ok" retval goes to onFailure, and the payload goes to
 * onSuccess. Calls may be made from any thread, but callbacks always run on the main looper.
 */
package com.valvivio.video.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The legacy HTTP client behind ApiHelper's instance methods. Replies come in the legacy envelope
 * {"retval": "ok" | code, "reterr": message, "retinfo": payload}; the payload is read into the
 * asked type (a String asks for its JSON text) and handed to the {@link ApiCallback} on the main
 * thread.
 */
public class NetworkClient {

    /**
     * Media type of the body that uploadJson sends.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Lazily created singleton; the Context handed to getInstance is never used.
     */
    private static NetworkClient sInstance;

    /**
     * One client for every request, so release can cancel all of them through its dispatcher.
     */
    private final OkHttpClient client = new OkHttpClient();
    /**
     * Every callback is posted through this handler, so ApiCallback methods never run on OkHttp's
     * worker threads.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Gson gson = new Gson();

    /**
     * Synchronized so that two threads calling at once cannot each create an instance.
     */
    public static synchronized NetworkClient getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new NetworkClient();
        }
        return sInstance;
    }

    public void get(String url, Map<String, String> params, ApiCallback<String> callback) {
        get(url, params, String.class, callback);
    }

    public <T> void get(String url, Map<String, String> params, Class<T> clazz, ApiCallback<T> callback) {
        // GET sends the params as URL query parameters.
        send(new Request.Builder().url(withQuery(url, params)).get().build(), clazz, callback);
    }

    public void post(String url, Map<String, String> params, ApiCallback<String> callback) {
        post(url, params, String.class, callback);
    }

    /**
     * Form POST: the params go in the body and the URL is only stripped of its trailing '?'. A
     * null value is sent as an empty string.
     */
    public <T> void post(String url, Map<String, String> params, Class<T> clazz, ApiCallback<T> callback) {
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                form.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
        }
        send(new Request.Builder().url(withQuery(url, null)).post(form.build()).build(), clazz, callback);
    }

    public void uploadJson(String url, JSONObject json, Map<String, String> params, ApiCallback<String> callback) {
        // The JSON object is the body, while params still go into the query string.
        RequestBody body = RequestBody.create(json.toString(), JSON);
        send(new Request.Builder().url(withQuery(url, params)).post(body).build(), String.class, callback);
    }

    public void uploadBitmap(String url, Map<String, String> params, Bitmap bitmap, String fileName,
                             ApiCallback<String> callback) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The whole bitmap is compressed to JPEG at quality 90 in memory before the request is
        // built.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", fileName, RequestBody.create(out.toByteArray(), MediaType.parse("image/jpeg")));
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                body.addFormDataPart(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
        }
        send(new Request.Builder().url(withQuery(url, null)).post(body.build()).build(), String.class, callback);
    }

    /** Cancels every request under way. */
    public void release() {
        // OkHttp reports a cancelled enqueued call through onFailure, so callbacks can still get
        // onError after release.
        client.dispatcher().cancelAll();
    }

    private static HttpUrl withQuery(String url, Map<String, String> params) {
        // The URLs end in '?' (for example "smssendnew?"); the path is what comes before it.
        HttpUrl.Builder builder = HttpUrl.get(url.endsWith("?") ? url.substring(0, url.length() - 1) : url).newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                // addQueryParameter percent-encodes the key and value, and a null value becomes an
                // empty string.
                builder.addQueryParameter(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
        }
        return builder.build();
    }

    private <T> void send(Request request, Class<T> clazz, ApiCallback<T> callback) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network-level failure; the message comes from the IOException and may be null.
                mainHandler.post(() -> callback.onError(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole body and closes it; a missing body is parsed as the
                // empty text.
                String text = response.body() == null ? "" : response.body().string();
                try {
                    // A body that is not a JSON object throws here, and the catch below turns that
                    // into onError.
                    JsonObject reply = JsonParser.parseString(text).getAsJsonObject();
                    // A missing retval counts as "", so the reply is treated as a failure.
                    String retval = reply.has("retval") ? reply.get("retval").getAsString() : "";
                    if (!"ok".equals(retval)) {
                        JsonElement reterr = reply.get("reterr");
                        // If reterr is missing or null, the message falls back to retval:
                        // {"retval":"1001"} calls onFailure("1001").
                        String message = reterr == null || reterr.isJsonNull() ? retval : reterr.getAsString();
                        mainHandler.post(() -> callback.onFailure(message));
                        return;
                    }
                    JsonElement info = reply.get("retinfo");
                    Object result;
                    if (clazz == String.class) {
                        // The String form of retinfo: absent or null gives "", a primitive gives
                        // its text, and an object or array gives its JSON text, so {"a":1} yields
                        // "{\"a\":1}".
                        result = info == null || info.isJsonNull() ? "" : (info.isJsonPrimitive() ? info.getAsString() : info.toString());
                    } else {
                        result = gson.fromJson(info, clazz);
                    }
                    mainHandler.post(() -> callback.onSuccess(clazz.cast(result)));
                } catch (RuntimeException e) {
                    mainHandler.post(() -> callback.onError(e.getMessage()));
                }
            }
        });
    }
}
