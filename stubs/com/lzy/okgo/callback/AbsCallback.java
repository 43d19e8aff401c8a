// Part of the OkGo stand-in (see com.lzy.okgo.OkGo): the callback of a request. convertResponse runs
// on OkHttp's thread; the on* methods run on the main thread.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

public abstract class AbsCallback<T> {
    /** Turns a successful HTTP response into the body; a thrown exception becomes an error. */
    public abstract T convertResponse(okhttp3.Response response) throws Throwable;

    public void onStart(Request<T, ? extends Request> request) {
    }

    public void onSuccess(Response<T> response) {
    }

    public void onError(Response<T> response) {
    }

    public void onFinish() {
    }

    /** Called for every failure; JSON callbacks route server-reported errors to their own hooks. */
    public void handleError(Response<T> response) {
        onError(response);
    }
}
