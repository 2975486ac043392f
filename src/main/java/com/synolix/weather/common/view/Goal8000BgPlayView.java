package com.synolix.weather.common.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

/**
 * Moving background of the 8000-step race: the same drifting circles in a warmer colour.
 */
public final class Goal8000BgPlayView extends GoalBgPlayView {

    public Goal8000BgPlayView(Context context) {
        this(context, null);
    }

    public Goal8000BgPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int bubbleColor() {
        return Color.parseColor("#4DFFD54F");
    }
}
