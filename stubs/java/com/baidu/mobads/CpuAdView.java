// Stand-in for the Baidu Mobile Ads SDK's CpuAdView (its content-feed view), which can't be had
// here: no network; the view is a plain placeholder (a grey box saying "Ad").
package com.baidu.mobads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.mobads.production.cpu.CPUWebAdRequestParam;

public class CpuAdView extends FrameLayout {
    public CpuAdView(Context context, String channelId, int channelType, CPUWebAdRequestParam param) {
        super(context);
        TextView placeholder = new TextView(context);
        placeholder.setText("Ad");
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setBackgroundColor(Color.LTGRAY);
        placeholder.setMinHeight((int) (100 * getResources().getDisplayMetrics().density));
        addView(placeholder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void onDestroy() {
        removeAllViews();
    }
}
