package com.synolix.weather.sky.news;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class AutoHeightViewPager extends ViewPager {
   // Measures every child with unbounded height and uses the tallest one as the exact pager height.
   @Override
   public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      int maxHeight = 0;
      int childCount = this.getChildCount();
      for (int i = 0; i < childCount; i++) {
         View child = this.getChildAt(i);
         // Mode 0 is MeasureSpec.UNSPECIFIED, so each child reports its natural height; only
         // children currently attached are measured.
         child.measure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(0, 0));
         int measuredHeight = child.getMeasuredHeight();
         if (measuredHeight > maxHeight) {
            maxHeight = measuredHeight;
         }
      }

      // 1073741824 is MeasureSpec.EXACTLY; with no children maxHeight stays 0 and the pager is 0
      // px tall.
      super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(maxHeight, 1073741824));
   }

   public AutoHeightViewPager(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   // Applies the default value for each argument flagged in mask.
   public AutoHeightViewPager(Context context, AttributeSet attrs, int mask, DefaultConstructorMarker marker) {
      this(context, (mask & 2) != 0 ? null : attrs);
   }

   public AutoHeightViewPager(Context context) {
      // Mask 2 replaces attrs with the default null.
      this(context, null, 2, null);
   }
}
