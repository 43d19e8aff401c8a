/*
 * Observer that ignores emitted values and shows each ApiException's message as a toast.
 */
package com.valvivio.video.mvp.net.exception;

import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.utils.ToastUtils;

/**
 * 请检查你所需捕获哪种类型的异常，来处理逻辑
 */

public abstract class ErrorToastSubscriber<T> extends ApiObserver<T> {

    @Override
    public void onNext(T t) {
    }

    @Override
    protected void onError(ApiException ex) {
        // Any exception thrown while showing the toast is caught and printed, so a display failure
        // does not escape the error callback.
        try {
            ToastUtils.show(YZBApplication.getContext(), ex.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
