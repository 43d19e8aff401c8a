/*
 * Sends every error to one abstract hook. BaseObserver.onError converts the throwable and calls
 * onApiError, which this class forwards to onApiException, then calls onFail and onError.
 * Subscription and completion do nothing, so no Disposable is kept.
 */
package com.valvivio.video.mvp.net.exception;

import io.reactivex.disposables.Disposable;

/**
 * Base of the presenters' subscribers: every failed request, turned into an {@link ApiException}
 * by {@link BaseObserver}, reaches {@link #onApiException}. Raw-typed because the subscribers
 * override {@code onNext(Object)}.
 */
@SuppressWarnings("rawtypes")
public abstract class ApiExceptionSubscriber<T> extends BaseObserver {

    protected abstract void onApiException(ApiException e);

    @Override
    protected void onApiError(ApiException ex) {
        onApiException(ex);
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onComplete() {
    }
}
