/*
 * Holds the adapter, views and paging switches that a refreshable list screen wires together in
 * its onCreate. The fields are public and the builder sets them one at a time.
 */
package com.valvivio.video.base.list;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.valvivio.video.adapter.base_adapter.CommonBaseRvAdapter;

/** What a refreshable list screen pages into; made by {@link RefreshListBuilder}. */
public class ListConfig<T> {
    public CommonBaseRvAdapter<T> adapter;
    public RecyclerView recyclerView;
    public RefreshLayout refreshLayout;
    public RecyclerView.LayoutManager layoutManager;
    public boolean enableRefresh;
    public boolean enableLoadMore;
    public boolean autoRefresh;
    public boolean autoLoadMore;
}
