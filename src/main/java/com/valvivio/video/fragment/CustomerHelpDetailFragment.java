/*
 * Shows one wish's boost list, with rank, nickname, ID, contribution and round avatar for each
 * contributor, in a pull-to-refresh list with load-more. onViewCreated optionally forces the view
 * to a height passed in the arguments, wires the back button and builds the list. loadWishList
 * requests a page from LiveRepository starting at offset. Two fields drive paging: page decides
 * whether a response replaces the list (1) or is appended (2), and offset holds the server's next
 * cursor between calls, so both must be set before loadWishList runs.
 */
package com.valvivio.video.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ccvideo.R;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.valvivio.video.adapter.base_adapter.AdapterItem;
import com.valvivio.video.adapter.base_adapter.CommonBaseRVHolder;
import com.valvivio.video.adapter.base_adapter.CommonBaseRvAdapter;
import com.valvivio.video.bean.PageBean;
import com.valvivio.video.bean.wish.WishBoostBean;
import com.valvivio.video.mvp.net.LiveRepository;
import com.valvivio.video.mvp.net.exception.ErrorToastSubscriber;

import java.util.HashMap;
import java.util.Map;

public class CustomerHelpDetailFragment extends Fragment {

    /**
     * The height is a size supplied by the caller; 0 or less leaves the inflated layout params
     * unchanged.
     */
    public static Fragment newInstance(int wishId, int height) {
        CustomerHelpDetailFragment fragment = new CustomerHelpDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("key_wish_id", wishId);
        bundle.putInt("key_view_height", height);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_view_wish_detail, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        if (null != bundle) {
            int measuredHeight = bundle.getInt("key_view_height");
            // A positive height pins the view to that height at full width, creating params when
            // the view has none yet.
            if (measuredHeight > 0) {
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                if (null == layoutParams) {
                    layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, measuredHeight);
                } else {
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    layoutParams.height = measuredHeight;
                }
                view.setLayoutParams(layoutParams);
            }
        }
        view.findViewById(com.easylive.secretchat.R.id.iv_common_back).setOnClickListener(this::onBackClick);

        initRecyclerView(view);
    }

    private void onBackClick(View view) {
        Fragment parentFragment = getParentFragment();
        // Pops the parent fragment's child back stack, so this fragment is meant to be shown as an
        // entry there.
        parentFragment.getChildFragmentManager().popBackStack();
    }

    /**
     * Acts as a mode flag rather than a page number: 1 replaces the list after a refresh, 2
     * appends after a load-more.
     */
    private int page = 1;
    /**
     * Start cursor sent as "start"; set from each response's next value and reset to 0 only on
     * refresh.
     */
    private int offset = 0;

    private void initRecyclerView(View view) {
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        Context context = view.getContext();
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        WishBoostAdapter wishBoostAdapter = new WishBoostAdapter(context);
        recyclerView.setAdapter(wishBoostAdapter);

        RefreshLayout refreshLayout = (RefreshLayout) view.findViewById(R.id.refresh_layout);
        // Load-more starts enabled and is turned off once a response reports no next cursor.
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Keeps the current offset, so the request continues after the last loaded item.
                CustomerHelpDetailFragment.this.page = 2;
                loadWishList(wishBoostAdapter, refreshLayout);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                CustomerHelpDetailFragment.this.offset = 0;
                CustomerHelpDetailFragment.this.page = 1;
                loadWishList(wishBoostAdapter, refreshLayout);
            }
        });
        // The first load runs with page 1 and offset 0 from the field defaults, so its result
        // replaces the empty list.
        loadWishList(wishBoostAdapter, refreshLayout);
    }

    private void loadWishList(WishBoostAdapter adapter, RefreshLayout refreshLayout) {
        Map<String, String> params = new HashMap<>();
        // Each request asks for 10 boosts starting at offset; getArguments() must be non-null
        // here.
        params.put("wishId", String.valueOf(getArguments().getInt("key_wish_id")));
        params.put("start", String.valueOf(offset));
        params.put("count", String.valueOf(10));
        LiveRepository.INSTANCE.getWishBoostList(params)
                .subscribe(new ErrorToastSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleBean((PageBean<WishBoostBean>) o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A failure only ends the matching refresh or load-more as failed; offset
                        // and the list keep their earlier values, so a retry asks for the same
                        // range.
                        if (page == 1) {
                            refreshLayout.finishRefresh(false);
                        } else if (page == 2) {
                            refreshLayout.finishLoadMore(false);
                        }
                    }

                    public void handleBean(PageBean<WishBoostBean> boostBean) {
                        super.onNext(boostBean);
                        Log.i("Chosen=====",""+offset+"==========");
                        // Worked case: after a first page that answers next 10, a load-more sends
                        // start 10; a reply with next 0 disables further loading at the end of
                        // this method.
                        offset = boostBean.getNext();
                        if (page == 1) {
                            refreshLayout.finishRefresh();
                            adapter.setList(boostBean.getList());
                        } else if (page == 2) {
                            refreshLayout.finishLoadMore();
                            adapter.addList(boostBean.getList());
                        }
                        //有数据 下次可以加载
                        refreshLayout.setEnableLoadMore(offset > 0);
                    }
                });
    }

    private class WishBoostAdapter extends CommonBaseRvAdapter<WishBoostBean> {


        public WishBoostAdapter(Context mContext) {
            super(mContext);
        }

        @Override
        protected AdapterItem<WishBoostBean> getAdapterItem(int position) {
            return new AdapterItem() {
                @Override
                public void onBindData(CommonBaseRVHolder holder, Object o, int position) {
                    bindItem(holder, (WishBoostBean) o, position);
                }

                public void bindItem(CommonBaseRVHolder hole, WishBoostBean wishBoostBean, int position) {
                    // Rank numbers follow adapter positions, so the first row shows 1.
                    hole.setText(R.id.item_num, String.valueOf(position + 1));
                    hole.setText(R.id.item_nick_name, wishBoostBean.getNickname());
                    hole.setText(R.id.item_sex, "ID:" + wishBoostBean.getName());
                    hole.setText(R.id.item_contribution, "× " + wishBoostBean.getCost());
                    Glide.with(CustomerHelpDetailFragment.this.getContext()).load(wishBoostBean.getLogoUrl()).circleCrop()
                            .into((ImageView) hole.getView(R.id.item_avatar));
                }

                @Override
                public int getLayoutRes() {
                    return R.layout.view_wish_detail_item;
                }

                @Override
                public void onBindView(CommonBaseRVHolder hole) {

                }
            };
        }

    }
}
