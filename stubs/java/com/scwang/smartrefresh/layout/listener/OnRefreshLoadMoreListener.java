// Stand-in for SmartRefreshLayout 1.x's OnRefreshLoadMoreListener (see SmartRefreshLayout.java):
// called on a pull to refresh and on a drag past the end to load more.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshLoadMoreListener {
    void onRefresh(RefreshLayout refreshLayout);

    void onLoadMore(RefreshLayout refreshLayout);
}
