/*
 * A ViewPager that ignores all touch input: it never intercepts touches from its children and
 * never consumes touches itself, so swiping cannot change pages and page changes must come from
 * code.
 */
package com.synolix.weather.modules.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class NoScrollViewPager extends ViewPager {
    public NoScrollViewPager(Context context) {
        this(context, null, 2, null);
    }

    public NoScrollViewPager(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * Mask bit 2 means the caller left attributeSet at its default, so null is passed on; the
     * one-argument constructor relies on this.
     */
    public NoScrollViewPager(Context context, AttributeSet attributeSet, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        this(context, (mask & 2) != 0 ? null : attributeSet);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        return false;
    }
}
