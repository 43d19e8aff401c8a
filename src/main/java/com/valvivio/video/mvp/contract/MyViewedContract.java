/*
 * setData takes a page of entries, removeItem drops one entry by its position in the shown list,
 * and clearAllItems empties the list.
 */
package com.valvivio.video.mvp.contract;

import com.valvivio.video.base.mvp.RefreshView;
import com.valvivio.video.bean.PageBean;

/** The watch history: pages of entries, one entry deleted, all cleared. */
public interface MyViewedContract {
    interface IView<T> extends RefreshView {
        void setData(PageBean<T> page);

        void removeItem(int position);

        void clearAllItems();
    }
}
