package app.ui.wheel;

import com.synolix.weather.modules.collectmachine.wheel.WheelView;

/**
 * Wheel scrolling listener interface
 */
public interface WheelScrollListener {
    /**
     * Callback method to be invoked when scrolling started
     */
    void onScrollingStarted(WheelView wheel);
    
    /**
     * Callback method to be invoked when scrolling ended
     */
    void onScrollingFinished(WheelView wheel);
}
