/*
 * Base for paged list dialogs. setContentView binds the layout's LiveRefreshView and links it back
 * to the dialog, and setup must follow it so that pull and load-more reach loadGoods. After each
 * page the subclass calls finishLoading, then updateCount or showError.
 */
package com.valvivio.video.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ccvideo.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.valvivio.video.utils.ToastUtils;

/**
 * A live-room list dialog that loads pages: its layout holds a live_dialog_refresh list (pull down
 * reloads the first page, a scroll past the end loads the next) and a live_dialog_count title.
 */
public abstract class BaseLiveDialog extends Dialog {
    protected LiveRefreshView refreshView;

    public BaseLiveDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        refreshView = findViewById(R.id.live_dialog_refresh);
        refreshView.dialog = this;
    }

    /**
     * Receives false from the pull-down listener and true from load-more; the subclass chooses
     * what each one fetches.
     */
    public abstract void loadGoods(boolean isLoadMore);

    public void updateCount(int count) {
        ((TextView) findViewById(R.id.live_dialog_count)).setText(getContext().getString(R.string.live_dialog_count, count));
    }

    public void showError(String message) {
        ToastUtils.show(getContext(), message);
    }

    public static class LiveRefreshView extends SmartRefreshLayout {
        private final RecyclerView recyclerView;
        private BaseLiveDialog dialog;

        public LiveRefreshView(Context context, AttributeSet attrs) {
            super(context, attrs);
            // The RecyclerView is built in code and added as a child, so callers get it through
            // getRecyclerView rather than by id.
            recyclerView = new RecyclerView(context);
            addView(recyclerView);
        }

        public RecyclerView getRecyclerView() {
            return recyclerView;
        }

        public void setup() {
            // Both listeners dereference dialog when a gesture fires, so setup must run after
            // setContentView has set it.
            setOnRefreshListener(layout -> dialog.loadGoods(false));
            setOnLoadMoreListener(layout -> dialog.loadGoods(true));
        }

        public void finishLoading() {
            finishRefresh();
            finishLoadMore();
        }
    }
}
