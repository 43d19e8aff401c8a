/*
 * setGuilds supplies the list to show; showEmptyState is the separate call for when there is
 * nothing to list.
 */
package com.valvivio.video.mvp.contract;

import com.valvivio.video.base.mvp.BaseView;
import com.valvivio.video.bean.GuildManagementBean;

import java.util.List;

/** The guild management list. */
public interface GuildManagementView extends BaseView {
    void setGuilds(List<GuildManagementBean> guilds);

    void showEmptyState();
}
