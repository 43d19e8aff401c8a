/*
 * Row kind for CommonBaseRvAdapter: onBindView runs once when the holder is created, and
 * onBindData runs at every bind of a position.
 */
package com.valvivio.video.adapter.base_adapter;

/**
 * One kind of row of a {@link CommonBaseRvAdapter}: its layout, the one-time view set-up and the
 * binding of each datum.
 */
public interface AdapterItem<T> {

    int getLayoutRes();

    void onBindView(CommonBaseRVHolder<T> holder);

    void onBindData(CommonBaseRVHolder<T> holder, T data, int position);
}
