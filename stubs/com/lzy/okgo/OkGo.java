// Stand-in for the OkGo HTTP library (com.lzy.okgo, a fork with executeLotus; served by no registry):
// a small client on OkHttp 4 with only the members the app calls. Callbacks run on the main thread.
package com.lzy.okgo;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import okhttp3.OkHttpClient;

public final class OkGo {
    private static final OkGo INSTANCE = new OkGo();

    private volatile OkHttpClient client = new OkHttpClient();
    private final HttpParams commonParams = new HttpParams();

    private OkGo() {
    }

    public static OkGo getInstance() {
        return INSTANCE;
    }

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }

    /** Posts to the main thread; every callback is delivered through it. */
    public Handler getDelivery() {
        // Makes a new main-thread Handler on each call; the real OkGo keeps one delivery Handler
        // and returns it every time.
        return new Handler(Looper.getMainLooper());
    }

    /** Cancels the requests made with {@code tag(tag)} that are queued or under way. */
    public void cancelTag(Object tag) {
        for (okhttp3.Call call : client.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (okhttp3.Call call : client.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    public OkHttpClient getOkHttpClient() {
        return client;
    }

    /** Set-up for the application (the stand-in keeps nothing of it). */
    public OkGo init(Application app) {
        return this;
    }

    /** The client every later request goes out on. */
    public OkGo setOkHttpClient(OkHttpClient client) {
        this.client = client;
        return this;
    }

    /** Parameters sent with every request (e.g. sessionid once logged in); a request's own win. */
    public OkGo addCommonParams(HttpParams params) {
        synchronized (commonParams) {
            commonParams.put(params);
        }
        return this;
    }

    /**
     * Returns a copy in this stub, so changing it does not change later requests; the real OkGo
     * returns its own stored params object.
     */
    public HttpParams getCommonParams() {
        synchronized (commonParams) {
            HttpParams copy = new HttpParams();
            copy.put(commonParams);
            return copy;
        }
    }
}
