// Stand-in for SmartRefreshLayout 1.x's RefreshHeader (see SmartRefreshLayout.java): what
// setRefreshHeader takes.
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader {
}
