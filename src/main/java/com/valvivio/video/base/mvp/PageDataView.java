/*
 * Refresh view that also receives one loaded page of data.
 */
package com.valvivio.video.base.mvp;

public interface PageDataView<T> extends RefreshView {
    void onPageLoaded(T data);
}
