/*
 * Extends the basic presenter for views that implement RefreshView. It adds two error subscribers
 * and two network checks, all of which report to the attached view. Both subscribers are inner
 * classes, so they reach the view through this presenter's getView() when an error arrives.
 */
package com.valvivio.video.base.mvp;

import com.valvivio.video.mvp.net.exception.ApiException;
import com.valvivio.video.mvp.net.exception.ApiExceptionSubscriber;
import com.valvivio.video.utils.NetworkInfo2;
import com.valvivio.video.utils.ToastUtils;

/**
 * 功能：检查网络，发送异常相关操作
 */

public class BasePresenter<V extends RefreshView> extends Presenter<V> {

    public BasePresenter() {
    }

    public abstract class ViewErrorSubscriber<T> extends ApiExceptionSubscriber<T> {
        protected ViewErrorSubscriber() {
        }

        @Override
        protected void onApiException(ApiException e) {
            getView().showError();
        }
    }

    public abstract class ToastErrorSubscriber<T> extends ApiExceptionSubscriber<T> {
        protected ToastErrorSubscriber() {
        }

        @Override
        protected void onApiException(ApiException e) {
            ToastUtils.showToast(getView().getContext(), e.getMessage());
        }
    }


    protected boolean checkNetwork() {
        final boolean networkAvailable
                = NetworkInfo2.isNetworkAvailable(getView().getContext());
        // When the network is offline, the view is switched to its content state so that a pending
        // loading indicator does not stay on screen. Callers should stop when this returns false.
        if (!networkAvailable) {
            getView().showContent();
        }

        return networkAvailable;
    }

    protected boolean checkNetworkWithTip() {
        return NetworkInfo2.checkNetwork(getView().getContext(), true);
    }

}
