/*
 * Cycles through a list of strings in a single-line TextSwitcher, showing the next one after a
 * fixed still time with a vertical slide. A Handler drives the loop: message 2 starts it at once,
 * message 0 shows the next text and schedules itself again, and message 1 cancels pending
 * switches. setTextStillTime creates that Handler, so it must run before startScroll or
 * stopScroll, while setAnimTime installs the view factory and animations. Window attach and detach
 * pause and resume the loop by the scrolling flag.
 */
package com.synolix.weather.common.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collection;

public final class VerticalScrollTextView extends TextSwitcher implements ViewSwitcher.ViewFactory {

    public float textSize;
    public int textColorRes;

    public Handler messageHandler;
    private boolean scrolling;
    public final Context context;
    /**
     * Starts at -1 so the first switch shows element 0; it only grows, and the shown text is taken
     * modulo the list size.
     */
    public int currentIndex;
    public final ArrayList<String> texts;

    public VerticalScrollTextView(Context context) {
        this(context, null);
    }

    public VerticalScrollTextView(Context mContext, AttributeSet attrs) {
        super(mContext, attrs);
        Intrinsics.checkParameterIsNotNull(mContext, "mContext");
        this.context = mContext;
        /* set text size of title */
        this.textSize = 15.0F;
        /* set text color resource of title */
        this.textColorRes = 2131034491;
        this.currentIndex = -1;
        this.texts = new ArrayList<>();
    }


    /**
     * set the text list
     */
    public final void setTextList(Collection<String> titles) {
        Intrinsics.checkParameterIsNotNull(titles, "titles");

        texts.clear();
        texts.addAll(titles);
        // Resetting the index makes the next switch begin again at the first new text.
        currentIndex = -1;

    }

    /**
     * The stored size and color resource are read in makeView, so they apply only to text views
     * created after this call.
     */
    public final void setTextStyle(float size, int color, int colorRes) {
        this.textSize = size;
        this.textColorRes = colorRes;
    }

    /**
     * Start text animation
     */
    public final void startScroll() {
        scrolling = true;
        messageHandler.sendEmptyMessage(2);
    }

    /**
     * Stop text animation
     */
    public final void stopScroll() {
        scrolling = false;
        messageHandler.sendEmptyMessage(1);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes only if startScroll ran and stopScroll has not since; clearing first keeps two
        // chains of message 0 from running at once.
        if (scrolling && messageHandler != null) {
            messageHandler.removeCallbacksAndMessages(null);
            messageHandler.sendEmptyMessage(2);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (messageHandler != null) {
            // Pending messages are dropped while detached so no switch runs on a view off screen.
            messageHandler.removeCallbacksAndMessages(null);
        }
        super.onDetachedFromWindow();
    }

    /**
     * Set how long each text stays before switching to the next one
     */
    public final void setTextStillTime(long time) {
        messageHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                Intrinsics.checkParameterIsNotNull(msg, "msg");

                switch (msg.what) {
                    case 1:
                        messageHandler.removeMessages(0);
                        break;
                    case 0:

                        // With three texts the index runs 0, 1, 2, 3 and shows texts 0, 1, 2, 0;
                        // an empty list skips the switch but still reschedules, so the loop keeps
                        // polling.
                        if (texts.size() > 0) {
                            currentIndex += 1;
                            setText(texts.get(currentIndex % texts.size()));
                        }

                        messageHandler.sendEmptyMessageDelayed(0, time);
                        break;

                    case 2:
                        messageHandler.sendEmptyMessageDelayed(0, 0L);
                        break;
                }

            }
        };
    }

    /**
     * Setup of animation
     */
    public final void setAnimTime(long animTime) {
        // setFactory makes the switcher create its two child text views through makeView at once,
        // so setTextStyle must be called before this to take effect.
        setFactory(this);

        // The same value is both the distance in pixels and the duration in milliseconds: 300
        // makes incoming text rise from 300 px below over 300 ms while outgoing text moves 300 px
        // up.
        TranslateAnimation translationIn = new TranslateAnimation(0.0F, 0.0F, animTime, 0.0F);
        translationIn.setDuration(animTime);
        translationIn.setInterpolator(new AccelerateInterpolator());

        TranslateAnimation translationOut;

        translationOut = new TranslateAnimation(0.0F, 0.0F, 0.0F, (-animTime));
        translationOut.setDuration(animTime);
        translationOut.setInterpolator(new AccelerateInterpolator());

        setInAnimation(translationIn);
        setOutAnimation(translationOut);
    }


    @Override
    public View makeView() {
        // Each child is single-line and ends in an ellipsis, so long texts are cut rather than
        // wrapped.
        TextView textView = new TextView(this.context);
        textView.setSingleLine();
        textView.setTextColor(this.getResources().getColor(this.textColorRes));
        textView.setTextSize(this.textSize);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-2, -2);
        layoutParams.gravity = 17;
        textView.setLayoutParams(layoutParams);
        return textView;
    }

}
