/*
 * Builds a two-tab bar entirely in code: each tab is a FrameLayout holding a title and a hidden
 * badge, and the two tabs share the width equally. Tapping a tab recolours both titles and then
 * reports that tab's id. The initial left selection in the constructor reports nothing. Callers
 * set the texts with setTitles and show or hide each badge on its own.
 */
package com.synolix.weather.common.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Two tabs side by side. A tap selects a tab and reports it to the BarClickListener as 1001 (left)
 * or 1002 (right); each tab has a small "报名" badge shown while sign-up is open.
 */
public final class HorizonalTwoTabBar extends LinearLayout {
    public static final int LEFT_TAB = 1001;
    public static final int RIGHT_TAB = 1002;

    public final TextView leftTitle;
    public final TextView rightTitle;
    public final TextView leftSign;
    public final TextView rightSign;
    /**
     * Optional; taps still change the selection while it is null.
     */
    public BarClickListener barClickListener;

    public HorizonalTwoTabBar(Context context) {
        this(context, null);
    }

    public HorizonalTwoTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        leftTitle = new TextView(context);
        rightTitle = new TextView(context);
        leftSign = new TextView(context);
        rightSign = new TextView(context);
        addTab(leftTitle, leftSign, LEFT_TAB);
        addTab(rightTitle, rightSign, RIGHT_TAB);
        // Left starts selected, and no listener is set yet, so nothing is reported.
        select(LEFT_TAB);
    }

    private void addTab(TextView title, TextView sign, final int tabId) {
        FrameLayout tab = new FrameLayout(getContext());
        title.setGravity(Gravity.CENTER);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // The title fills the tab, so the badge added after it draws on top in the top end corner.
        tab.addView(title, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        sign.setText("报名");
        sign.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        sign.setTextColor(Color.WHITE);
        GradientDrawable badge = new GradientDrawable();
        badge.setColor(Color.parseColor("#FF5A36"));
        badge.setCornerRadius(20f);
        sign.setBackground(badge);
        sign.setPadding(8, 0, 8, 0);
        // Hidden until setLeftSignState or setRightSignState shows it.
        sign.setVisibility(View.GONE);
        tab.addView(sign, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection changes before the listener runs, and tapping the tab that is
                // already selected reports it again.
                select(tabId);
                if (barClickListener != null) {
                    barClickListener.onTabSelected(tabId);
                }
            }
        });
        // Zero width with weight 1 gives each tab half of the bar.
        addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
    }

    private void select(int tabId) {
        // Only an exact match to LEFT_TAB or RIGHT_TAB highlights a title; any other id leaves
        // both grey and normal weight.
        leftTitle.setTextColor(tabId == LEFT_TAB ? Color.parseColor("#2F80ED") : Color.parseColor("#666666"));
        leftTitle.setTypeface(null, tabId == LEFT_TAB ? Typeface.BOLD : Typeface.NORMAL);
        rightTitle.setTextColor(tabId == RIGHT_TAB ? Color.parseColor("#2F80ED") : Color.parseColor("#666666"));
        rightTitle.setTypeface(null, tabId == RIGHT_TAB ? Typeface.BOLD : Typeface.NORMAL);
    }

    public final void setTitles(String left, String right) {
        leftTitle.setText(left);
        rightTitle.setText(right);
    }

    public final void setLeftSignState(boolean show) {
        leftSign.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public final void setRightSignState(boolean show) {
        rightSign.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public final void setBarClickListener(BarClickListener listener) {
        this.barClickListener = listener;
    }

    public interface BarClickListener {
        /**
         * Receives LEFT_TAB or RIGHT_TAB.
         */
        void onTabSelected(int titleId);
    }
}
