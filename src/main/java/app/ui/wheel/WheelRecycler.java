package app.ui.wheel;

import android.view.View;
import android.widget.LinearLayout;

import com.synolix.weather.modules.collectmachine.wheel.WheelView;

import java.util.LinkedList;
import java.util.List;

/**
 * Holds removed wheel item views for reuse. In-range or cyclic items go to activeViews;
 * out-of-range items on a non-cyclic wheel go to cachedViews.
 */
public class WheelRecycler {
    public List<View> activeViews;

    public List<View> cachedViews;

    public WheelView wheel;


    public WheelRecycler(WheelView wheel) {
        this.wheel = wheel;
    }

    /**
     * Creates the list on first add, so callers must keep the returned list.
     */
    public final List<View> appendView(View view, List<View> cache) {
        if (cache == null) {
            cache = new LinkedList<>();
        }
        cache.add(view);
        return cache;
    }

    public void clearViews() {
        if (activeViews != null) {
            activeViews.clear();
        }
        if (cachedViews != null) {
            cachedViews.clear();
        }

    }

    /**
     * Removes and returns the head; returns null for a null or empty list.
     */
    public final View pollView(List<View> cache) {
        View view = null;
        if (cache != null && cache.size() > 0) {
            view = cache.get(0);
            cache.remove(0);
        }
        return view;

    }

    public View getCachedView() {
        return pollView(this.cachedViews);
    }

    public View getActiveView() {
        return pollView(this.activeViews);
    }


// Recycle
// --------------------------------------------------------------------------------------------------------------------------------

    /**
     * Recycles items from specified layout.
     * Items accepted by the filter are kept in the layout.
     * All the rest items are recycled.
     *
     * @param layout     the layout containing items to be cached
     * @param firstItem  the number of first item in layout
     * @param filter     the filter to define what views to keep
     * @return the number of first item
     */
    public int recycleItems(LinearLayout layout, int firstItem, ItemFilter filter) {
        // index is the wheel position of child i. A removal shifts the later children down, so i
        // stays put while index still advances.
        int index = firstItem;
        int i = 0;
        while (i < layout.getChildCount()) {
            if (!filter.accept(index)) {
                recycleView(layout.getChildAt(i), index);
                layout.removeViewAt(i);
                // Only removals at the front move the first item, e.g. firstItem 5 with item 5
                // rejected returns 6.
                if (i == 0) { // first item
                    firstItem++;
                }
            } else {
                i++; // go to next item
            }
            index++;
        }
        return firstItem;
    }

    /**
     * Adds view to the cache
     *
     * @param view the view to be cached
     * @param itemIndex the index of the view in wheel
     */
    public final void recycleView(View view, int itemIndex) {
        int count = wheel.getViewAdapter().getItemsCount();
        // Out-of-range positions on a non-cyclic wheel have no item, so they go to the other
        // cache.
        if ((itemIndex < 0 || itemIndex >= count) && !wheel.isCyclic()) {
            // cache the view
            cachedViews = appendView(view, cachedViews);
        } else {
            // wrap negative indices of a cyclic wheel into range
            while (itemIndex < 0) {
                itemIndex += count;
            }
            int index = itemIndex % count;
            this.activeViews = appendView(view, activeViews);
        }
    }
}
