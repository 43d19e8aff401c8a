/*
 * showRankList receives each ranking together with its type key, so one view can tell several
 * lists apart.
 */
package com.valvivio.video.mvp.contract;

import com.valvivio.video.base.mvp.BaseView;
import com.valvivio.video.bean.NewRankListUserEntityArray;

/** An asset ranking list. */
public interface RankListContract {
    interface View extends BaseView {
        void showRankList(String type, NewRankListUserEntityArray ranking);

        void hideLoading();
    }
}
