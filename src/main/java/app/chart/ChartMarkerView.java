package app.chart;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.raldadex.R;

import f.b.a.a.c.g_2;
import f.b.a.a.k.d_2;

import java.util.Locale;

@SuppressLint("ViewConstructor")
public class ChartMarkerView extends g_2 {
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
    public void a(Entry entry, f.b.a.a.f.c highlight) {
        // Candle entries always show a zero duration.
        float value;
        if (entry instanceof CandleEntry) {
            CandleEntry candleEntry = (CandleEntry) entry;
            value = 0;
        } else {
            value = entry.a();
        }
        // Milliseconds become minutes plus zero-padded seconds. 125000 gives "2 min, 05 sec".
        int millis = (int) value;
        int minute = millis / 60000;
        int second = (millis / 1000) % 60;
        String durationText = String.format(Locale.getDefault(), "%d %s, %02d %s", minute, minuteLabel, second, secondLabel);
        contentText.setText(durationText);
        super.a(entry, highlight);
    }

    /**
     * Centers the marker horizontally over the entry, with its bottom edge at the entry.
     */
    @Override
    public d_2 getOffset() {
        return new d_2(-(getWidth() / 2), -getHeight());
    }
}
