/*
 * Loads the guild management list once and shows either the guilds or an empty state on the
 * attached view.
 */
package com.valvivio.video.mvp.ranking;

import com.lzy.okgo.b.f;
import com.lzy.okgo.model.Response;
import com.valvivio.video.api.ApiHelper;
import com.valvivio.video.base.mvp.Presenter;
import com.valvivio.video.bean.GuildManagementBean;
import com.valvivio.video.bean.PageBean;
import com.valvivio.video.mvp.contract.GuildManagementView;

public class GuildManagementPresenter extends Presenter<GuildManagementView> {
    public void loadGuilds() {
        ApiHelper.getGuildManagement(this, new f<PageBean<GuildManagementBean>>() {
            @Override
            public void onSuccess(Response<PageBean<GuildManagementBean>> response) {
                if (getView() == null) return;
                PageBean<GuildManagementBean> page = response.body();
                // A null body, a null list and an empty list all count as empty, so setGuilds only
                // ever receives a non-empty list.
                if (page == null || page.getList() == null || page.getList().isEmpty()) {
                    getView().showEmptyState();
                } else {
                    getView().setGuilds(page.getList());
                }
            }

            // Failures run only the base handling and make no view call, so the view keeps
            // whatever it showed before.
            @Override
            public void onError(Response<PageBean<GuildManagementBean>> response) {
                super.onError(response);
            }
        });
    }

}
