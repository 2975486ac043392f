package com.synolix.weather.modules.collectmachine.wheel;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.wheel.WheelScrollListener;

/**
 * The slot machine's three reels side by side. setTargets names the symbol each reel must stop
 * on, start spins them (each a little longer than the one before), and the OnStopListener hears
 * when the last reel has stopped.
 */
public class SlotMachineView extends LinearLayout {

    public interface OnStopListener {
        void onStop();
    }

    /**
     * Symbols on each reel; the server's draw names them by index.
     */
    private static final int SYMBOLS = 10;

    private final WheelView[] reels = new WheelView[3];
    private final int[] targets = new int[3];
    private OnStopListener onStopListener;
    private int stoppedReels;

    public SlotMachineView(Context context) {
        this(context, null);
    }

    public SlotMachineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        WheelScrollListener reelListener = new WheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                stoppedReels++;
                if (stoppedReels == reels.length && onStopListener != null) {
                    onStopListener.onStop();
                }
            }
        };
        for (int i = 0; i < reels.length; i++) {
            reels[i] = new WheelView(context);
            reels[i].setViewAdapter(new SymbolAdapter());
            reels[i].addScrollingListener(reelListener);
            LayoutParams params = new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
            int margin = (int) (4 * getResources().getDisplayMetrics().density);
            params.setMargins(margin, 0, margin, 0);
            addView(reels[i], params);
        }
    }

    public void setTargets(int first, int second, int third) {
        targets[0] = first;
        targets[1] = second;
        targets[2] = third;
    }

    public void setOnScrollListener(OnStopListener listener) {
        this.onStopListener = listener;
    }

    /**
     * Spins every reel a few full turns onto its target: 2 s for the first reel, half a second
     * more for each next one.
     */
    public void start() {
        stoppedReels = 0;
        for (int i = 0; i < reels.length; i++) {
            int toTarget = ((targets[i] - reels[i].getCurrentItem()) % SYMBOLS + SYMBOLS) % SYMBOLS;
            reels[i].scroll((3 + i) * SYMBOLS + toTarget, 2000 + 500 * i);
        }
    }

    /**
     * Each symbol is its number, in large dark type on the reel.
     */
    private static final class SymbolAdapter implements WheelView.ItemAdapter {
        @Override
        public int getItemsCount() {
            return SYMBOLS;
        }

        @Override
        public View getItem(int index, View convertView, ViewGroup parent) {
            TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
            view.setGravity(Gravity.CENTER);
            view.setTextSize(32f);
            view.setTextColor(Color.parseColor("#333333"));
            view.setText(String.valueOf(index));
            return view;
        }
    }
}
