// Stand-in for SmartRefreshLayout 1.x's ClassicsHeader (see SmartRefreshLayout.java): the
// stand-in layout shows its own spinner in the header's place.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

public class ClassicsHeader extends View implements RefreshHeader {
    public ClassicsHeader(Context context) {
        super(context);
    }
}
