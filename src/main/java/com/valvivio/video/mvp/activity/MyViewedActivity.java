/*
 * Lists the videos the user has viewed, with pull-to-refresh and load-more driven by the
 * refresh-list base class through getLayoutId, initViews, buildListConfig and loadData. Each row
 * opens its video on tap and offers a swipe-out delete item, and a title button clears the whole
 * history. Both delete paths ask for confirmation before calling the presenter, which updates the
 * list through removeItem and clearAllItems. The clear button is visible only while the list has
 * items or is loading.
 */
package com.valvivio.video.mvp.activity;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ccvideo.R;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.valvivio.video.adapter_new.MyViewedAdapter;
import com.valvivio.video.base.list.ListConfig;
import com.valvivio.video.base.list.RefreshListBuilder;
import com.valvivio.video.base.mvp.MVPBaseRefreshListActivity;
import com.valvivio.video.bean.video2.MyViewedVideoEntity;
import com.valvivio.video.mvp.contract.MyViewedContract;
import com.valvivio.video.mvp.ranking.MyViewedVideoPresenter;
import com.valvivio.video.observer.BaseObserver;
import com.valvivio.video.utils.DialogUtils;
import com.valvivio.video.utils.DisplayUtils;
import com.valvivio.video.utils.ScreenUtils;
import com.valvivio.video.utils.rx.RxTimer;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Description:我看过的直播间
 */

public class MyViewedActivity extends MVPBaseRefreshListActivity<MyViewedVideoEntity, MyViewedContract.IView<MyViewedVideoEntity>, MyViewedVideoPresenter> implements MyViewedContract.IView<MyViewedVideoEntity> {

    private MyViewedAdapter adapter;
    private SwipeRecyclerView recyclerView;
    private RefreshLayout refreshLayout;
    private TextView mTitleFunTextView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_viewed;
    }

    @Override
    protected void initViews() {
        initStateLayout(R.id.state_layout);
        stateLayout.setEmptyImageRes(R.mipmap.my_viewed_list_empty);
        TextView emptyHintView = stateLayout.getNoDataView().findViewById(R.id.state_layout_empty_hint);
        emptyHintView.setText(R.string.empty_no_data_hint);
        // 沉浸式状态栏
        setStatusBarColor(R.color.white);

        findViewById(R.id.iv_common_back).setOnClickListener(this);
        TextView titleView = findViewById(R.id.tv_common_title);
        titleView.setText(R.string.text_my_viewed);
        titleView.setTextColor(getResources().getColor(R.color.color_3));

        mTitleFunTextView = findViewById(R.id.tv_title_fun);
        mTitleFunTextView.setOnClickListener(this);
        mTitleFunTextView.setText(R.string.text_clear_by_one_key);
        mTitleFunTextView.setTextColor(getResources().getColor(R.color.color_3));

        recyclerView = findViewById(R.id.recycler_view);

        // Every row gets a single right-side delete item, 63dp wide, spanning the row height.
        recyclerView.setSwipeMenuCreator((leftMenu, rightMenu, viewType) -> {
            // 各种文字和图标属性设置。
            SwipeMenuItem deleteItem = new SwipeMenuItem(mContext);
            deleteItem.setBackgroundColor(ContextCompat.getColor(mContext, R.color.left_delete_color));
            deleteItem.setTextColor(Color.WHITE);
            deleteItem.setText(R.string.delete);
            deleteItem.setTextSize(12);
            deleteItem.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            deleteItem.setWidth(ScreenUtils.dp2px(mContext, 63));
            rightMenu.addMenuItem(deleteItem);
        });
        recyclerView.setOnItemMenuClickListener((menuBridge, position) -> {
            menuBridge.closeMenu();
            // Ignores positions beyond the current data, such as one left over after items were
            // removed.
            if (position >= adapter.getItemCount())
                return;
            // Index 0 is the only menu item, the delete entry.
            if (menuBridge.getPosition() == 0) {
                deleteItem(adapter.mData.get(position), position);
            }
        });

        recyclerView.setOnItemClickListener((view, position) -> {
            if (position >= adapter.getItemCount())
                return;
            MyViewedVideoEntity entity = adapter.mData.get(position);
            if (entity == null) return;
            String vid = entity.getVid();
            // Rows without a video id cannot be opened, so the tap is ignored.
            if (TextUtils.isEmpty(vid)) {
                return;
            }
            DisplayUtils.openVideo(mContext, vid);
        });

        refreshLayout = findViewById(R.id.refresh_layout);
        refreshLayout.setRefreshHeader(new MaterialHeader(this));
        refreshLayout.setPrimaryColorsId(R.color.header_tab_color);
        refreshLayout.setHeaderInsetStart(-4.0F);
        refreshLayout.setHeaderTriggerRate(1.0F);
        // Starts the first load without waiting for a pull gesture.
        refreshLayout.autoRefresh();
    }

    @Override
    protected void loadData(Map<String, String> params) {
        presenter.loadMyViewed(params);
    }

    @Override
    protected ListConfig<MyViewedVideoEntity> buildListConfig() {
        adapter = new com.valvivio.video.adapter_new.MyViewedAdapter(this);
        return new RefreshListBuilder<MyViewedVideoEntity>()
                .setAdapter(adapter)
                .setRecyclerView(recyclerView)
                .setRefreshLayout(refreshLayout)
                .setLayoutManager(new LinearLayoutManager(this))
                .setRefreshEnabled(true)
                .setLoadMoreEnabled(true)
                .setAutoRefreshEnabled(true)
                .build();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int i = v.getId();
        if (i == R.id.iv_common_back) {
            MyViewedActivity.this.finish();

        } else if (i == R.id.tv_title_fun) {
            confirmClearAll();
        }
    }

    @Override
    public void showEmptyState() {
        super.showEmptyState();
        mTitleFunTextView.setVisibility(View.GONE);
    }

    @Override
    public void showLoadingState() {
        super.showLoadingState();
        mTitleFunTextView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoadingState() {
        super.hideLoadingState();
        // After loading, the clear button stays only if the adapter holds data; for example, an
        // empty first page hides it.
        mTitleFunTextView.setVisibility(adapter != null && !adapter.mData.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void hideRefreshState() {
        super.hideRefreshState();
        mTitleFunTextView.setVisibility(adapter != null && !adapter.mData.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void removeItem(int position) {
        adapter.remove(position);
        // Removing the last row switches to the empty state, which also hides the clear button.
        if (adapter.mData.isEmpty()) {
            showEmptyState();
        }
    }

    @Override
    public void clearAllItems() {
        adapter.removeAll();
        showEmptyState();
    }

    private void confirmClearAll() {
        DialogUtils.showConfirmDialog(MyViewedActivity.this, R.string.hint_clear_viewed_record, new DialogUtils.ConfirmCallback() {
            @Override
            public void onConfirm() {
                // Clearing everything sends an empty parameter map; the presenter then calls
                // clearAllItems.
                MyViewedActivity.this.presenter.loadMyViewedByType(Collections.emptyMap());
            }

            @Override
            public void onCancel() {

            }
        });
    }

    private void deleteItem(final MyViewedVideoEntity entity, final int position) {
        // The confirmation dialog appears 200 ms after the menu click, and the entity and position
        // captured at click time are the ones sent on confirm.
        RxTimer.timer(200L, TimeUnit.MILLISECONDS, new BaseObserver() {
            @Override
            public void onNext(Object o) {
                onDelayEnd((Long) o);
            }

            public void onDelayEnd(Long integer) {
                super.onNext(integer);
                DialogUtils.showConfirmDialog(MyViewedActivity.this.mContext, R.string.hint_clear_one_viewed_record, new DialogUtils.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        Map<String, String> params = new ArrayMap<>();
                        // The item's video id, together with its list position, is what the
                        // presenter receives for a single deletion.
                        params.put("vid", entity.getVid());
                        MyViewedActivity.this.presenter.loadMyViewedPage(params, position);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        });
    }
}
