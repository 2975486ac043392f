// Stand-in for MPAndroidChart 3.x's Entry (com.github.mikephil.charting.data): a chart point.
// Only the y value the app reads.
package com.github.mikephil.charting.data;

public class Entry {
    private float y;

    public Entry(float x, float y) {
        this.y = y;
    }

    public float getY() {
        return y;
    }
}
