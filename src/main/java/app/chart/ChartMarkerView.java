/*
 * Shows a chart highlight as a popup that reads the highlighted value as a duration in minutes and
 * seconds, placed centred above the touched point. The minute and second words are read from
 * resources once, in the constructor. refreshContent fills in the text before the base class lays
 * the marker out.
 */
package app.chart;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.raldadex.R;

import java.util.Locale;

@SuppressLint("ViewConstructor")
public class ChartMarkerView extends MarkerView {
    public final TextView contentText;
    public final String minuteLabel;
    public final String secondLabel;

    public ChartMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        contentText = findViewById(R.id.tvContent);
        minuteLabel = context.getString(R.string.minute);
        secondLabel = context.getString(R.string.second);
    }

    @Override
    public void refreshContent(Entry entry, Highlight highlight) {
        float value;
        if (entry instanceof CandleEntry) {
            value = 0;
        } else {
            value = entry.getY();
        }
        // Candle entries count as 0, and any other value is taken as milliseconds truncated to
        // int. For example, 125000 gives 2 minutes and 125 % 60 = 5 seconds, shown as "2 <minute>,
        // 05 <second>".
        int millis = (int) value;
        int minute = millis / 60000;
        int second = (millis / 1000) % 60;
        String durationText = String.format(Locale.getDefault(), "%d %s, %02d %s", minute, minuteLabel, second, secondLabel);
        contentText.setText(durationText);
        super.refreshContent(entry, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // Shifts the marker left by half its width and up by its full height, so it sits centred
        // above the point.
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }
}
