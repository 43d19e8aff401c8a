/*
 * Turns RxJava's Observer callbacks into outcome callbacks: each item goes to onSuccess, errors
 * are split by type, and onFinish follows either onError or onComplete.
 */
package com.brivatix.network;

import android.content.Context;

import com.brivatix.network.response.FailResponse;
import com.valvivio.video.mvp.net.exception.ApiException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observes a gateway request: its data goes to onSuccess, a reply with an error code to onFail,
 * any other failure to onException; onFinish follows either way.
 *
 * @param <T> the data of a successful reply
 * @param <E> the data of a failed reply
 */
public abstract class ResponseObserver<T, E> implements Observer<T> {
    protected final Context context;

    public ResponseObserver(Context context) {
        this.context = context;
    }

    public abstract void onSuccess(T data);

    public abstract void onFail(FailResponse<E> response);

    public abstract void onException(Throwable throwable);

    public void onFinish() {
    }

    /**
     * The Disposable is not kept, so this observer cannot cancel its own request.
     */
    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T data) {
        // Each item calls onSuccess; onFinish waits for onComplete.
        onSuccess(data);
    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof ApiException) {
            // The exception carries only a code and a message, so getData() is always null for
            // failures built here.
            onFail(new FailResponse<>(((ApiException) e).getCode(), e.getMessage(), null));
        } else {
            onException(e);
        }
        onFinish();
    }

    @Override
    public void onComplete() {
        onFinish();
    }
}
