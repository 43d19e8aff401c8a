/*
 * View contract for screens with pull-to-refresh, load-more and four display states.
 */
package com.valvivio.video.base.mvp;

public interface RefreshView extends BaseView {
    void setRefreshEnabled(boolean enabled);
    void setLoadMoreEnabled(boolean enabled);

    void showError();

    void showContent();

    void showFinished();

    void showEmpty();
}
