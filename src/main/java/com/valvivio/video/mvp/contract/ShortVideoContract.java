/*
 * Besides the videos, the view gets separate calls for the more-pages flag, the load-more flag,
 * the empty state, the error state and the end of loading.
 */
package com.valvivio.video.mvp.contract;

import com.valvivio.video.base.mvp.BaseView;
import com.valvivio.video.bean.ShortVideoListBean;

import java.util.List;

/** A paged short-video list. */
public interface ShortVideoContract {
    interface View extends BaseView {
        void setVideos(List<ShortVideoListBean> videos);

        void setHasMore(boolean hasMore);

        void setLoadMore(boolean loadMore);

        void showEmpty();

        void hideLoading();

        void showError();
    }
}
