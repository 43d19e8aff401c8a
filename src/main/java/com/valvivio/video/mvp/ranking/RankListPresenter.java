/*
 * Fetches the first 20 entries of one ranking type and hands them, together with that type, to the
 * rank list view.
 */
package com.valvivio.video.mvp.ranking;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.b.f;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.valvivio.video.api.ApiUrls;
import com.valvivio.video.base.mvp.Presenter;
import com.valvivio.video.bean.NewRankListUserEntityArray;
import com.valvivio.video.mvp.contract.RankListContract;

public class RankListPresenter extends Presenter<RankListContract.View> {
    public void loadRankList(final String type) {
        // The request is tagged with this presenter so OkGo can cancel it by tag. start is fixed
        // at 0, so only the first page is ever requested here.
        PostRequest params=
        OkGo.post(ApiUrls.getAssetRankUrl())
                .tag(this)
                .params("count", 20)
                .params("start", 0)
                .params("type", type);
        params.executeLotus(new f<NewRankListUserEntityArray>() {
            @Override
            public void onSuccess(Response<NewRankListUserEntityArray> response) {
                if (getView() != null) {
                    // type is passed back so the view can tell which ranking this result belongs
                    // to; hideLoading is called only on success.
                    getView().showRankList(type, response.body());
                    getView().hideLoading();
                }
            }
        });
    }
}
