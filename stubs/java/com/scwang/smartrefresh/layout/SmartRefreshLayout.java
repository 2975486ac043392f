// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), the old pull-to-refresh
// layout, which no registry serves under this package. Only the calls the app makes: header and
// footer, primary colours, the refresh + load-more listener and finishing both. Built on AndroidX
// SwipeRefreshLayout: a pull at the top refreshes (its own spinner stands in for the header), and
// a drag past the end of the content loads more.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.Arrays;

public class SmartRefreshLayout extends SwipeRefreshLayout implements RefreshLayout {
    private OnRefreshLoadMoreListener refreshLoadMoreListener;
    private boolean loadingMore;

    public SmartRefreshLayout(Context context) {
        super(context);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RefreshLayout setRefreshHeader(RefreshHeader header) {
        return this;
    }

    public RefreshLayout setRefreshFooter(RefreshFooter footer) {
        return this;
    }

    /**
     * The first colour is the spinner's background, the others its arrow.
     */
    public RefreshLayout setPrimaryColorsId(int... primaryColorId) {
        setProgressBackgroundColorSchemeResource(primaryColorId[0]);
        if (primaryColorId.length > 1) {
            setColorSchemeResources(Arrays.copyOfRange(primaryColorId, 1, primaryColorId.length));
        }
        return this;
    }

    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        this.refreshLoadMoreListener = listener;
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshLoadMoreListener.onRefresh(SmartRefreshLayout.this);
            }
        });
        return this;
    }

    @Override
    public RefreshLayout finishRefresh(int delayed) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                setRefreshing(false);
            }
        }, delayed);
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore(int delayed) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                loadingMore = false;
            }
        }, delayed);
        return this;
    }

    /**
     * A drag that the content can no longer follow at its end asks for more.
     */
    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type, int[] consumed) {
        super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type, consumed);
        if (dyUnconsumed > 0 && !loadingMore && refreshLoadMoreListener != null) {
            loadingMore = true;
            refreshLoadMoreListener.onLoadMore(this);
        }
    }
}
