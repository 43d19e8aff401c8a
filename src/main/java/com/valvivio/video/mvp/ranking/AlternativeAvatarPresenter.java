/*
 * Requests one page of 10 alternative avatars from a given offset and hands the list, plus an
 * end-of-list flag, to the avatar view.
 */
package com.valvivio.video.mvp.ranking;

import com.lzy.okgo.b.f;
import com.lzy.okgo.model.Response;
import com.valvivio.video.api.ApiHelper;
import com.valvivio.video.base.mvp.Presenter;
import com.valvivio.video.bean.AlternativeAvatarBean;
import com.valvivio.video.bean.PageBean;
import com.valvivio.video.mvp.contract.ChangeAvatarContract;

public class AlternativeAvatarPresenter extends Presenter<ChangeAvatarContract.IView>{

    public void loadAlternativeAvatars(int start) {
        ApiHelper.getAvatarList(this, start,
                10, new f<PageBean<AlternativeAvatarBean>>() {
                    @Override
                    public void onSuccess(Response<PageBean<AlternativeAvatarBean>> response) {
                        // A detached view or a null response skips the update entirely.
                        if (getView() != null && response != null) {
                            getView().showAlternativeAvatars(response.body().getList());
                            // The server marks the last page with next == -1, so updatePage
                            // receives true when nothing more can be loaded.
                            getView().updatePage(response.body().getNext() == -1);
                        }
                    }
                });
    }
}
