// Stand-in for SmartRefreshLayout 1.x (see ../SmartRefreshLayout.java): a pull up past the end.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {
    void onLoadMore(RefreshLayout refreshLayout);
}
