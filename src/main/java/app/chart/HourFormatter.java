/*
 * Labels an axis value as a whole hour, dropping the fraction, so 13.7 shows "13:00".
 */
package app.chart;

import com.github.mikephil.charting.formatter.ValueFormatter;

public class HourFormatter extends ValueFormatter {
    public HourFormatter() {
    }

    @Override
    public String getFormattedValue(float value) {
        return (int) value + ":00";
    }
}
