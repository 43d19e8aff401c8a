/*
 * Sends the caller's options through ApiHelper.getGuardListByParams and routes the outcome to the
 * list view. A success hands over the page. Each of the three failure callbacks first runs the
 * base handling and then switches the view to its error state.
 */
package com.valvivio.video.mvp.ranking;

import com.lzy.okgo.b.f;
import com.lzy.okgo.model.Response;
import com.valvivio.video.api.ApiHelper;
import com.valvivio.video.base.mvp.BasePresenter;
import com.valvivio.video.bean.PageBean;
import com.valvivio.video.bean.guard.GuardListEntityArray;
import com.valvivio.video.mvp.contract.MvpContract.ListView;

import java.util.Map;

/**
 * Loads one page of guard entries using the caller's query options and passes response.body() to the
 * list view.
 */
public class  GuardListPresenter extends BasePresenter<ListView<GuardListEntityArray.GuardEntity>> {
    public void loadGuardList(Map<String, String> options) {
        ApiHelper.getGuardListByParams(this, options, new f<PageBean<GuardListEntityArray.GuardEntity> >() {
            @Override
            public void onSuccess(Response<PageBean<GuardListEntityArray.GuardEntity>> response) {
                PageBean<GuardListEntityArray.GuardEntity> guardListEntityArray = response.body();
                getView().onPageLoaded(guardListEntityArray);
            }

            // onLotusError, onError and onErrorInfo each call super before showError, so the base
            // failure handling still runs whichever kind of failure fired.
            @Override
            public void onLotusError(int result, String message) {
                super.onLotusError(result, message);
                getView().showError();
            }

            @Override
            public void onError(Response<PageBean<GuardListEntityArray.GuardEntity>> response) {
                super.onError(response);
                getView().showError();
            }

            @Override
            public void onErrorInfo(String result, String message) {
                super.onErrorInfo(result, message);
                getView().showError();
            }

            // Only delegates to super; no view state is reset when the request ends.
            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }
}
