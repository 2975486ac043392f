package app.ui.wheel;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * Scroller class handles scrolling events and reports them to a listener.
 */
public class WheelScroller {
    /**
     * Scrolling listener interface
     */
    public interface ScrollerListener {

        /**
         * Scrolling callback called when scrolling is performed.
         *
         * @param distance        the distance to scroll
         */
        void onScroll(int distance);

        /**
         * Called when an active scrolling is stopped
         */
        void onScrollStart();

        /**
         * Called when the scroll animation ends, before justifying
         */
        void onScrollFinish();

        /**
         * Called when scrolling begins
         */
        void onJustify();
    }

    // Messages
    private final int MESSAGE_SCROLL = 0;
    /**
     * The message id decides what follows a finished animation: a scroll leads to justifying, and
     * a finished justify stops scrolling.
     */
    private final int MESSAGE_JUSTIFY = 1;

    // Scrolling based info
  public Scroller scroller;
  public int lastY;
  public float lastTouchY;
  public boolean scrolling;
    
    // Listener
  public ScrollerListener listener;

    // Context
  public Context context;
    
    /**
     * Constructor
     *
     * @param context the current context
     * @param listener the scrolling listener
     */
    public WheelScroller(Context context, ScrollerListener listener) {
        scroller = new Scroller(context);
        this.listener = listener;
        this.context = context;
    }
    
    /**
     * Handles messages
     */
  public Handler handler = new Handler() {

    // Each message advances the scroller one step and reports the change since the last step. For
    // example, lastY 0 and currY 30 call onScroll(-30).
    @Override
    public void handleMessage(Message msg) {
            int currentY;
            scroller.computeScrollOffset();
            currentY = scroller.getCurrY();
            int delta = lastY - currentY;
            lastY = currentY;
            if (delta != 0) {
                listener.onScroll(delta);
            }

            // scrolling is not finished when it comes to final Y
            // so, finish it manually 
            if (Math.abs(currentY - scroller.getFinalY()) < 1) {
              scroller.getFinalY();
              scroller.forceFinished(true);
            }
            // The same message is reposted until the animation finishes.
            if (!scroller.isFinished()) {
              handler.sendEmptyMessage(msg.what);
            } else if (msg.what == MESSAGE_SCROLL) {
              onScrollEnd();
            } else {
                stopScrolling();
            }
    }

  };
    
    /**
     * Cancel the pending messages
     */
    public final void cancelMessages() {
      handler.removeMessages(MESSAGE_SCROLL);
      handler.removeMessages(MESSAGE_JUSTIFY);
    }
    
    /**
     * Ends an active scrolling and notifies the listener.
     */
    public void stopScrolling() {
        // The flag makes this a no-op outside a scroll session, so the listener hears of the end
        // at most once.
        if (scrolling) {
            listener.onScrollStart();
            scrolling = false;
        }
    }

    /**
     * Scrolling ended - starts justifying wheel item positioning.
     */
    public final void onScrollEnd() {
        listener.onScrollFinish();
        
        scheduleMessage(MESSAGE_JUSTIFY);
    }
    
    /**
     * Handles Touch event
     *
     * @param event the motion event
     */
    public boolean onTouchEvent(MotionEvent event) {
        // Returns true for every action, so the rest of the gesture keeps arriving.
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Truncated to whole pixels. lastTouchY moves only when a pixel is reported, so
                // small moves add up, e.g. 0.6 + 0.6 gives 1.
                int distance = (int)(event.getY() - lastTouchY);
                if (distance != 0) {
                    // Start scrolling
                    beginScroll();
                    listener.onScroll(distance);
                    lastTouchY = event.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
                // Releasing the wheel justifies it and ends the active scroll session.
                if (scrolling) {
                    onScrollEnd();
                }
                break;
            case MotionEvent.ACTION_DOWN:
                // Initialize scrolling
                lastTouchY = event.getY();
                // A touch down stops any fling or justify and drops its pending messages.
                scroller.forceFinished(true);
                cancelMessages();
                break;
        }
        return true;
    }

    public void startScroll(int distance, int time) {
        // Perform scrolling
        scroller.forceFinished(true);
        lastY = 0;
        // A time of 0 means 400 ms. The scroll starts at y 0 to match the lastY reset above.
        scroller.startScroll(0, 0, 0, distance, time != 0 ? time : 400);
        scheduleMessage(MESSAGE_SCROLL);
        beginScroll();
    }
    
    /**
     * Sets the special interpolator for justify scrolling
     *
     * @param interpolator the interpolator to be set
     */
    public void setInterpolator(Interpolator interpolator) {
        // Ends the old animation before it is replaced; later steps use the new interpolator.
        scroller.forceFinished(true);
        scroller = new Scroller(context, interpolator);
    }

    /**
     * Schedules a message
     * @param message the message to be scheduled
     */
    public final void scheduleMessage(int message) {
        // Cancelling first keeps only the newest message type in the queue.
        cancelMessages();
        handler.sendEmptyMessage(message);
    }

    public final void beginScroll() {
        // onJustify fires once per scroll session; later calls only keep the flag set.
        if (!scrolling) {
            scrolling = true;
            listener.onJustify();
        }
    }

    public void abortScroll() {
        this.scroller.forceFinished(true);
    }
}
