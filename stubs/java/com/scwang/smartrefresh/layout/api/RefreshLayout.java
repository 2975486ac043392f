// Stand-in for SmartRefreshLayout 1.x's RefreshLayout interface (see SmartRefreshLayout.java):
// the handle the listener gets, to finish a refresh or a load-more after a delay.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    RefreshLayout finishRefresh(int delayed);

    RefreshLayout finishLoadMore(int delayed);
}
