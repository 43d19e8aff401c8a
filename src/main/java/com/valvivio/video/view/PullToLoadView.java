/*
 * Stacks a RecyclerView inside a SwipeRefreshLayout, with a centred ProgressBar over them. Callers
 * attach adapters and refresh listeners through the getters and end both kinds of loading with
 * complete().
 */
package com.valvivio.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/** A list that is pulled down to reload, with a loading indicator over it for the first page. */
public class PullToLoadView extends FrameLayout {
    private final SwipeRefreshLayout swipeRefreshLayout;
    private final RecyclerView recyclerView;
    private final ProgressBar loading;

    public PullToLoadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        swipeRefreshLayout = new SwipeRefreshLayout(context);
        recyclerView = new RecyclerView(context);
        // The RecyclerView is the swipe layout's only child, which is what SwipeRefreshLayout
        // needs to detect the pull at the top of the list.
        swipeRefreshLayout.addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(swipeRefreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        loading = new ProgressBar(context);
        loading.setVisibility(GONE);
        // Added last, so it draws above the list; it starts hidden until showLoading.
        addView(loading, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    public void showLoading() {
        loading.setVisibility(VISIBLE);
    }

    /** Ends the loading indicator and the pull. */
    public void complete() {
        // Clears both the indicator and the pull spinner, so one call ends either kind of load.
        loading.setVisibility(GONE);
        swipeRefreshLayout.setRefreshing(false);
    }

    public boolean isLoading() {
        // True while either the first-page indicator or a pull refresh is active. Callers can use
        // it to avoid starting a second load.
        return loading.getVisibility() == View.VISIBLE || swipeRefreshLayout.isRefreshing();
    }
}
