package com.valvivio.video.observer;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/** Observer whose callbacks do nothing; subclasses override the ones they need. */
public class BaseObserver<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T value) {
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onComplete() {
    }
}
