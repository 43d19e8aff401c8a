/*
 * showAlternativeAvatars receives the batch to show, and updatePage receives the paging decision,
 * so the view keeps its own place in the avatar list.
 */
package com.valvivio.video.mvp.contract;

import com.valvivio.video.base.mvp.BaseView;
import com.valvivio.video.bean.AlternativeAvatarBean;

import java.util.List;

/** The avatar picker: a batch of built-in avatars, and where the next batch starts. */
public interface ChangeAvatarContract {
    interface IView extends BaseView {
        void showAlternativeAvatars(List<AlternativeAvatarBean> avatars);

        /** reset: the last batch was shown, so the next one starts again at the first avatar. */
        void updatePage(boolean reset);
    }
}
