// Stand-in for SmartRefreshLayout 1.x's RefreshFooter (see SmartRefreshLayout.java): what
// setRefreshFooter takes.
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter {
}
