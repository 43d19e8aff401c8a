// Stand-in for SmartRefreshLayout 1.x under its own name. The served SmartRefreshLayout 2
// (io.github.scwang90) is built against the old support library (android.support.v4.view.*), which
// is not on the class path, so it cannot be loaded here; this hands the pull down on to AndroidX's
// SwipeRefreshLayout, and a scroll past the end of the content (a nested scroll the child leaves
// unconsumed) asks for more.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

public class SmartRefreshLayout extends SwipeRefreshLayout implements RefreshLayout {
    private OnLoadMoreListener loadMoreListener;
    private boolean loadingMore;
    private boolean loadMoreEnabled = true;
    private boolean autoLoadMoreEnabled = true;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RefreshLayout setOnRefreshListener(com.scwang.smartrefresh.layout.listener.OnRefreshListener listener) {
        super.setOnRefreshListener(() -> listener.onRefresh(this));
        return this;
    }

    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
        if (dyUnconsumed > 0 && loadMoreEnabled && autoLoadMoreEnabled && loadMoreListener != null && !loadingMore && !isRefreshing()) {
            loadingMore = true;
            loadMoreListener.onLoadMore(this);
        }
    }

    public RefreshLayout setEnableRefresh(boolean enabled) {
        setEnabled(enabled);
        return this;
    }

    public RefreshLayout setEnableLoadMore(boolean enabled) {
        loadMoreEnabled = enabled;
        return this;
    }

    /** Loading more here always starts at the end of the content, so this gates it as well. */
    public RefreshLayout setEnableAutoLoadMore(boolean enabled) {
        autoLoadMoreEnabled = enabled;
        return this;
    }

    /** The content follows the finger at this rate, so a pull must travel farther for a lower one. */
    public RefreshLayout setDragRate(float rate) {
        // SwipeRefreshLayout moves its spinner at half the finger's travel and triggers at 64dp of it.
        setDistanceToTriggerSync(Math.round(64 * getResources().getDisplayMetrics().density * 0.5f / rate));
        return this;
    }

    public RefreshLayout setEnableNestedScroll(boolean enabled) {
        setNestedScrollingEnabled(enabled);
        return this;
    }

    /** SwipeRefreshLayout has no rebound animation nor over-scroll of the content: taken, no effect. */
    public RefreshLayout setReboundDuration(int duration) {
        return this;
    }

    public RefreshLayout setEnableOverScrollDrag(boolean enabled) {
        return this;
    }

    public RefreshLayout setEnableOverScrollBounce(boolean enabled) {
        return this;
    }

    public RefreshLayout finishRefresh() {
        return finishRefresh(true);
    }

    @Override
    public RefreshLayout finishRefresh(boolean success) {
        // The success flag is ignored here; SmartRefreshLayout passes it to its header, which
        // shows a finished or a failed refresh.
        setRefreshing(false);
        return this;
    }

    public RefreshLayout finishLoadMore() {
        return finishLoadMore(true);
    }

    @Override
    public RefreshLayout finishLoadMore(boolean success) {
        // The success flag is ignored here; SmartRefreshLayout passes it to its footer, which
        // shows a finished or a failed load.
        loadingMore = false;
        return this;
    }
}
