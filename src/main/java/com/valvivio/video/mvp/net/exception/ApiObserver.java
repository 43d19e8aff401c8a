/*
 * Base observer that makes subscription and completion no-ops, so subclasses need not handle them.
 */
package com.valvivio.video.mvp.net.exception;

import io.reactivex.disposables.Disposable;

/**
 * 你还可以在此ApiObserver封装统一处理显示错误信息
 */
public abstract class ApiObserver<T> extends BaseObserver<T> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onComplete() {
    }

}
