/*
 * The view hears of a publish only through onPublished.
 */
package com.valvivio.video.mvp.contract;

import com.valvivio.video.base.mvp.BaseView;

/** Publishing a short video. */
public interface VideoPushContract {
    interface View extends BaseView {
        void onPublished();
    }
}
