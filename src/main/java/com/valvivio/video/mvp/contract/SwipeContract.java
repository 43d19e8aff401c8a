/*
 * setTease reports a pickup reply together with the index of its card. setUsers supplies the
 * cards, and showEmpty the state with no cards.
 */
package com.valvivio.video.mvp.contract;

import com.valvivio.video.base.mvp.BaseView;
import com.valvivio.video.bean.swipe.SwipeBean;
import com.valvivio.video.mvp.bean.TeaseBean;

import java.util.List;

/** The swipe matching cards. */
public interface SwipeContract {
    interface View extends BaseView {
        void setUsers(List<SwipeBean.SwipeItemUser> users);

        void showEmpty();

        void setTease(TeaseBean tease, int index);
    }
}
