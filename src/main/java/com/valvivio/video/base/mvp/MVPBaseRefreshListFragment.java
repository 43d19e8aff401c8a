/*
 * Base list fragment that wires a RecyclerView and a refresh layout, both taken from the
 * subclass's ListConfig, to offset-based paging. A refresh resets the offset to 0 and a load-more
 * advances it; both then call the subclass's loadData with start and count parameters. Results
 * return through onPageLoaded, which replaces or appends the adapter's items depending on
 * isLoadingMore. Every show-state override also ends the running gesture through finishRefresh, so
 * isLoadingMore must be set before loadData is called.
 */
package com.valvivio.video.base.mvp;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.valvivio.video.adapter.base_adapter.CommonBaseRvAdapter;
import com.valvivio.video.base.list.ListConfig;
import com.valvivio.video.bean.PageBean;

import java.util.Map;

public abstract class MVPBaseRefreshListFragment<DATA, V extends PageDataView<PageBean<DATA>>, T extends Presenter<V>>
        extends MVPBaseFragment<V, T>
        implements PageDataView<PageBean<DATA>> {
    protected Activity activity;

    protected boolean isLoadingMore;
    protected CommonBaseRvAdapter<DATA> adapter;
    private RefreshLayout refreshLayout;
    private int startIndex = 0;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Requires the host context to be an Activity; any other context makes this cast throw.
        activity = (Activity) context;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initViews(view);
        // Runs after initViews so that the subclass has found its views before getRefreshConfig
        // hands them over.
        initRefreshLayout();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    protected abstract int getLayoutId();

    protected abstract void initViews(View view);

    protected abstract void loadData(Map<String, String> params);

    protected abstract ListConfig<DATA> getRefreshConfig();

    @Override
    public void onPageLoaded(PageBean<DATA> data) {
        // A null page is treated as a failed load.
        if (data == null) {
            showError();
            return;
        }

        if (data.getList() != null) {
            // A refresh replaces the list, while a load-more appends to it.
            if (!isLoadingMore) {
                adapter.mData.clear();
            }
            adapter.mData.addAll(data.getList());
            adapter.notifyDataSetChanged();

            if (adapter.mData.isEmpty()) {
                showEmpty();
            } else {
                showFinished();
            }
        } else {
            showEmpty();
        }

        // The server's start value replaces the local offset, so the next load-more adds 20 to it.
        // This line runs after the show-state call, so its load-more setting wins over
        // finishRefresh's; for example, next == -1 turns load-more off.
        startIndex = data.getStart();
        refreshLayout.setEnableLoadMore(data.getNext() != -1);
    }


    @SuppressWarnings("all")
    private void initRefreshLayout() {
        final ListConfig<DATA> refreshConfig = getRefreshConfig();
        if (refreshConfig == null) {
            throw new IllegalArgumentException("refreshConfig can't be null");
        }

        final RecyclerView recyclerView = refreshConfig.recyclerView;
        refreshLayout = refreshConfig.refreshLayout;
        adapter = refreshConfig.adapter;
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(refreshConfig.layoutManager);

        // Listeners are installed only when the config enables them; otherwise the gesture
        // triggers no load.
        if (refreshConfig.enableRefresh) refreshLayout.setOnRefreshListener(refreshLayout -> onRefresh(refreshLayout));

        if (refreshConfig.enableLoadMore) {
            refreshLayout.setOnLoadMoreListener(refreshLayout -> onLoadMore(refreshLayout));
            refreshLayout.setEnableAutoLoadMore(refreshConfig.autoLoadMore);
        }
    }

    private void onRefresh(RefreshLayout refreshLayout) {
        // Clearing isLoadingMore first makes onPageLoaded clear the list and makes finishRefresh
        // close the header rather than the footer.
        isLoadingMore = false;
        startIndex = 0;
        loadData(buildParams());
    }

    // advance by one page of 20 items
    private void onLoadMore(RefreshLayout refreshLayout) {
        isLoadingMore = true;
        startIndex += 20;
        loadData(buildParams());
    }

    @Override
    public void showLoading() {
        super.showLoading();

    }

    @Override
    public void showError() {
        super.showError();
        finishRefresh(false);
    }

    @Override
    public void showEmpty() {
        super.showEmpty();
        finishRefresh(false);
    }

    @Override
    public void showFinished() {
        super.showFinished();
        finishRefresh(true);
    }

    @Override
    public void showContent() {
        super.showContent();
        finishRefresh(false);
    }

    /**
     * Closes the footer or the header according to the current mode. Load-more is enabled only
     * from showFinished, so error, empty and content states stop further paging.
     */
    private void finishRefresh(boolean enableLoadmore) {
        if (isLoadingMore) {
            refreshLayout.finishLoadMore();
        } else {
            refreshLayout.finishRefresh();
        }

        refreshLayout.setEnableLoadMore(enableLoadmore);
    }

    /**
     * Example: after a page with start 0, a load-more sends start=20 and count=20.
     */
    protected Map<String, String> buildParams() {
        final Map<String, String> params = new ArrayMap<>();
        params.put("start", String.valueOf(startIndex));
        params.put("count", String.valueOf(20));
        return params;
    }


}
