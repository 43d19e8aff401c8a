/*
 * Shows a refreshable, paged list of guard entries for one anchor. initViews reads the author flag
 * and anchor name from the fragment arguments, finds the state, recycler and refresh views and
 * starts an automatic refresh. getRefreshConfig then wires those same views and an
 * AnchorGuardAdapter into a list config. loadData adds the anchor name to the request parameters
 * and hands them to the presenter, which fetches the guard list.
 */
package com.valvivio.video.fragment;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ccvideo.R;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.valvivio.video.adapter_new.AnchorGuardAdapter;
import com.valvivio.video.base.list.ListConfig;
import com.valvivio.video.base.list.RefreshListBuilder;
import com.valvivio.video.base.mvp.MVPBaseRefreshListFragment;
import com.valvivio.video.bean.guard.GuardListEntityArray;
import com.valvivio.video.mvp.contract.MvpContract;
import com.valvivio.video.mvp.ranking.GuardListPresenter;
import com.valvivio.video.view.StateLayout;

import java.util.Map;

public class AnchorGuardFragment extends MVPBaseRefreshListFragment<GuardListEntityArray.GuardEntity, MvpContract.ListView<GuardListEntityArray.GuardEntity>,
        GuardListPresenter> implements MvpContract.ListView<GuardListEntityArray.GuardEntity> {

    private RecyclerView recyclerView;
    private RefreshLayout refreshLayout2;
    private boolean isAuthor;
    private String anchorName;

    @Override
    protected void initViews(View v) {
        // getArguments() must be non-null here. isAuthor falls back to false when the key is
        // absent, and a missing anchor name leaves anchorName null.
        isAuthor = getArguments().getBoolean("extra_key_is_author", false);
        anchorName = getArguments().getString("extra_anchor_name");
        setStateLayout(((StateLayout) v.findViewById(R.id.state_layout)));
        recyclerView = v.findViewById(com.easylive.secretchat.R.id.recycler_view);
        refreshLayout2 = (RefreshLayout) v.findViewById(R.id.refresh_layout);
        // Starts the first load as soon as the views exist, without waiting for a pull gesture.
        refreshLayout2.autoRefresh();
    }

    @Override
    protected ListConfig<GuardListEntityArray.GuardEntity> getRefreshConfig() {
        // Reads recyclerView and refreshLayout2, so it only gets real views after initViews has
        // assigned them; the adapter receives the isAuthor flag read from the arguments.
        return new RefreshListBuilder<GuardListEntityArray.GuardEntity>()
                .setAdapter(new AnchorGuardAdapter(activity, isAuthor, null))
                .setRecyclerView(recyclerView)
                .setRefreshLayout(refreshLayout2)
                .setLayoutManager(new LinearLayoutManager(activity))
                .setRefreshEnabled(true)
                .setLoadMoreEnabled(true)
                .setAutoRefreshEnabled(true)
                .build();
    }

    @Override
    protected void loadData(Map<String, String> param) {
        // A null or empty anchor name ends the load here, so no request goes out and the presenter
        // is not called for this load.
        if (TextUtils.isEmpty(anchorName)) {
            return;
        }
        param.put("anchorName", anchorName);
        presenter.loadGuardList(param);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_common_refresh_recycler_container;
    }
}
