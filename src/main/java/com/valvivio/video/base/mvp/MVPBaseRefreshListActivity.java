/*
 * Runs a paged list screen. onCreate lays out the subclass's views, wires the ListConfig's
 * recycler view and refresh layout, and sends every refresh or load-more through loadData with
 * start/count parameters. The subclass answers either by passing the page to setData or by calling
 * one of the RefreshView state methods. Both paths end the running gesture.
 */
package com.valvivio.video.base.mvp;

import android.content.Context;
import android.os.Bundle;

import androidx.collection.ArrayMap;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.valvivio.video.base.list.ListConfig;
import com.valvivio.video.bean.PageBean;

import java.util.List;
import java.util.Map;

/**
 * Base of the refreshable list screens: pages of 20 asked with start/count, a refresh replacing
 * the list and a load-more appending to it, the state layout following the result.
 */
public abstract class MVPBaseRefreshListActivity<DATA, V extends RefreshView, P extends Presenter<V>>
        extends MVPBaseActivity<V, P> implements RefreshView {

    private static final int PAGE = 20;
    protected Context mContext;
    private ListConfig<DATA> config;
    /**
     * True while a load-more reply is awaited. The load-more listener sets it and only refresh
     * clears it. It decides between appending and replacing, and which finish call runs.
     */
    private boolean loadingMore;
    private int start;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(getLayoutId());
        initViews();
        // Built after setContentView and initViews, so the config can hold the inflated views.
        config = buildListConfig();
        config.recyclerView.setLayoutManager(config.layoutManager);
        config.recyclerView.setAdapter(config.adapter);
        RefreshLayout refresh = config.refreshLayout;
        refresh.setEnableRefresh(config.enableRefresh);
        refresh.setEnableLoadMore(config.enableLoadMore);
        refresh.setOnRefreshListener(layout -> refresh());
        refresh.setOnLoadMoreListener(layout -> {
            loadingMore = true;
            // For example, after a page with start 20 arrives, the next load-more sends start=40
            // and count=20.
            loadData(params(start + PAGE));
        });
        // Comes last, so the listeners and adapter are in place before the first load. The
        // presenter already exists from super.onCreate.
        if (config.autoRefresh) refresh();
    }

    /** Loads the first page again. */
    protected void refresh() {
        loadingMore = false;
        loadData(params(0));
    }

    private Map<String, String> params(int from) {
        Map<String, String> params = new ArrayMap<>();
        params.put("start", String.valueOf(from));
        params.put("count", String.valueOf(PAGE));
        return params;
    }

    protected abstract int getLayoutId();

    protected abstract void initViews();

    protected abstract void loadData(Map<String, String> params);

    protected abstract ListConfig<DATA> buildListConfig();

    /** One page arrived: it replaces the list (refresh) or is added to it (load-more). */
    public void setData(PageBean<DATA> page) {
        List<DATA> items = page == null ? null : page.getList();
        // A refresh reply clears the old items first. A load-more reply keeps them and appends.
        if (!loadingMore) config.adapter.mData.clear();
        if (items != null) config.adapter.mData.addAll(items);
        config.adapter.notifyDataSetChanged();
        // A null page keeps the old offset, and the line below then turns load-more off.
        if (page != null) start = page.getStart();
        finishLoading();
        // Load-more stays on only if the config allows it and the page's next is something other
        // than -1.
        config.refreshLayout.setEnableLoadMore(config.enableLoadMore && page != null && page.getNext() != -1);
        if (config.adapter.mData.isEmpty()) {
            showEmptyState();
        } else {
            showLoadingState();
        }
    }

    private void finishLoading() {
        if (loadingMore) {
            config.refreshLayout.finishLoadMore();
        } else {
            config.refreshLayout.finishRefresh();
        }
    }

    /** The list holds items: the state layout shows it. */
    public void showLoadingState() {
        // Requires initStateLayout to have run, or stateLayout is null here.
        stateLayout.showContent();
    }

    /** A load failed: the state layout shows the error. */
    public void hideLoadingState() {
        stateLayout.showError();
    }

    /** A load was skipped (no network): the refresh gesture ends. */
    public void hideRefreshState() {
        finishLoading();
    }

    @Override
    public void setRefreshEnabled(boolean enabled) {
        config.refreshLayout.setEnableRefresh(enabled);
    }

    @Override
    public void setLoadMoreEnabled(boolean enabled) {
        config.refreshLayout.setEnableLoadMore(enabled);
    }

    @Override
    public void showError() {
        finishLoading();
        hideLoadingState();
    }

    @Override
    public void showContent() {
        // Only ends the refresh or load-more gesture and leaves the state layout as it is.
        hideRefreshState();
    }

    @Override
    public void showFinished() {
        finishLoading();
    }

    @Override
    public void showEmpty() {
        finishLoading();
        showEmptyState();
    }
}
