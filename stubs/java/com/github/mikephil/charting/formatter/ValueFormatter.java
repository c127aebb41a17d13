// Stand-in for MPAndroidChart's value formatter (not on the class path).
package com.github.mikephil.charting.formatter;

public abstract class ValueFormatter {
    /** Formats a value for display. */
    public abstract String getFormattedValue(float value);
}
