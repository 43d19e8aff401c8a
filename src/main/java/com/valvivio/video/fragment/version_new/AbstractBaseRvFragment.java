/*
 * The fragment lifecycle drives the list. onCreateView inflates getLayoutId, and onViewCreated
 * binds the activity and the PullToLoadView, wires the gestures through initViews, then starts the
 * first load. The base never writes nextPage, so the subclass must set it from each reply for
 * load-more to fire. Every load must end in onLoadFinished or onLoadFailed so that complete runs
 * on the PullToLoadView.
 */
package com.valvivio.video.fragment.version_new;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ccvideo.R;
import com.valvivio.video.base.BaseFragment;
import com.valvivio.video.bean.video.VideoEntity;
import com.valvivio.video.utils.ToastUtils;
import com.valvivio.video.view.PullToLoadView;

import java.util.List;

/**
 * A paged list fragment: its layout holds a {@link PullToLoadView} ({@code pull_to_load_view}).
 * Pulling down reloads ({@code onRefreshState(false)}), scrolling to the end asks for the page at
 * {@link #nextPage} ({@code onRefreshState(true)}); the subclass loads and reports
 * {@link #onLoadFinished} or {@link #onLoadFailed}.
 */
public abstract class AbstractBaseRvFragment extends BaseFragment {

    /**
     * Set in onViewCreated and null before it, which onLoadFailed checks.
     */
    protected FragmentActivity activity;
    protected PullToLoadView mPullToLoadView;
    /** The server's cursor of the next page; 0 or less when there is none. */
    protected int nextPage;

    protected abstract int getLayoutId();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // requireActivity throws IllegalStateException if the fragment is not attached.
        activity = requireActivity();
        mPullToLoadView = view.findViewById(R.id.pull_to_load_view);
        // initViews must run before the first load so the listeners exist; an override should call
        // super or wire them itself.
        initViews();
        onRefreshState(false);
    }

    /** Sets up the list; the base wires the pull and the load-more. */
    protected void initViews() {
        mPullToLoadView.getSwipeRefreshLayout().setOnRefreshListener(() -> onRefreshState(false));
        mPullToLoadView.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Fires only on a downward scroll, when a next page exists, no load is running and
                // the list cannot scroll further. For example, nextPage 3 at the bottom loads,
                // while nextPage 0 does not.
                if (dy > 0 && nextPage > 0 && !mPullToLoadView.isLoading() && !recyclerView.canScrollVertically(1)) {
                    onRefreshState(true);
                }
            }
        });
    }

    /** false: reload from the first page; true: append the next page. */
    protected void onRefreshState(boolean refresh) {
    }

    protected void onLoadFinished(int count) {
        if (mPullToLoadView != null) {
            mPullToLoadView.complete();
        }
    }

    protected void onLoadFailed(String message) {
        if (mPullToLoadView != null) {
            mPullToLoadView.complete();
        }
        // No toast for a null message, or before onViewCreated has set activity.
        if (activity != null && message != null) {
            ToastUtils.show(activity, message);
        }
    }

    /** Called before a page of a live list goes in: the rows of rooms that ended are dropped (ads and user rows stay). */
    protected void prepareLiveList(List<VideoEntity> videos) {
        // Edits the list in place, so it must be mutable. A row stays if pinned is 157,
        // categoryType is -1 or living is 1; for example, pinned 0, categoryType 2, living 0 is
        // removed.
        videos.removeIf(video -> video.getPinned() != 157 && video.categoryType != -1 && video.getLiving() != 1);
    }
}
