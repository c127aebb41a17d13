/*
 * Formats a millisecond axis value as one whole unit: whole minutes when there is at least one,
 * otherwise whole seconds, otherwise "0".
 */
package app.chart;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.concurrent.TimeUnit;

public class DurationFormatter extends ValueFormatter {
    public final String minuteLabel;
    public final String secondLabel;

    public DurationFormatter(String minuteLabel, String secondLabel) {
        this.minuteLabel = minuteLabel;
        this.secondLabel = secondLabel;
    }

    @Override
    public String getFormattedValue(float value) {
        // Units truncate. 90000 ms shows 1 minute and drops the 30 seconds. 45000 ms has 0 minutes
        // and shows 45 seconds. Anything below 1000 ms, or negative, shows "0".
        long minutes = TimeUnit.MILLISECONDS.toMinutes((long) value);
        if (minutes > 0) {
            return minutes + " " + minuteLabel;
        } else {
            long seconds = TimeUnit.MILLISECONDS.toSeconds((long) value);
            if (seconds > 0) {
                return seconds + " " + secondLabel;
            }
            return "0";
        }
    }
}
