/*
 * NestedScrollView whose scrolling can be switched off while running. While scrollable is false,
 * both touch handlers return false without calling the parent class. Touches are then neither
 * intercepted nor consumed, and no scrolling happens.
 */
package com.synolix.weather.sky.news;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.widget.NestedScrollView;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class LockableNestedScrollView extends NestedScrollView {
   public boolean scrollable;

   @Override
   public boolean onInterceptTouchEvent(MotionEvent ev) {
      return this.scrollable && super.onInterceptTouchEvent(ev);
   }

   @Override
   public boolean onTouchEvent(MotionEvent ev) {
      return this.scrollable && super.onTouchEvent(ev);
   }

   public final void setScrollingEnabled(boolean scrollable) {
      this.scrollable = scrollable;
   }

   public LockableNestedScrollView(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
      // Scrolling starts enabled, and every other constructor chains here.
      this.scrollable = true;
   }

   public LockableNestedScrollView(Context context, AttributeSet attrs) {
      // Mask 4 replaces defStyle with 0 and keeps attrs.
      this(context, attrs, 0, 4, null);
   }

   public LockableNestedScrollView(Context context) {
      this(context, null, 0, 6, null);
   }

   // Applies the default value for each argument flagged in mask.
   public LockableNestedScrollView(Context context, AttributeSet attrs, int defStyle, int mask, DefaultConstructorMarker marker) {
      // Example: the one-argument constructor passes mask 6, which has both bit 2 and bit 4 set,
      // so attrs becomes null and defStyle 0.
      this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyle);
   }
}
