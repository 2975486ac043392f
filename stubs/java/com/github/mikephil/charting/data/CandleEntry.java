// Stand-in for MPAndroidChart 3.x's CandleEntry (com.github.mikephil.charting.data): a candle
// point. Only the high value the app reads.
package com.github.mikephil.charting.data;

public class CandleEntry extends Entry {
    private float high;

    public CandleEntry(float x, float shadowH, float shadowL, float open, float close) {
        super(x, (shadowH + shadowL) / 2f);
        this.high = shadowH;
    }

    public float getHigh() {
        return high;
    }
}
