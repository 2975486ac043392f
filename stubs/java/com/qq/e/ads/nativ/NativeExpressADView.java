// Stand-in for the GDT (Tencent ad network) SDK's NativeExpressADView, which can't be had here: a
// plain placeholder (a grey box saying "Ad"); render() reports render success and exposure.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.comm.pi.AdData;

public class NativeExpressADView extends FrameLayout {
    private final NativeExpressAD.NativeExpressADListener listener;

    NativeExpressADView(Context context, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.listener = listener;
    }

    /** The placeholder carries no price: its eCPM is 0. */
    public AdData getBoundData() {
        return () -> 0;
    }

    public void render() {
        removeAllViews();
        TextView placeholder = new TextView(getContext());
        placeholder.setText("Ad");
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setBackgroundColor(Color.LTGRAY);
        placeholder.setMinHeight((int) (100 * getResources().getDisplayMetrics().density));
        addView(placeholder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        Handler main = new Handler(Looper.getMainLooper());
        main.post(() -> listener.onRenderSuccess(this));
        main.post(() -> listener.onADExposure(this));
    }

    public void destroy() {
        removeAllViews();
    }
}
