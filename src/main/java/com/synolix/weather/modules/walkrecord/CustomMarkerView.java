/*
 * Marker popup for a highlighted chart value that shows the number rounded to a whole figure with
 * thousands separators, using the high value for candle entries and the Y value for any other
 * entry.
 */
package com.synolix.weather.modules.walkrecord;

import android.annotation.SuppressLint;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Utils;

@SuppressLint("ViewConstructor")
public class CustomMarkerView extends MarkerView {

    /**
     * Must be set before the chart calls refreshContent, because refreshContent writes into it.
     */
    public TextView valueText;

    @Override
    public MPPointF getOffset() {
        // Shifts the marker left by half its width and up by its full height, so the point sits at
        // its bottom centre; a 80×40 marker gets offset (-40, -40).
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        if (e instanceof CandleEntry) {
            CandleEntry ce = (CandleEntry) e;
            valueText.setText(Utils.formatNumber(ce.getHigh(), 0, true));
        } else {
            valueText.setText(Utils.formatNumber(e.getY(), 0, true));
        }
        // Runs after the text is set so the base class measures and lays out the view with the new
        // text.
        super.refreshContent(e, highlight);

    }

    protected CustomMarkerView() {
        super(null, 0);
    }
}
