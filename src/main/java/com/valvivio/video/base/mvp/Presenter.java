/*
 * Holds the view only through a weak reference, so the presenter's own reference does not keep the
 * view alive. detachView disposes any composite of RxJava subscriptions and drops the reference;
 * after that, getView() returns null.
 */
package com.valvivio.video.base.mvp;

import java.lang.ref.WeakReference;

/**
 * 功能：MVP模式中的Presenter层
 */

public class Presenter<V extends BaseView> {

    private WeakReference<V> viewRef;

    private io.reactivex.disposables.CompositeDisposable disposables;

    public void attachView(V view) {
        viewRef = new WeakReference<>(view);
    }

    public void detachView() {
        if (disposables != null) {
            disposables.dispose();
            disposables = null;
        }

        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
    }

    public V getView() {
        return viewRef == null ? null : viewRef.get();
    }
}
