// Stand-in for SmartRefreshLayout 1.x's SpinnerStyle (see SmartRefreshLayout.java): how a header
// or footer moves while pulled. Only the style the app sets.
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    Scale
}
