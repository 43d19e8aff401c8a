package com.valvivio.video.mvp.ranking;

import com.lzy.okgo.b.f;
import com.lzy.okgo.model.Response;
import com.valvivio.video.api.ApiHelper;
import com.valvivio.video.base.mvp.Presenter;
import com.valvivio.video.bean.AlternativeAvatarBean;
import com.valvivio.video.bean.PageBean;
import com.valvivio.video.mvp.contract.AlternativeAvatarContract;

/**
 * Loads avatar choices from start, 10 at a time. The view is updated only while it is attached and
 * the response is not null.
 */
public class AlternativeAvatarPresenter extends Presenter<AlternativeAvatarContract.View>{

    public void loadAlternativeAvatars(int start) {
        ApiHelper.getAvatarList(this, start,
                10, new f<PageBean<AlternativeAvatarBean>>() {
                    @Override
                    public void onSuccess(Response<PageBean<AlternativeAvatarBean>> response) {
                        if (getView() != null && response != null) {
                            getView().setAvatars(response.body().getList());
                            getView().setHasMore(response.body().getNext() == -1);
                        }
                    }
                });
    }
}
