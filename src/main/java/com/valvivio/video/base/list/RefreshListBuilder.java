/*
 * Fills one ListConfig through chained setters, each of which returns the builder, and hands the
 * config out with build(). Nothing is checked. If the recycler view or refresh layout is left
 * unset, it stays null, and the list screen's onCreate throws when it calls a method on it.
 */
package com.valvivio.video.base.list;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.valvivio.video.adapter.base_adapter.CommonBaseRvAdapter;

/** Builds a {@link ListConfig}. */
public class RefreshListBuilder<T> {
    /**
     * Booleans that are never set stay false, so refresh, load-more and auto-refresh are all off
     * by default.
     */
    private final ListConfig<T> config = new ListConfig<>();

    public RefreshListBuilder<T> setAdapter(CommonBaseRvAdapter<T> adapter) {
        config.adapter = adapter;
        return this;
    }

    public RefreshListBuilder<T> setRecyclerView(RecyclerView recyclerView) {
        config.recyclerView = recyclerView;
        return this;
    }

    public RefreshListBuilder<T> setRefreshLayout(RefreshLayout refreshLayout) {
        config.refreshLayout = refreshLayout;
        return this;
    }

    public RefreshListBuilder<T> setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        config.layoutManager = layoutManager;
        return this;
    }

    public RefreshListBuilder<T> setRefreshEnabled(boolean enabled) {
        config.enableRefresh = enabled;
        return this;
    }

    public RefreshListBuilder<T> setLoadMoreEnabled(boolean enabled) {
        config.enableLoadMore = enabled;
        return this;
    }

    /** Whether the list loads its first page as soon as the screen is set up. */
    public RefreshListBuilder<T> setAutoRefreshEnabled(boolean autoRefresh) {
        config.autoRefresh = autoRefresh;
        return this;
    }

    /**
     * Returns the same instance every time, not a copy, so setters called after build still change
     * the config already handed out.
     */
    public ListConfig<T> build() {
        return config;
    }
}
