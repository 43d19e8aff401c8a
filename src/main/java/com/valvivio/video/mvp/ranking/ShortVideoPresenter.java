/*
 * Loads short videos for a name in pages of 10. It tells the view whether more pages may exist and
 * whether this is a first load or a follow-up, then shows empty, content or error.
 */
package com.valvivio.video.mvp.ranking;

import com.lzy.okgo.b.f;
import com.lzy.okgo.model.Response;
import com.valvivio.video.api.ApiHelper;
import com.valvivio.video.base.mvp.Presenter;
import com.valvivio.video.bean.PageBean;
import com.valvivio.video.bean.ShortVideoListBean;
import com.valvivio.video.mvp.contract.ShortVideoContract;

public class ShortVideoPresenter extends Presenter<ShortVideoContract.View> {

    public void loadShortVideos(String name, int page) {
        ApiHelper.getShortVideoList(this, name, page,
                10, new f<PageBean<ShortVideoListBean>>() {
                    @Override
                    public void onSuccess(Response<PageBean<ShortVideoListBean>> response) {
                        if(getView() != null && response != null) {
                            getView().setVideos(response.body().getList());
                            // A full page means more may exist: 10 items give true, 7 give false.
                            // A last page of exactly 10 still gives true, and the next call then
                            // returns an empty list.
                            getView().setHasMore(response.body().getList().size() == 10);
                            getView().setLoadMore(page != 0);
                            // Only an empty first page shows the empty state; an empty later page
                            // just hides loading and keeps the rows already shown.
                            if(page == 0 && response.body().getList().isEmpty()) {
                                getView().showEmpty();
                            } else {
                                getView().hideLoading();
                            }
                        }
                    }

                    @Override
                    public void onError(Response<PageBean<ShortVideoListBean>> response) {
                        super.onError(response);
                        if(getView() != null) {
                            getView().showError();
                        }
                    }
                });
    }
}
