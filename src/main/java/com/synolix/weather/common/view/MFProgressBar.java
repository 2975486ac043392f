package com.synolix.weather.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Horizontal progress bar of the APK download dialog; the caller hands it the progress together
 * with the maximum.
 */
public class MFProgressBar extends ProgressBar {

    public MFProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    public void setProgress(int progress, int max) {
        setMax(max);
        setProgress(progress);
    }
}
