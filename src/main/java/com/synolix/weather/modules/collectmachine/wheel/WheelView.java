package com.synolix.weather.modules.collectmachine.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.ui.wheel.ItemFilter;
import app.ui.wheel.WheelRecycler;
import app.ui.wheel.WheelScrollListener;
import app.ui.wheel.WheelScroller;

import java.util.ArrayList;
import java.util.List;

/**
 * One cyclic reel: the adapter's items stacked vertically, the current item in the middle. It
 * turns only when told to (scroll), moved by WheelScroller, and snaps to a whole item at the end.
 */
public class WheelView extends View implements WheelScroller.ScrollerListener {

    /**
     * Makes the reel's item views; convertView is a recycled view to fill again, or null.
     */
    public interface ItemAdapter {
        int getItemsCount();

        View getItem(int index, View convertView, ViewGroup parent);
    }

    /**
     * Items shown at once: the current one and one on each side.
     */
    private static final int VISIBLE_ITEMS = 3;

    private int currentItem;
    private int firstItem;
    private int scrollingOffset;
    private boolean isScrollingPerformed;
    private LinearLayout itemsLayout;
    private ItemAdapter viewAdapter;
    private final WheelScroller scroller;
    private final WheelRecycler recycler = new WheelRecycler(this);
    private final List<WheelScrollListener> scrollingListeners = new ArrayList<>();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new WheelScroller(context, this);
    }

    public ItemAdapter getViewAdapter() {
        return viewAdapter;
    }

    public void setViewAdapter(ItemAdapter viewAdapter) {
        this.viewAdapter = viewAdapter;
        recycler.clearViews();
        if (itemsLayout != null) {
            itemsLayout.removeAllViews();
        }
        invalidate();
    }

    public boolean isCyclic() {
        return true;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void addScrollingListener(WheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    /**
     * Turns the reel by itemsToScroll items (forward when positive) in time milliseconds.
     */
    public void scroll(int itemsToScroll, int time) {
        int distance = itemsToScroll * getItemHeight() - scrollingOffset;
        scroller.startScroll(distance, time);
    }

    private int getItemHeight() {
        return Math.max(1, getHeight() / VISIBLE_ITEMS);
    }

    // WheelScroller reports through these four: onScroll for each step, onJustify when a scroll
    // begins, onScrollFinish when the animation ends (before justifying) and onScrollStart when
    // the scrolling has stopped.

    @Override
    public void onScroll(int distance) {
        doScroll(distance);
    }

    @Override
    public void onJustify() {
        isScrollingPerformed = true;
        for (WheelScrollListener listener : scrollingListeners) {
            listener.onScrollingStarted(this);
        }
    }

    @Override
    public void onScrollFinish() {
        // Snaps to the nearest whole item.
        if (Math.abs(scrollingOffset) > 1) {
            scroller.startScroll(scrollingOffset, 0);
        }
    }

    @Override
    public void onScrollStart() {
        if (isScrollingPerformed) {
            isScrollingPerformed = false;
            for (WheelScrollListener listener : scrollingListeners) {
                listener.onScrollingFinished(this);
            }
        }
        scrollingOffset = 0;
        invalidate();
    }

    /**
     * Moves the reel by delta pixels; whole items passed change the current item, and what is left
     * stays as the offset.
     */
    private void doScroll(int delta) {
        int itemCount = viewAdapter != null ? viewAdapter.getItemsCount() : 0;
        if (itemCount == 0) {
            return;
        }
        scrollingOffset += delta;
        int itemHeight = getItemHeight();
        int count = scrollingOffset / itemHeight;
        int pos = currentItem - count;
        int fixPos = scrollingOffset % itemHeight;
        if (Math.abs(fixPos) <= itemHeight / 2) {
            fixPos = 0;
        }
        if (fixPos > 0) {
            pos--;
            count++;
        } else if (fixPos < 0) {
            pos++;
            count--;
        }
        while (pos < 0) {
            pos += itemCount;
        }
        currentItem = pos % itemCount;
        scrollingOffset -= count * itemHeight;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return;
        }
        rebuildItems();
        int itemHeight = getItemHeight();
        canvas.save();
        // The current item's middle lands on the reel's middle, moved by the scrolling offset.
        int top = (currentItem - firstItem) * itemHeight + (itemHeight - getHeight()) / 2;
        canvas.translate(0, -top + scrollingOffset);
        itemsLayout.draw(canvas);
        canvas.restore();
    }

    /**
     * Keeps in itemsLayout the views of the items around the current one (recycling the others)
     * and lays them out one item high each.
     */
    private void rebuildItems() {
        int itemHeight = getItemHeight();
        int extra = scrollingOffset / itemHeight;
        final int first = currentItem - VISIBLE_ITEMS / 2 - 1 - Math.max(0, extra);
        final int last = currentItem + VISIBLE_ITEMS / 2 + 1 + Math.max(0, -extra);
        if (itemsLayout == null) {
            itemsLayout = new LinearLayout(getContext());
            itemsLayout.setOrientation(LinearLayout.VERTICAL);
        } else {
            firstItem = recycler.recycleItems(itemsLayout, firstItem, new ItemFilter() {
                @Override
                public boolean accept(int index) {
                    return index >= first && index <= last;
                }
            });
        }
        if (itemsLayout.getChildCount() == 0) {
            firstItem = first;
        }
        while (firstItem > first) {
            firstItem--;
            addItemView(firstItem, true);
        }
        while (firstItem + itemsLayout.getChildCount() <= last) {
            addItemView(firstItem + itemsLayout.getChildCount(), false);
        }
        itemsLayout.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        itemsLayout.layout(0, 0, getWidth(), itemsLayout.getMeasuredHeight());
    }

    private void addItemView(int index, boolean atFront) {
        int count = viewAdapter.getItemsCount();
        while (index < 0) {
            index += count;
        }
        View view = viewAdapter.getItem(index % count, recycler.getActiveView(), itemsLayout);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getItemHeight()));
        if (atFront) {
            itemsLayout.addView(view, 0);
        } else {
            itemsLayout.addView(view);
        }
    }
}
