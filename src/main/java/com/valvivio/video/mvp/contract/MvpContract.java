/*
 * ListView fixes PageDataView's data type to PageBean of T, so one view contract serves any paged
 * item type.
 */
package com.valvivio.video.mvp.contract;

import com.valvivio.video.base.mvp.PageDataView;
import com.valvivio.video.bean.PageBean;

/** Shared list contracts. */
public interface MvpContract {
    interface ListView<T> extends PageDataView<PageBean<T>> {
    }
}
