// Stand-in for MPAndroidChart's candle entry (not on the class path).
package com.github.mikephil.charting.data;

public class CandleEntry extends Entry {
    public CandleEntry(float x, float y) {
        super(x, y);
    }
}
