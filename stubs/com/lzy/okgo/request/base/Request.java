// Part of the OkGo stand-in (see com.lzy.okgo.OkGo): a request being built, and its asynchronous run.
package com.lzy.okgo.request.base;

import android.os.Handler;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.b.f;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;

@SuppressWarnings("unchecked")
public abstract class Request<T, R extends Request> {
    protected final String url;
    protected final HttpParams params = new HttpParams();
    protected Object tag;
    /**
     * Starts at 0, so a failed call is not sent again unless retryCount is set; real OkGo starts
     * each request at OkGo's global retry count, which is 3 by default.
     */
    protected int retryCount;

    protected Request(String url) {
        this.url = url;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    /** How many more times a call that fails with an I/O error is sent again. */
    public R retryCount(int retryCount) {
        this.retryCount = retryCount;
        return (R) this;
    }

    public R params(HttpParams params) {
        this.params.put(params);
        return (R) this;
    }

    public R params(Map<String, String> params, boolean... isReplace) {
        this.params.put(params, isReplace);
        return (R) this;
    }

    public R params(String key, String value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return (R) this;
    }

    public R params(String key, int value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return (R) this;
    }

    public R params(String key, long value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return (R) this;
    }

    public R params(String key, double value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return (R) this;
    }

    public R params(String key, boolean value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return (R) this;
    }

    public String getUrl() {
        return url;
    }

    public Object getTag() {
        return tag;
    }

    /** The OkHttp request for these parameters (the common ones first, then this request's). */
    protected abstract okhttp3.Request buildRequest(HttpParams all);

    /** Gateway calls: the callback parses the {"code","message","data"} envelope. */
    public void executeLotus(f<T> callback) {
        execute(callback);
    }

    /** The flag of the fork's overload is accepted; it changes nothing here. */
    public void executeLotus(boolean flag, f<T> callback) {
        execute(callback);
    }

    public void execute(boolean flag, AbsCallback<T> callback) {
        execute(callback);
    }

    /** Sends the request on OkHttp's threads; onStart, then onSuccess or an error, then onFinish. */
    public void execute(final AbsCallback<T> callback) {
        final Handler main = OkGo.getInstance().getDelivery();
        main.post(() -> callback.onStart(this));
        okhttp3.Request request;
        try {
            HttpParams all = OkGo.getInstance().getCommonParams();
            all.put(params);
            request = buildRequest(all);
            if (tag != null) {
                request = request.newBuilder().tag(tag).build();
            }
        } catch (RuntimeException e) {
            deliverError(main, callback, e);
            return;
        }
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            private int retries = retryCount;

            @Override
            public void onFailure(Call call, IOException e) {
                if (retries-- > 0 && !call.isCanceled()) {
                    call.clone().enqueue(this);
                } else {
                    deliverError(main, callback, e);
                }
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                try (okhttp3.Response r = response) {
                    if (!r.isSuccessful()) {
                        throw new IOException("network error: HTTP " + r.code() + " " + r.message());
                    }
                    final T body = callback.convertResponse(r);
                    main.post(() -> {
                        callback.onSuccess(Response.success(body));
                        callback.onFinish();
                    });
                } catch (Throwable e) {
                    deliverError(main, callback, e);
                }
            }
        });
    }

    private static <T> void deliverError(Handler main, AbsCallback<T> callback, Throwable e) {
        main.post(() -> {
            callback.handleError(Response.error(e));
            callback.onFinish();
        });
    }
}
