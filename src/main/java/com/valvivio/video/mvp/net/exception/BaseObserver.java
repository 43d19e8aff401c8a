/*
 * Turns every RxJava error into an ApiException and passes it to three empty hooks in a fixed
 * order: onApiError, onFail, then the ApiException overload of onError.
 */
package com.valvivio.video.mvp.net.exception;

import io.reactivex.Observer;

/**
 * Observer of the app's requests: any error arrives as an {@link ApiException} at the three hooks
 * subclasses override, {@link #onApiError}, {@link #onFail} and {@link #onError(ApiException)}.
 */
public abstract class BaseObserver<T> implements Observer<T> {

    @Override
    public void onNext(T t) {
    }

    @Override
    public void onError(Throwable e) {
        // An ApiException passes through with its code; any other throwable becomes code -1 with
        // its message, which may be null.
        ApiException ex = e instanceof ApiException ? (ApiException) e
                : new ApiException(ApiException.UNKNOWN, e.getMessage());
        onApiError(ex);
        onFail(ex);
        onError(ex);
    }

    protected void onApiError(ApiException ex) {
    }

    protected void onFail(ApiException ex) {
    }

    protected void onError(ApiException ex) {
    }
}
