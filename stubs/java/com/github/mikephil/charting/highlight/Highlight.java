// Stand-in for MPAndroidChart 3.x's Highlight (com.github.mikephil.charting.highlight): the
// highlighted point handed to a marker. The app only passes it on.
package com.github.mikephil.charting.highlight;

public class Highlight {
}
