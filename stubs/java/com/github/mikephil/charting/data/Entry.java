// Stand-in for MPAndroidChart's chart entry (not on the class path): a point x, y.
package com.github.mikephil.charting.data;

public class Entry {
    public float x;
    public float y;

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /** The entry's value y. */
    public float getY() {
        return y;
    }
}
