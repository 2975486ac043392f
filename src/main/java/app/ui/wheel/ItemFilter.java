package app.ui.wheel;

/**
 * Tells WheelRecycler.recycleItems which wheel positions keep their views in the layout.
 */
public interface ItemFilter {
    /**
     * @param index the item's position in the wheel
     * @return true to keep the item's view, false to recycle it
     */
    boolean accept(int index);
}
