// Stand-in for MPAndroidChart's highlight (not on the class path): the highlighted point x, y.
package com.github.mikephil.charting.highlight;

public class Highlight {
    public final float x;
    public final float y;

    public Highlight(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
